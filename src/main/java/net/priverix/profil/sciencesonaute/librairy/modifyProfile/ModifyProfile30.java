/*
 * A fragment that shows a live camera preview and lets the user take a photo. The user can then
 * either drop the photo and resume the preview, or send it. Taking a shot hides the shutter
 * button. The JPEG callback stores the bytes in picture_saved and shows the reset/validate row.
 * Validating Base64-encodes the bytes and runs sendWs with the visitor guid and the encoded photo.
 * is_clic stops a second send until a request fails, is cancelled or times out. On success a
 * RefreshVisiteur task starts, the avatar refresh flag is set and CompleteProfile100 is loaded.
 */
package net.priverix.profil.sciencesonaute.librairy.modifyProfile;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil.sciencesonaute.services.PreviewPhoto;
import net.priverix.profil_library.R;
import net.priverix.wslibrary.WebServices;
import net.priverix.wslibrary.wsLibraryApplication;

public class ModifyProfile30 extends Fragment {

	/**
	 * Camera view placed inside frameLayoutPreview; the shutter and reset buttons drive its camera
	 * field directly.
	 */
	private PreviewPhoto preview;
	private Button buttonClick;
	private Button button_reset;
	private Button button_validate;
	private LinearLayout linear_layout_buttons;
	private boolean is_paused;
	/**
	 * JPEG bytes of the last shot, written only by jpegCallback; reset leaves them in place and a
	 * new shot overwrites them.
	 */
	private byte[] picture_saved;

	/**
	 * True while a send is under way. It is set before sendWs runs and cleared on failure,
	 * cancellation or timeout, so repeated taps on validate start at most one request.
	 */
	private boolean is_clic = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		is_paused = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (is_paused)
		{
			is_paused = false;
		}
		ProfilSciencesonauteApplication.hideKeyboard();
		ProfilSciencesonauteApplication.hideLogoPriverix();

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Cleared whenever the view is rebuilt, so a fresh view can validate again.
		is_clic = false;
		View v = inflater.inflate(R.layout.modify_profile30, container, false);

		preview = new PreviewPhoto(ProfilSciencesonauteApplication.getAppContext());
		((FrameLayout) v.findViewById(R.id.frameLayoutPreview)).addView(preview);


		buttonClick = (Button) v.findViewById(R.id.buttonClick);
		linear_layout_buttons = (LinearLayout) v.findViewById(R.id.linearLayoutButtons);

		button_reset = (Button) v.findViewById(R.id.buttonReset);
		button_validate = (Button) v.findViewById(R.id.buttonValidate);

		buttonClick.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// Only the JPEG callback keeps data. The shutter and raw callbacks do nothing. The
				// button goes at once, so that no second shot is asked for while one is pending.
				buttonClick.setVisibility(View.GONE);
				preview.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			}
		});

		button_reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// With the Camera API the preview stops once a picture is taken, so it is
				// restarted before the shutter button comes back and the reset/validate row is
				// hidden.
				preview.camera.stopPreview();
				preview.camera.startPreview();
				buttonClick.setVisibility(View.VISIBLE);
				linear_layout_buttons.setVisibility(View.INVISIBLE);
			}
		});

		button_validate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// Without a stored picture, a tap on validate does nothing.
				if (picture_saved != null && picture_saved.length > 0)
				{
					ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
					// With DEFAULT flags the Base64 text is wrapped with line breaks, and it is
					// sent as it is.
					String picture_encode64 = Base64.encodeToString(picture_saved, Base64.DEFAULT);

					// When this check fails, offline or with a send already running, the spinner
					// shown just above is hidden again and nothing is sent.
					if (ProfilSciencesonauteApplication.isConnected(true) && !is_clic)
					{
						is_clic = true;
						// Final so that the timeout Runnable can cancel this same task.
						final sendWs sendws = new sendWs();
						// Not waited for: after 30 seconds without a result the task is cancelled,
						// the connection alert shown and validation allowed again.
						ProfilSciencesonauteApplication.executeWithTimeout(sendws, new Runnable() {
							@Override
							public void run() {
								ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
								sendws.cancel(true);
								ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
								is_clic = false;
							}
						}, wsLibraryApplication.getVisiteurGuid(), picture_encode64);
					}
					else
					{
						ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
					}
				}
			}
		});

		return v;

	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		public void onShutter()
		{
		}
	};
	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera)
		{
		}
	};
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera)
		{
			// Runs once the JPEG data is ready. It keeps the bytes and swaps the shutter button
			// for the reset/validate row.
			picture_saved = data;
			buttonClick.setVisibility(View.GONE);
			linear_layout_buttons.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Posts the photo. params[0] is the visitor guid and params[1] the Base64 photo; the endpoint
	 * and both parameter names are read from preferences. The result is 1 for success and 0 for
	 * failure.
	 */
	private class sendWs extends AsyncTask<String, Void, Integer> {
		private String resultJSON;

		@Override
		protected void onPreExecute()
		{
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			resultJSON = "";
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			if (!isCancelled())
			{
				WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
				HashMap<String, String> get_params = new HashMap<String, String>();

				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_photo_guid", ""), params[0]);
				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_photo_photo", ""), params[1]);

				resultJSON = httpclient.postWs(ProfilSciencesonauteApplication.getPreferences().getString("ws_photo", ""), get_params);

				try
				{
					// A response holding the JSON string "ok" counts as success.
					if (resultJSON.indexOf("\"ok\"") > -1)
						return 1;
					else
					{
						return 0;
					}

				}
				catch (Exception e)
				{
					ProfilSciencesonauteApplication.debugError("Picture ws: " + e.toString(), e);
					return 0;
				}
			}

			return 1;

		}

		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(Integer result)
		{
			onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// The spinner is hidden whatever the result.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			// When reached through onCancelled, isCancelled() is true, so only is_clic is reset:
			// no alert is shown and no navigation happens.
			if (!isCancelled())
			{
				if (result == 1)
				{
					// The refresh runs on its own and is not waited for before the next fragment
					// loads.
					RefreshVisiteur refresh_visiteur = new RefreshVisiteur();
					refresh_visiteur.execute();
					ProfilSciencesonauteApplication.setHaveToRefreshAvatar(true);
					ProfilSciencesonauteApplication.loadFragment(false, new CompleteProfile100());
				}
				else
				{
					// On failure an alert with the taking_photo_failed text and a close button is
					// shown, and is_clic is cleared so validate can be tried again.
					ProfilSciencesonauteApplication.setMessageAlertPopup(getActivity().getString(R.string.taking_photo_failed));
					View.OnClickListener btn1_listener = new View.OnClickListener() {
						public void onClick(View v)
						{
							ProfilSciencesonauteApplication.hideAlertPopup();
						}
					};
					is_clic = false;
					ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
				}
			}
			else
			{
				is_clic = false;
			}
		}
	}

	/**
	 * Fetches the visitor record by guid. It returns 1 when the response contains "guid" and 0
	 * when it does not, but onPostExecute ignores the result and only hides the spinner.
	 */
	private class RefreshVisiteur extends AsyncTask<String, Void, Integer> {
		private String resultJSON;

		@Override
		protected void onPreExecute()
		{
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			resultJSON = "";
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			if (!isCancelled())
			{
				WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();

				resultJSON = httpclient.getVisiteurWithId(wsLibraryApplication.getVisiteurGuid());

				try
				{
					if (resultJSON.indexOf("guid") > -1)
						return 1;
					else
						return 0;
				}
				catch (Exception e)
				{
					ProfilSciencesonauteApplication.debugError("cannot refresh visiteur: " + e.toString(), e);

				}
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
		}
	}
}
