/*
 * Shows a profile form for the signed-in visitor, with postal code, phone, a language choice and a
 * job choice, filled in from the visitor's stored values, and sends the changes to the server.
 * onCreateView binds the views, starts two background downloads that fill the language and job
 * drop-down lists and preselect entries, and sets up the listeners. The language and job fields
 * hold the current choices: the downloads and list taps write them, and validPage and sendWs read
 * them. A send starts from the validation button or the phone field's keyboard action, and only
 * after validPage passes. On success the server's answer is saved in preferences and
 * ModifyProfile15 is loaded.
 */
package net.priverix.profil.sciencesonaute.librairy.modifyProfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil.sciencesonaute.widgets.Job;
import net.priverix.profil.sciencesonaute.widgets.JobArrayAdapter;
import net.priverix.profil.sciencesonaute.widgets.JobParser;
import net.priverix.profil.sciencesonaute.widgets.Language;
import net.priverix.profil.sciencesonaute.widgets.LanguageArrayAdapter;
import net.priverix.profil.sciencesonaute.widgets.LanguageParser;
import net.priverix.profil_library.R;
import net.priverix.wslibrary.WebServices;

/**
 * Each drop-down is a hidden ListView under a label. Opening one list closes the other, and a tap
 * or touch elsewhere on the page closes both.
 */
public class ModifyProfile10 extends Fragment {

	private EditText edit_text_screen_modify_profile_step2_code_postal;

	private EditText edit_text_screen_modify_profile_step2_phone;

	private TextView text_view_screen_modify_profile_step2_langues;

	private TextView text_view_screen_modify_account_step2_job;

	private TextView text_view_screen_modify_profile_step2_phone_error;

	private TextView text_view_screen_modify_profile_step2_langues_error;

	private Button btn_deconnexion;

	private Button button_validation;

	private ListView list_view_screen_modify_profile_step2_langues;

	private ListView list_view_screen_modify_profile_step2_jobs;

	/**
	 * Chosen language, null until a download preselects one or the user picks a row. validPage
	 * rejects the page while it is null, and sendWs sends its guid when it is set.
	 */
	private Language language;

	/**
	 * Chosen job. Unlike the language it is optional: validPage does not check it, and sendWs
	 * leaves it out when it is null.
	 */
	private Job job;

	private boolean is_paused;

	/**
	 * After a successful send this stays true, so the button cannot send again before the next
	 * page is loaded. onCreateView resets it for each new view.
	 */
	protected boolean is_clic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();
		is_paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (is_paused) {
			is_paused = false;
		}
		// Sets the shared header every time the page is shown, not only on first creation: hides
		// the keyboard, sets the title, shows the back button when one exists and hides the logo.
		ProfilSciencesonauteApplication.hideKeyboard();
		ProfilSciencesonauteApplication.setPageConnected(ProfilSciencesonauteApplication.getAppContext().getString(R.string.complete_page_title));
		if (ProfilSciencesonauteApplication.getBtnBack() != null) {
			ProfilSciencesonauteApplication.getBtnBack().setVisibility(View.VISIBLE);
		}
		ProfilSciencesonauteApplication.hideLogoPriverix();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view starts with sends allowed, even if an earlier view of this fragment left the
		// flag set.
		is_clic = false;
		View v = inflater.inflate(R.layout.modify_profile10, container, false);

		button_validation = (Button) v.findViewById(R.id.buttonValideStep);

		edit_text_screen_modify_profile_step2_code_postal = (EditText) v.findViewById(R.id.editTextScreenModifyProfileStep2CodePostal);
		// Filled from the stored visitor values. sendWs later sends whatever non-empty text the
		// fields hold, so a value the user did not change is sent again as it is.
		edit_text_screen_modify_profile_step2_code_postal.setText(ProfilSciencesonauteApplication.getVisiteurValue("code_postal"));

		edit_text_screen_modify_profile_step2_phone = (EditText) v.findViewById(R.id.editTextScreenModifyProfileStep2Phone);
		edit_text_screen_modify_profile_step2_phone.setText(ProfilSciencesonauteApplication.getVisiteurValue("num_mobile"));

