package net.priverix.sciencesonaute;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.Comment;
import net.priverix.sciencesonaute.librairy.widgets.News;
import net.priverix.wslibrary.wsLibraryApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Classe permettant de représenter une popup contenant les commentaires d'une news
 * La popup s'appelle, elle même toute seule. Il suffit juste de lui donner la news à traiter
 * 
 */
public class PopupComment {

	/** News en cours de traitement de commentaire */
	private News news;		
	/** Activité pour contexte */		
	private final Activity activity;
	/* Différent éléments design de la vue */	
	private final RelativeLayout popup;
	private final TextView title;
	private final TextView titleLand;	
	private final TextView dateCreation;
	private final TextView dateUpdate;
	private final LinearLayout commentsList;
	private final LinearLayout commentsListLeft;
    private final TextView timelineLand;
	private final TextView noComment;
	private final LinearLayout commentsTimeline;
	private final LinearLayout commentsPost;
	private final EditText editPost;
	private final ScrollView scrolLists;
	/** Détecte l'ouvertue/fermeture de la popup */
	public boolean isShow;
	

	//---------------------------------------
	// Public Methods
	//---------------------------------------

	/**
	 * Constructeur de la classe permettant d'injecter tout les éléments de la popup et de changer le listener des différent éléments interractif de la popup
	 * @param activity Activité
	 * @param parent View parent de la popup
	 */
	public PopupComment(final Activity activity, final ViewGroup parent) {
		// init attributes
		this.activity = activity;
		// Attaching to the parent means every view below is looked up on the parent, so this class
		// expects one popup_comment inflated per parent.
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		layoutInflater.inflate(R.layout.popup_comment, parent, true);

		// get views
		popup = (RelativeLayout) parent.findViewById(R.id.popup_comment);
		title = (TextView) parent.findViewById(R.id.title_comment);
 		titleLand = (TextView) parent.findViewById(R.id.title_comment_land);		
		dateCreation = (TextView) parent.findViewById(R.id.date_creation_comment);
		dateUpdate = (TextView) parent.findViewById(R.id.date_update_comment);
		commentsList = (LinearLayout) parent.findViewById(R.id.comments_list);
		commentsListLeft = (LinearLayout) parent.findViewById(R.id.comments_list_left);		
		timelineLand = (TextView) parent.findViewById(R.id.timeline_land); 
		noComment = (TextView) parent.findViewById(R.id.no_comment);
		commentsTimeline = (LinearLayout) parent.findViewById(R.id.comments_timeline);		
		commentsPost = (LinearLayout) parent.findViewById(R.id.comment_post);
		editPost = (EditText) parent.findViewById(R.id.edit_comment_post);
		scrolLists = (ScrollView) parent.findViewById(R.id.scroll_lists); 
		
		// manage listeners
		popup.findViewById(R.id.btn_close_comment).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// hide() also puts the pane back to the timeline and drops any draft.
				hide();
			}
		});
		popup.findViewById(R.id.btn_comment).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Timeline and post form are toggled as a pair so only one of them is visible at a
				// time.
				commentsTimeline.setVisibility(View.GONE);
				commentsPost.setVisibility(View.VISIBLE);
			}
		});
		popup.findViewById(R.id.btn_comment_post).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text sends nothing, but the form is still closed below.
				if(editPost.getText().length() > 0) {
					PostCommentWS post = new PostCommentWS();
					// Not waited for: the post ends in its own time.
					post.execute(editPost.getText().toString());
				}
				// The form closes whatever the outcome; the draft text is kept unless the post
				// succeeded.
				commentsPost.setVisibility(View.GONE);		
				commentsTimeline.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Initialise les champs/titres/données de la popup. Et lance la sous méthode de récupération des commentaires de la news
	 */
	private void init() {
		// news must be set before init runs; show() does this.
		String titlePipe = news.title ;
		
		// manage the title
		if(SciencesonauteApplication.isTablet()) {
			// Only the tablet title gets the " | " separator. The phone title below is the bare
			// news title.
			titlePipe += " | ";
			titleLand.setText(titlePipe);
			// manage the visibility of title card
			titleLand.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			// add background for commentsList.
			commentsList.setBackgroundColor(0);
			commentsListLeft.setVisibility(View.VISIBLE);
			timelineLand.setVisibility(View.VISIBLE);
			// Each touch on the scroll view stretches the timeline to the lower bottom of the two
			// columns. Returning false leaves the event to the ScrollView, so scrolling still
			// works.
			scrolLists.setOnTouchListener(new OnTouchListener() { 
				 public boolean onTouch(View v, MotionEvent event) {
				    int bottomTimeline = commentsList.getBottom() > commentsListLeft.getBottom() ? commentsList.getBottom() : commentsListLeft.getBottom();		    
				    // Layout params are only reset when the height differs, so most touches cause
				    // no new layout pass.
				    if(bottomTimeline != timelineLand.getHeight()) {
					    // set position for timeline land
					    RelativeLayout.LayoutParams layoutParams = (LayoutParams) timelineLand.getLayoutParams();
					    layoutParams.height = bottomTimeline;
					    timelineLand.setLayoutParams(layoutParams);
				    }
					return false;
				 }
			});			 
		} else {
			// On phones the single title view is used and the tablet-only columns are left as they
			// are.
			title.setText(titlePipe);
		}
		
		dateCreation.setText(news.dateCreation);
		dateUpdate.setText(news.dateUpdate);
		
		/** Récupération de tout les commentaires reliés à la news*/
		getComments();
	}	
	
	/**
	 * Méthode qui appelle la sous méthode de récupération des commentaires 
	 */
	private void getComments() {
		// Both columns are emptied before fetching because displayComments only appends. When
		// offline the lists stay empty and the no-comment and scroll views keep their previous
		// visibility.
		commentsListLeft.removeAllViews();
		commentsList.removeAllViews();
		if(SciencesonauteApplication.isConnected(true)) {
			GetCommentsWS commentPopup = new GetCommentsWS();
			// Not waited for, as for posting.
			commentPopup.execute();
		}		
	}
	
	/**
	 * Each call re-runs init, so comments are fetched again and, on tablets, the touch listener is
	 * replaced.
	 */
	public void show(News pNews) {
		isShow = true;
		news = pNews;
		init();
		popup.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the pane to the timeline and clears the draft, so the next show starts clean.
	 */
	public void hide() {
		isShow = false;
		popup.setVisibility(View.GONE);
		commentsPost.setVisibility(View.GONE);		
		commentsTimeline.setVisibility(View.VISIBLE);		
		editPost.setText("");
	}

	/**
	 * Méthode qui va gérer l'affichage des commentaires sous forme de bulles dans le défilement de la page
	 * Chaque news sera sous forme d'une bulle greffée sur d'autres LinearLayout
	 * @param comments Liste des commentaires associés à la news
	 */
	public void displayComments(List<Comment> comments) {
		// Only appends views. The caller must have cleared both columns, as getComments does.
		int cpt = 0;
		// init
		Resources res = activity.getResources();

		while(cpt < comments.size()) {
			Comment comment = comments.get(cpt);
			// create line with linear layout
			LinearLayout ll = new LinearLayout(activity);
			ll.setOrientation(LinearLayout.VERTICAL);
			
			// title
			TextView titleComment = new TextView(activity);
			titleComment.setText(comment.nickname);
			titleComment.setTypeface(titleComment.getTypeface(), Typeface.BOLD);	
			titleComment.setTextColor(res.getColor(R.color.blue));
			ll.addView(titleComment);	
			
			// subtitle
			TextView subtitleComment = new TextView(activity);
			subtitleComment.setText(comment.teaser);
			subtitleComment.setTextColor(res.getColor(R.color.gray));
			ll.addView(subtitleComment);					
		
			// date
			TextView dateComment = new TextView(activity);
			dateComment.setText(comment.dateUpdate);
			dateComment.setTypeface(dateComment.getTypeface(), Typeface.ITALIC);	
			dateComment.setTextColor(res.getColor(R.color.gray));
			ll.addView(dateComment);					
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			int marginTop = res.getDimensionPixelOffset(R.dimen.popup_comment_first_cell_margin_top);
			// alternate the comments between the left and right columns
			if(SciencesonauteApplication.isTablet()) {

				// For margin m and extra offset o: index 0 gets m, index 1 gets 2m + o, every
				// later index gets m + o. The extra m on index 1 shifts the first bubble of the
				// right column down.
				marginTop = ((cpt == 1) ? marginTop + marginTop : marginTop);

				marginTop = ((cpt == 0) ? marginTop : marginTop + res.getDimensionPixelOffset(R.dimen.popup_comment_other_cells_margin_top));
				lp.topMargin = marginTop;
				// Even indices go to the left column and odd ones to the right, so 5 comments give
				// 3 left and 2 right.
				if(cpt % 2 == 0) {
					ll.setBackgroundResource(R.drawable.commentaire_gauche);				
					commentsListLeft.addView(ll, lp);
				} else {
					ll.setBackgroundResource(R.drawable.commentaire_droite);
					commentsList.addView(ll, lp);				
				}

			} else {
				// set the number of comments 
				if(cpt == 0) {
					TextView size = new TextView(activity);
					size.setTextColor(Color.BLACK);
					size.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.nb_comments));
					size.setText(""+comments.size());
					size.setGravity(Gravity.CENTER_HORIZONTAL);
					commentsList.addView(size, new LinearLayout.LayoutParams(res.getDimensionPixelOffset(R.dimen.nb_comments_width), ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				lp.topMargin = marginTop;
				ll.setBackgroundResource(R.drawable.commentaire_droite);
				commentsList.addView(ll, lp);			
			}
			cpt++;
		}
		// set position for timeline land
	    RelativeLayout.LayoutParams layoutParams = (LayoutParams) timelineLand.getLayoutParams();
	    // The height is linear in the count: 3 comments at a 40 px default give 120 px. On tablets
	    // the touch listener may later stretch it to the column bottoms.
	    layoutParams.height = comments.size() * res.getDimensionPixelSize(R.dimen.popup_comment_timeline_height_default);
	    timelineLand.setLayoutParams(layoutParams);
	}
	
	
	//---------------------------------------
	// Web Service
	//---------------------------------------	
	
	/**
	 * Classe qui va gérer tout les appels de commentaires.
	 * 
	 */
	private class GetCommentsWS extends AsyncTask<String, Void, JSONArray> {

		//---------------------------------------
		// Public Methods
		//---------------------------------------
		
		@Override
		protected void onPreExecute() {
			// The shared progress bar is hidden again in onPostExecute on every path.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		@Override 
		protected JSONArray doInBackground(String... params) {
			return SciencesonauteApplication.getHttpClient().getNewsComments(news.nid);
		}
		
		@Override
		protected void onPostExecute(JSONArray result) {
			// hide the progress bar 
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);			
			// if there is no result, the error is displayed
			if(result == null || result.length() == 0) {
				scrolLists.setVisibility(View.GONE);
				noComment.setVisibility(View.VISIBLE);
				return;
			} else {
				scrolLists.setVisibility(View.VISIBLE);
				noComment.setVisibility(View.GONE);
			}
			// the result is parsed and the comments are displayed
			List<Comment> comments = new ArrayList<Comment>();
			for(int i = 0 ; i < result.length() ; i++) {
				Comment comment;
				try {
					// One element that fails to parse aborts the whole display and shows the
					// no-comment text, even if other elements parsed.
					comment = new Comment(activity, (JSONObject) result.get(i));
					comments.add(comment);
				} catch (Exception e) {
					e.printStackTrace();
					scrolLists.setVisibility(View.GONE);
					noComment.setVisibility(View.VISIBLE);
					return;
				}
			}
			// display all the comments
			displayComments(comments);
			// set the number of comment for the timeline
		    timelineLand.setText(""+comments.size());			
		}
	}	
		
	private class PostCommentWS extends AsyncTask<String, Void, String> {

		//---------------------------------------
		// Public Methods
		//---------------------------------------
		
		@Override
		protected void onPreExecute() {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		@Override 
		protected String doInBackground(String... params) {
			// params[0] is the comment body. The subject is built from the news id.
			HashMap<String, String> feedback = new HashMap<String, String>();
			feedback.put("nid", news.nid);
			feedback.put("subject", "comment news "+news.nid);
			feedback.put("comment_body", params[0]);
			return SciencesonauteApplication.getHttpClient().postCommentToStudio(feedback);
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// Success is taken as the response text containing "cid" anywhere.
			if(result.indexOf("cid") > -1) { // Success
				// Post XP here
				SharedPreferences preferences = SciencesonauteApplication.getPreferences();
				String typo_id = preferences.getString("typology_1_guid", "9699EAD098F2D2EDFE8A5F0C41F5992B");
				(new SciencesonauteApplication()).new createXp().execute(typo_id, "500");
				// The draft is cleared only on success, so a failed post keeps the typed text.
				editPost.setText("");
				SciencesonauteApplication.setCsMenuText(wsLibraryApplication.getVisiteurValue("pseudo_son"));
			} 
			
			
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			// Comments are reloaded whether or not the post succeeded.
			getComments();											
		}
	}		
	
}
