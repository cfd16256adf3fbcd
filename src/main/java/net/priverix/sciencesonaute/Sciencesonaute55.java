/*
 * Shows one news item: its dates, title, rating, image and HTML body. The detail is fetched by the
 * nid passed to the constructor or restored from the arguments. onCreateView wires the views and
 * starts the fetch. When the response arrives, displayView fills in the fields and keeps the
 * parsed News object for the comment, rate, favorite and share buttons. If no result comes before
 * the timeout, an alert offers to close the page by popping it off the back stack.
 */
package net.priverix.sciencesonaute;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import net.priverix.common.URLImageParser;
import net.priverix.imageloader.ImageLoader;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.News;
import net.priverix.sciencesonaute.librairy.widgets.NewsUtils;

import org.json.JSONObject;

/**
 * The NEWS detail fragment
 */
public class Sciencesonaute55 extends Fragment {

	public ImageLoader 	  imageLoader;
	public News			  news;
	private String 		  nid;
	private RelativeLayout rlParent;
	/**
	 * expandedMenu and collapsedMenu are switched so that exactly one of them is visible after any
	 * click on the menu controls.
	 */
	private View 		  expandedMenu;
	private Button		  collapsedMenu;
	public Sciencesonaute50 sciencesonaute50;
	private boolean is_paused;


	public Sciencesonaute55() {
		super();
	}

	/**
	 * nid is the news id passed to getNewsDetail; it is also kept in the arguments, from which a
	 * page the framework recreates takes it back.
	 */
	public Sciencesonaute55(String nid, Sciencesonaute50 sciencesonaute50) {
		super();
		this.nid = nid;
		this.sciencesonaute50 = sciencesonaute50;
		Bundle arguments = new Bundle();
		arguments.putString("nid", nid);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		if (this.nid == null && getArguments() != null) {
			this.nid = getArguments().getString("nid");
		}
		this.imageLoader = new ImageLoader(SciencesonauteApplication.getAppContext());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.is_paused = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.is_paused) {
			this.is_paused = false;
		}
		
		// Unlike the news list, this page shows the back button.
		SciencesonauteApplication.getBtnBack().setVisibility(View.VISIBLE);
		SciencesonauteApplication.connectApp();
		SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.news));
		SciencesonauteApplication.hideKeyboard();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sciencesonaute55, container, false);
	
		// initViews must run first so the views exist when displayView fills them. A fetch starts
		// every time the view is created.
		this.initViews(view);
		this.callNewsDetailWs();
		return view;
	}
	
	public void callNewsDetailWs() {
		// With no connection nothing is requested, the progress bar is not shown, and the fields
		// stay empty.
		if (SciencesonauteApplication.isConnected(true)) {
			// Not waited for. After 30 seconds without a result, an alert appears whose close
			// button pops this page off the back stack.
			SciencesonauteApplication.executeWithTimeout(new newsDetailWs(), new Runnable() {
				@Override
				public void run() {
					// Only while the page is shown: the user may have left it.
					if (isAdded()) {
						showAlertPopup();
					}
				}
			}, this.nid);
		}
	}
	
	private class newsDetailWs extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected void onPreExecute () {
			super.onPreExecute();
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {			
			// params[0] is the nid passed as the extra argument to executeWithTimeout.
			return SciencesonauteApplication.getHttpClient().getNewsDetail(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {	
			
			// displayView catches every exception, so the progress bar is hidden even when parsing
			// fails or the view is gone.
			displayView(result);
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
		}
	}

	/**
	 * The four action buttons read this.news when they are clicked, so a click before the detail
	 * arrives passes null to the activity's popup.
	 */
	private void initViews(View view) {
		this.rlParent = (RelativeLayout) view.findViewById(R.id.rl_parent);
		this.expandedMenu = view.findViewById(R.id.expandedMenu);
		View imageMenu = view.findViewById(R.id.imageMenu);
		// The listener reads the collapsedMenu field only when clicked, so assigning that field
		// afterwards is fine.
		imageMenu.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				expandedMenu.setVisibility(View.GONE);
				collapsedMenu.setVisibility(View.VISIBLE);
			}
		});
		this.collapsedMenu = (Button) view.findViewById(R.id.collapsedMenu);
		this.collapsedMenu.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				collapsedMenu.setVisibility(View.GONE);
				expandedMenu.setVisibility(View.VISIBLE);
			}
		});
		
		// comment
		view.findViewById(R.id.commentBtn).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NewMainActivity) getActivity()).showPopupComment(Sciencesonaute55.this.news);
			}
		});
		
		// rate
		view.findViewById(R.id.rateBtn).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NewMainActivity) getActivity()).showPopupRate(Sciencesonaute55.this.news, Sciencesonaute55.this);
			}
		});
		
		// favorite
		view.findViewById(R.id.favoriteBtn).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NewMainActivity) getActivity()).showPopupFavorite(Sciencesonaute55.this.news);
			}
		});
		
		// share
		view.findViewById(R.id.shareBtn).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NewMainActivity) getActivity()).showPopupShare(Sciencesonaute55.this.news);
			}
		});
	}

	/**
	 * The close button hides the alert and pops the back stack, which leaves this page without any
	 * content shown.
	 */
	private void showAlertPopup() {
		View.OnClickListener btn1_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SciencesonauteApplication.hideAlertPopup();
				getFragmentManager().popBackStack();
			}
		};
		SciencesonauteApplication.setMessageAlertPopup(getString(R.string.alert_network_error));
		SciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
		SciencesonauteApplication.showAlertPopup();
	}
	
	public void displayView(JSONObject result) {
		try {
			news = new News(getActivity(), result, true);
			((TextView) getView().findViewById(R.id.date_creation)).setText(news.dateCreation);
			((TextView) getView().findViewById(R.id.date_update)).setText(news.dateUpdate);
			((TextView) getView().findViewById(R.id.title)).setText(news.title);

			// replaceAll removes every "feel_" in the icon name, so "feel_up" becomes "up" before
			// it is passed to setRatePercent.
			NewsUtils.setRatePercent(news.trend, news.trend_ico.replaceAll("feel_", ""), (ImageView) getView().findViewById(R.id.rate_icon), (TextView) getView().findViewById(R.id.rate));
			imageLoader.DisplayImage(news.imageUrl, (ImageView) getView().findViewById(R.id.image));

			final TextView textView = (TextView) getView().findViewById(R.id.teaser);
			URLImageParser p = new URLImageParser(textView, SciencesonauteApplication.getAppContext());
			// URLImageParser acts as the image getter, so images referenced in the body HTML are
			// loaded into this text view.
			Spanned htmlSpan = Html.fromHtml(news.body, p, null);
			textView.setText(htmlSpan);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