		text_view_screen_modify_profile_step2_phone_error = (TextView) v.findViewById(R.id.textViewScreenModifyProfileStep2PhoneError);

		text_view_screen_modify_profile_step2_langues = (TextView) v.findViewById(R.id.editTextScreenModifyProfileStep2Langues);
		text_view_screen_modify_profile_step2_langues_error = (TextView) v.findViewById(R.id.textViewScreenModifyProfileStep2LanguesError);

		list_view_screen_modify_profile_step2_langues = (ListView) v.findViewById(R.id.listViewScreenModifyProfileStep2Langues);

		// Both labels start with the closed look. The touch listeners switch between the normal
		// and touched drawables.
		text_view_screen_modify_profile_step2_langues
				.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_normal));

		list_view_screen_modify_profile_step2_jobs = (ListView) v.findViewById(R.id.listViewScreenModifyProfileStep2Jobs);

		text_view_screen_modify_account_step2_job = (TextView) v.findViewById(R.id.editTextScreenModifyAccountStep2Job);
		text_view_screen_modify_account_step2_job
				.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_normal));

		ProfilSciencesonauteApplication.hideKeyboard();

		// When this check fails, neither list is downloaded and no language is preselected, so
		// language stays null and validPage fails.
		if (ProfilSciencesonauteApplication.isConnected(true)) {

			// Not waited for: the languages finish before the jobs start, as tasks run one at a
			// time. Each onPostExecute runs on the main thread after onCreateView has returned,
			// once the listeners below are set.
			new downloadListViewLanguages().execute();
			new downloadListViewJobs().execute();
		}

		edit_text_screen_modify_profile_step2_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Any keyboard action in the phone field validates and sends. Returning true consumes
			// the action; false, on an invalid page, leaves the default handling. This path
			// neither checks nor sets is_clic.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((ModifyProfile10.this.validPage())) {
					if (ProfilSciencesonauteApplication.isConnected(true)) {
						final sendWs ws = new sendWs();
						// Not waited for: after 30 seconds without a result the task is cancelled
						// and the connection popup shown.
						ProfilSciencesonauteApplication.executeWithTimeout(ws, new Runnable() {
							@Override
							public void run() {
								ws.cancel(true);
								ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
							}
						});

					}
					return true;
				}
				else {
					return false;
				}
			}
		});

		text_view_screen_modify_profile_step2_langues.setOnClickListener(new View.OnClickListener() {

			// Opens or closes the language list, drawing the label as touched while the list is
			// open.
			public void onClick(View v) {
				ProfilSciencesonauteApplication.hideKeyboard();
				if (list_view_screen_modify_profile_step2_langues.getVisibility() == View.GONE) {
					ModifyProfile10.this.text_view_screen_modify_profile_step2_langues
							.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_touch));
					list_view_screen_modify_profile_step2_langues.setVisibility(View.VISIBLE);
				}
				else {
					ModifyProfile10.this.text_view_screen_modify_profile_step2_langues
							.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_normal));
					list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
				}
			}
		});

		list_view_screen_modify_profile_step2_langues.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int i, long l) {

				// The list closes on any row, the header row included, so a header tap keeps the
				// previous language.
				list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
				// The header row holds no language.
				if (list_view_screen_modify_profile_step2_langues.getItemAtPosition(i) == null) {
					return;
				}
				ModifyProfile10.this.language = ((Language) list_view_screen_modify_profile_step2_langues.getItemAtPosition(i));
				ModifyProfile10.this.text_view_screen_modify_profile_step2_langues.setText(ModifyProfile10.this.language.getLibelle());
			}
		});

		text_view_screen_modify_account_step2_job.setOnClickListener(new View.OnClickListener() {

			// Same toggle as the language label, applied to the job list.
			public void onClick(View v) {
				ProfilSciencesonauteApplication.hideKeyboard();
				if (list_view_screen_modify_profile_step2_jobs.getVisibility() == View.GONE) {
					ModifyProfile10.this.text_view_screen_modify_account_step2_job
							.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_touch));
					list_view_screen_modify_profile_step2_jobs.setVisibility(View.VISIBLE);
				}
				else {

					ModifyProfile10.this.text_view_screen_modify_account_step2_job
							.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_normal));
					list_view_screen_modify_profile_step2_jobs.setVisibility(View.GONE);
				}
			}
		});

		list_view_screen_modify_profile_step2_jobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int i, long l) {
				// The list closes on any row, so a tap on the header keeps the previous job.
				list_view_screen_modify_profile_step2_jobs.setVisibility(View.GONE);
				// The header row holds no job.
				if (list_view_screen_modify_profile_step2_jobs.getItemAtPosition(i) == null) {
					return;
				}
				ModifyProfile10.this.job = ((Job) list_view_screen_modify_profile_step2_jobs.getItemAtPosition(i));
				ModifyProfile10.this.text_view_screen_modify_account_step2_job.setText(ModifyProfile10.this.job.getLibelle());
			}
		});

		text_view_screen_modify_profile_step2_langues.setOnTouchListener(new View.OnTouchListener() {
			long start = 0;

			// Returning true for down, move and up keeps the whole gesture here, so a tap is
			// detected by time. An up within 500 ms of the down toggles the list. Example: down at
			// 1000 ms and up at 1400 ms gives 400, which toggles; up at 1600 ms gives 600, which
			// only restores the drawable.
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						ModifyProfile10.this.text_view_screen_modify_profile_step2_langues
								.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_touch));
						start = Calendar.getInstance().getTimeInMillis();
						return true;
					// A move restores the normal drawable but does not cancel the tap; only the
					// elapsed time decides.
					case MotionEvent.ACTION_MOVE:
						ModifyProfile10.this.text_view_screen_modify_profile_step2_langues
								.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_normal));
						return true;
					case MotionEvent.ACTION_UP:
						ModifyProfile10.this.text_view_screen_modify_profile_step2_langues
								.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_normal));
						if ((Calendar.getInstance().getTimeInMillis() - start) <= 500) {
							if (list_view_screen_modify_profile_step2_langues.getVisibility() == View.VISIBLE) {
								list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
							}
							else {
								// Opening the languages closes the jobs, so at most one list is
								// open at a time.
								list_view_screen_modify_profile_step2_jobs.setVisibility(View.GONE);
								list_view_screen_modify_profile_step2_langues.setVisibility(View.VISIBLE);
							}
						}
						return true;
				}
				return false;
			}
		});

		// A click on the page background closes both lists.
		v.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
				list_view_screen_modify_profile_step2_jobs.setVisibility(View.GONE);

			}
		});

		LinearLayout listViewFocusOn = (LinearLayout) v.findViewById(R.id.listViewFocusOn);
		listViewFocusOn.setOnTouchListener(new View.OnTouchListener() {
			// Returning false lets the touch go on to the views below, so closing the lists does
			// not swallow the touch.
			public boolean onTouch(View view, MotionEvent event) {
				if (list_view_screen_modify_profile_step2_langues.getVisibility() == View.VISIBLE) {
					list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
				}
				if (list_view_screen_modify_profile_step2_jobs.getVisibility() == View.VISIBLE) {
					list_view_screen_modify_profile_step2_jobs.setVisibility(View.GONE);
				}
				return false;
			}
		});

		text_view_screen_modify_account_step2_job.setOnTouchListener(new View.OnTouchListener() {
			long start = 0;

			// Same timing rule as the language label: 500 ms or less between down and up toggles
			// the job list, and opening it closes the language list.
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						ModifyProfile10.this.text_view_screen_modify_account_step2_job
								.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_touch));
						start = Calendar.getInstance().getTimeInMillis();
						return true;
					case MotionEvent.ACTION_MOVE:
						ModifyProfile10.this.text_view_screen_modify_account_step2_job
								.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_normal));
						return true;
					case MotionEvent.ACTION_UP:
						ModifyProfile10.this.text_view_screen_modify_account_step2_job
								.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.droplist_normal));
						if ((Calendar.getInstance().getTimeInMillis() - start) <= 500) {
							if (list_view_screen_modify_profile_step2_jobs.getVisibility() == View.VISIBLE) {
								list_view_screen_modify_profile_step2_jobs.setVisibility(View.GONE);
							}
							else {
								list_view_screen_modify_profile_step2_jobs.setVisibility(View.VISIBLE);
								list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
							}
						}
						return true;
				}
				return false;
			}
		});

		btn_deconnexion = (Button) v.findViewById(R.id.buttonDeconnection);
		btn_deconnexion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Logging out is left entirely to the application object; this page takes no
				// further step.
				ProfilSciencesonauteApplication.deconnexion();
			}
		});

		button_validation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Both lists close on every tap, even when validation then fails.
				list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
				list_view_screen_modify_profile_step2_jobs.setVisibility(View.GONE);
				if ((ModifyProfile10.this.validPage()) && ProfilSciencesonauteApplication.isConnected(true)) {
					// is_clic stops a second tap from sending again while a send is pending. It is
					// reset after a time-out, a cancellation or a failed update.
					if (!ModifyProfile10.this.is_clic) {
						ModifyProfile10.this.is_clic = true;
						// ws is final so that the time-out runnable can cancel this same task.
						final sendWs ws = new sendWs();
						ProfilSciencesonauteApplication.executeWithTimeout(ws, new Runnable() {
							@Override
							public void run() {
								ws.cancel(true);
								ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
								ModifyProfile10.this.is_clic = false;
							}
						});

					}
				}

			}
		});

		return v;
	}

	/**
	 * Returns whether the page can be sent and shows each error it finds. Both checks always run,
	 * so a bad phone and a missing language are shown together. Each call first hides the errors
	 * and restores the phone field's look, so an error the user has fixed disappears on the next
	 * try.
	 */
	public boolean validPage() {
		boolean isValid = true;

		text_view_screen_modify_profile_step2_langues_error.setVisibility(View.GONE);
		text_view_screen_modify_profile_step2_langues_error.setText(getString(R.string.screen_modify_account_step2_langue_error));

		text_view_screen_modify_profile_step2_phone_error.setText(getString(R.string.screen_modify_account_step2_phone_error));
		text_view_screen_modify_profile_step2_phone_error.setVisibility(View.GONE);
		edit_text_screen_modify_profile_step2_phone
				.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.xml_textfield));

		// An empty phone is allowed. A non-empty phone must pass isInteger, or its error is shown
		// and the field is drawn in the error style.
		if ((edit_text_screen_modify_profile_step2_phone.getText().toString().length() > 0)
				&& (!ProfilSciencesonauteApplication.isInteger(edit_text_screen_modify_profile_step2_phone.getText().toString()))) {
			text_view_screen_modify_profile_step2_phone_error.setText(getString(R.string.screen_modify_account_step2_phone_error));
			text_view_screen_modify_profile_step2_phone_error.setVisibility(View.VISIBLE);
			edit_text_screen_modify_profile_step2_phone
					.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.textfield_error));
			isValid = false;
		}

		// Only the language is mandatory. The job and the postal code are not checked.
		if (language == null) {
			text_view_screen_modify_profile_step2_langues_error.setText(ModifyProfile10.this.getString(R.string.mandatory_field));
			text_view_screen_modify_profile_step2_langues_error.setVisibility(View.VISIBLE);
			text_view_screen_modify_profile_step2_langues
					.setBackgroundDrawable(ModifyProfile10.this.getResources().getDrawable(R.drawable.textfield_error));
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Fetches the job list from the address stored under ws_csp in preferences, fills the job
	 * ListView, then preselects the visitor's saved job.
	 */
	private class downloadListViewJobs extends AsyncTask<Void, Void, Void> {

		JobParser job_parser;

		InputStream inputStream;

		@Override
		protected void onPreExecute() {
			// The parser is created on the main thread before the download and used again in
			// onPostExecute, also on the main thread.
			job_parser = new JobParser();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only the network call runs off the main thread. Parsing and all view work wait for
			// onPostExecute.
			inputStream = ProfilSciencesonauteApplication.getHttpClient()
					.getWsForListView(ProfilSciencesonauteApplication.getPreferences().getString("ws_csp", ""), new HashMap<String, String>());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// No list from the server: the page stays without one, as offline.
			if (inputStream == null) {
				return;
			}
			// parseJSON reads the downloaded stream, and getList gives the jobs in the order the
			// adapter will show them.
			job_parser.parseJSON(inputStream);
			List<Job> job_list = job_parser.getList();
			JobArrayAdapter job_adapter = new JobArrayAdapter(ProfilSciencesonauteApplication.getAppContext(), R.layout.listview_row, job_list);

			LayoutInflater inflater = (LayoutInflater) ProfilSciencesonauteApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The header is added before setAdapter, as older ListView versions refuse a header
			// added after an adapter. It takes position 0, so list positions run one above adapter
			// positions.
			list_view_screen_modify_profile_step2_jobs.addHeaderView(inflater.inflate(R.layout.listview_header, null));

			list_view_screen_modify_profile_step2_jobs.setAdapter(job_adapter);

			// An empty csp_id leaves job null, so the label keeps its layout text and no job is
			// sent. Otherwise getJobByGuid finds the stored id among the parsed jobs.
			if (!ProfilSciencesonauteApplication.getVisiteurValue("csp_id").equals("")) {
				list_view_screen_modify_profile_step2_jobs.setVisibility(View.GONE);
				ModifyProfile10.this.job = job_parser.getJobByGuid(ProfilSciencesonauteApplication.getVisiteurValue("csp_id"));
				text_view_screen_modify_account_step2_job.setText(ModifyProfile10.this.job.getLibelle());
			}
		}
	}

	/**
	 * Fetches the language list from the address stored under ws_langues in preferences, fills the
	 * language ListView, then always tries to preselect a language.
	 */
	private class downloadListViewLanguages extends AsyncTask<Void, Void, Void> {

		LanguageParser language_parser;

		InputStream inputStream;

		@Override
		protected void onPreExecute() {
			language_parser = new LanguageParser();
		}

		@Override
		protected Void doInBackground(Void... params) {

			inputStream = ProfilSciencesonauteApplication.getHttpClient()
					.getWsForListView(ProfilSciencesonauteApplication.getPreferences().getString("ws_langues", ""), new HashMap<String, String>());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// No list from the server: the page stays without one, as offline.
			if (inputStream == null) {
				return;
			}
			language_parser.parseJSON(inputStream);
			List<Language> language_list = language_parser.getList();
			LanguageArrayAdapter adapter = new LanguageArrayAdapter(ProfilSciencesonauteApplication.getAppContext(), R.layout.listview_row,
					language_list);

			LayoutInflater inflater = (LayoutInflater) ProfilSciencesonauteApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list_view_screen_modify_profile_step2_langues.addHeaderView(inflater.inflate(R.layout.listview_header, null));

			list_view_screen_modify_profile_step2_langues.setAdapter(adapter);
			// The list is hidden once it is filled; the branches below hide it again.
			list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);

			// Preselection order: first the visitor's stored langue_id, then the savedLanguage
			// preference matched by short label, then the entry with short label fr. Example: with
			// langue_id and savedLanguage both empty, the fr entry is chosen.
			if (ProfilSciencesonauteApplication.getVisiteurValue("langue_id").equals("")) {
				if (!ProfilSciencesonauteApplication.getPreferences().getString("savedLanguage", "").equals("")) {
					ModifyProfile10.this.language = (language_parser.getLanguageByShortLibelle(ProfilSciencesonauteApplication.getPreferences()
							.getString("savedLanguage", "")));
					ModifyProfile10.this.text_view_screen_modify_profile_step2_langues.setText(ModifyProfile10.this.language.getLibelle());
				}
				else {
					list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
					// Adapter positions do not count the header, so the position from
					// getPositionFromShortLabel goes to adapter.getItem, not to the list's
					// getItemAtPosition.
					ModifyProfile10.this.language = adapter.getItem(adapter
							.getPositionFromShortLabel("fr"));
					ModifyProfile10.this.text_view_screen_modify_profile_step2_langues.setText(ModifyProfile10.this.language.getLibelle());
				}

			}
			else {
				list_view_screen_modify_profile_step2_langues.setVisibility(View.GONE);
				ModifyProfile10.this.language = (language_parser.getLanguageByGuid(ProfilSciencesonauteApplication.getVisiteurValue("langue_id")));
				ModifyProfile10.this.text_view_screen_modify_profile_step2_langues.setText(ModifyProfile10.this.language.getLibelle());
			}
		}
	}

	/**
	 * Sends the form's values to updateVisiteur and reports 1 for success or 2 for failure. On
	 * success the returned JSON replaces the saved visitor in preferences.
	 */
	private class sendWs extends AsyncTask<String, Void, Integer> {

		private String resultJSON;

		@Override
		protected void onPreExecute() {
			// The shared progress bar is hidden again in onPostExecute, cancelled or not.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			resultJSON = "";
		}

		@Override
		protected Integer doInBackground(String... params) {

			// A task cancelled before this point sends nothing and returns 1. onPostExecute then
			// sees the cancel and ignores that value.
			if (!isCancelled()) {
				WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
				HashMap<String, String> get_params = new HashMap<String, String>();

				if (ModifyProfile10.this.language != null) {
					// Parameter names come from preferences, not constants. Each value is added
					// only when present, except the anonymous flag.
					get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_langue", ""),
							ModifyProfile10.this.language.getGuid());
				}

				if (ModifyProfile10.this.job != null) {
					get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_csp", ""), ModifyProfile10.this.job.getGuid());
				}

				// The anonymous flag is sent as 0 on every update.
				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_is_anonyme", ""),
						"0");

				// Empty phone and postal code fields are left out rather than sent as empty
				// strings.
				if (edit_text_screen_modify_profile_step2_phone.getText().toString().length() > 0) {
					get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_phone", ""), edit_text_screen_modify_profile_step2_phone.getText().toString());
				}

				if (edit_text_screen_modify_profile_step2_code_postal.getText().toString().length() > 0) {
					get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_code_postal", ""), edit_text_screen_modify_profile_step2_code_postal.getText().toString());
				}

				resultJSON = httpclient.updateVisiteur(get_params);

				// 2: update failed, 1: success
				if (resultJSON == null) {
					return 2;
				}
				else {
					// commit writes synchronously. Running it here keeps that write off the main
					// thread.
					SharedPreferences.Editor editor = ProfilSciencesonauteApplication.getPreferences().edit();
					editor.putString("saved_visiteur", resultJSON);
					editor.commit();
				}
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Success loads ModifyProfile15 and leaves is_clic set. Failure clears is_clic and
			// shows a popup with one button that only closes it.
			if (!isCancelled()) {
				ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
				if (result.intValue() == 1) {
					ProfilSciencesonauteApplication.loadFragment(false,new ModifyProfile15());
				}
				if (result.intValue() == 2) {
					View.OnClickListener btn1_listener = new View.OnClickListener() {
						public void onClick(View v) {
							ProfilSciencesonauteApplication.hideAlertPopup();
						}
					};
					ModifyProfile10.this.is_clic = false;
					ProfilSciencesonauteApplication.setMessageAlertPopup(ModifyProfile10.this.getString(R.string.popup_update_visiteur_failed));
					ProfilSciencesonauteApplication.setBtnAlertPopup(ModifyProfile10.this.getString(R.string.popup_close), btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();

				}
			}
			else {
				// A cancelled send only hides the progress bar and allows a new send. The result
				// is not read in this branch.
				ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
				ModifyProfile10.this.is_clic = false;
			}

		}

		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(Integer result) {
			onPostExecute(result);
		}
	}
}
