/*
 * Lets the visitor edit a birth date and a gender and sends both to a web service. The DatePicker
 * holds the chosen date; its change listener keeps the year between yesterday's year and 100 years
 * before it, and copies the day, month name and year into three labels. The plus and minus buttons
 * step the picker by single clicks or by repeating while held, and the two gender buttons write
 * "H" or "F" into gender_value. The validation button starts sendWs under a timeout, and is_clic
 * blocks a second send. sendWs posts gender, an anonymous flag and the birthday, stores the raw
 * reply under "saved_visiteur" in the preferences, then opens ModifyProfile10 or shows a failure
 * popup.
 */
package net.priverix.profil.sciencesonaute.librairy.modifyProfile;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil_library.R;
import net.priverix.wslibrary.WebServices;

@SuppressLint("ValidFragment")
public class ModifyProfile20 extends Fragment {

	private HashMap<String, String> params;	
	private Button validation; //Bouton de validation des informations de la date
	private DatePicker date_picker;
	/**
	 * Built as year-month-day with a 1-based month and no zero padding, so 7 March 1990 gives
	 * "1990-3-7".
	 */
	private String selected_date;
	private Button button_day_more, button_day_less; //Boutons modifiant la valeur du jour dans la date
	private TextView text_view_day; //Affiche le jour de la date sélectionné
	private Button button_month_more, button_month_less;
	private TextView text_view_month;
	private Button button_year_more, button_year_less;
	private TextView text_view_year;
	private Button btn_deconnexion;
	private Button btn_gender_male, btn_gender_female;
	/**
	 * Read by sendWs through the page that sends; each new view replaces it.
	 */
	public EditText gender_value;
	/**
	 * Set just before a send starts. It is cleared on each new view, when the timeout fires, and
	 * when the task ends cancelled.
	 */
	protected boolean is_clic;
	private boolean is_paused;

	public ModifyProfile20(){}
	public ModifyProfile20(HashMap<String, String> params){
		this.params = params;
	}

	/**************************************************************************************************************************************/
	/******************************** INITIALISATIONS ACTIVITE ********************************************************************/
	/**************************************************************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);    
	}

	@Override
	public void onPause(){
		super.onPause();
		is_paused = true;
	}

	@Override
	public void onResume(){
		super.onResume();
		if(is_paused)
			is_paused = false;
		ProfilSciencesonauteApplication.hideKeyboard();
		// Sets the page title from a string resource and shows the back button only if the
		// application has one.
		ProfilSciencesonauteApplication.setPageConnected(ProfilSciencesonauteApplication.getAppContext().getString(R.string.complete_page_title));
		if(ProfilSciencesonauteApplication.getBtnBack() != null)
			ProfilSciencesonauteApplication.getBtnBack().setVisibility(View.VISIBLE);
		ProfilSciencesonauteApplication.hideLogoPriverix();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Reset on each new view so that a page rebuilt from the back stack accepts a tap on
		// validation again.
		is_clic = false;
		final View v = inflater.inflate(R.layout.modify_profile20, container, false);

		validation = (Button)v.findViewById(R.id.buttonValideStep3);
		date_picker = (DatePicker)v.findViewById(R.id.datePickerTemp);
		button_day_more = (Button)v.findViewById(R.id.buttonDayMore);
		text_view_day = (TextView)v.findViewById(R.id.textViewDay);
		button_day_less = (Button)v.findViewById(R.id.buttonDayLess);
		button_month_more = (Button)v.findViewById(R.id.buttonMonthMore);
		text_view_month = (TextView)v.findViewById(R.id.textViewMonth);
		button_month_less = (Button)v.findViewById(R.id.buttonMonthLess);
		button_year_more = (Button)v.findViewById(R.id.buttonYearMore);
		text_view_year = (TextView)v.findViewById(R.id.textViewYear);
		button_year_less = (Button)v.findViewById(R.id.buttonYearLess);
		btn_gender_male = (Button)v.findViewById(R.id.buttonViewGenderMale);
		btn_gender_female = (Button)v.findViewById(R.id.buttonViewGenderFemale);
		gender_value = (EditText)v.findViewById(R.id.gender);

		ProfilSciencesonauteApplication.hideKeyboard();
		// The picker calls this after init on every date change, including changes made by
		// updateDate inside this listener. In that case the listener runs again with the corrected
		// date and refreshes the labels.
		DatePicker.OnDateChangedListener mDateChangeListener = new DatePicker.OnDateChangedListener(){
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth){
				

				// Birthday compatible with the inscription logic
				Calendar c = new GregorianCalendar();
				// Month index 1 is February, so year 2000 gives 1 February 1999.
				c.set((year-1), 1, 1);
				Date userdate = c.getTime();

				// Max birthday date (yesterday)
				Calendar n = new GregorianCalendar();
				// The upper limit is yesterday, so on 1 January the highest allowed year is the
				// previous year.
				n.add(Calendar.DATE, -1);
				Date now = n.getTime();

				try{
					// The year label and the picker are both brought back within range.
					if(year > n.get(Calendar.YEAR)){
						int max_year = n.get(Calendar.YEAR);
						text_view_year.setText(max_year+"");
						view.updateDate(max_year, monthOfYear, dayOfMonth);
					}
					//limit the age to 100 years
					else if((year+100) < n.get(Calendar.YEAR)){
						int min_year = n.get(Calendar.YEAR) - 100;
						text_view_year.setText(min_year+"");
						date_picker.updateDate(min_year, monthOfYear, dayOfMonth);
					}
					else if(userdate.getTime() > now.getTime()){
						view.updateDate(Integer.parseInt(""+text_view_year.getText())-1, 1, 1);
					}
					else{
						// Only an in-range date reaches this branch. The month name comes from
						// DateFormatSymbols in the default locale and is indexed by the 0-based
						// monthOfYear.
						text_view_day.setText(dayOfMonth+"");
						text_view_month.setText(new DateFormatSymbols().getMonths()[monthOfYear]);
						text_view_year.setText(year+"");
					}
				}
				catch(Exception e){
					e.getStackTrace();
				}
			}
		};

		// Holding a button for 500 ms starts repeating its step every 100 ms until ACTION_UP or ACTION_CANCEL.
		// Returning false still lets the click listener run, so releasing also applies one click
		// step.
		View.OnTouchListener long_update = new View.OnTouchListener() {

			// Non-null only while a hold is in progress. It also serves as the flag that ignores a
			// second ACTION_DOWN or an unmatched release.
			private Handler mHandler;
			private View viewTouched;

			@Override public boolean onTouch(View v, MotionEvent event) {
				// Records the touched button so that the repeating runnable knows which field to
				// step.
				viewTouched = v;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:   
						if (mHandler != null) return true;
						mHandler = new Handler();
						mHandler.postDelayed(mAction, 500);  
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (mHandler == null) return true;
						mHandler.removeCallbacks(mAction);
						mHandler = null;
						break;
				}
				return false;
			}

			Runnable mAction = new Runnable() { 
				@Override public void run() {  
					// Buttons are matched by view id. Each step moves one field by one, and the
					// new date passes through the date listener like any other change.
					if(viewTouched.getId() == button_day_more.getId()){
						date_picker.updateDate(date_picker.getYear(),date_picker.getMonth(),date_picker.getDayOfMonth()+1);
					}
					else if(viewTouched.getId() == button_day_less.getId()){
						date_picker.updateDate(date_picker.getYear(),date_picker.getMonth(),date_picker.getDayOfMonth()-1);
					}
					else if(viewTouched.getId() == button_month_more.getId()){
						date_picker.updateDate(date_picker.getYear(),date_picker.getMonth()+1,date_picker.getDayOfMonth());
					}
					else if(viewTouched.getId() == button_month_less.getId()){
						date_picker.updateDate(date_picker.getYear(),date_picker.getMonth()-1,date_picker.getDayOfMonth());
					}
					else if(viewTouched.getId() == button_year_more.getId()){
						date_picker.updateDate(date_picker.getYear()+1,date_picker.getMonth(),date_picker.getDayOfMonth());
					}
					else if(viewTouched.getId() == button_year_less.getId()){
						date_picker.updateDate(date_picker.getYear()-1,date_picker.getMonth(),date_picker.getDayOfMonth());
					}
					// Reschedules itself; only removeCallbacks on release or cancel stops it. These steps
					// skip the click caps, so only the date listener limits them.
					mHandler.postDelayed(this, 100);
				}
			};
		};

		// Today's date, used only to give the default birth date 20 years back.
		Calendar mCalendar = Calendar.getInstance();
		
		//On initialise la date selon l'information de l'utilisateur:
		String birthday = ProfilSciencesonauteApplication.getVisiteurValue("date_naissance");
		// The stored value is expected as year-month-day, and the split pattern also accepts
		// spaces around the dashes. For example, "1990 - 03 - 07" gives the items 1990, 03 and 07:
		// the month label takes index 2, the day label shows "07" as written, and the picker is
		// initialised to (1990, 2, 7).
		if (!birthday.equals("")){
			try {
				List<String> items = Arrays.asList(birthday.split("\\s*-\\s*"));
				text_view_month.setText(new DateFormatSymbols().getMonths()[Integer.parseInt(items.get(1))-1]);
				text_view_day.setText(items.get(2));
				text_view_year.setText(items.get(0));
				// change the color to white 
				text_view_year.setTextColor(Color.parseColor("#FFFFFF"));
				text_view_day.setTextColor(Color.parseColor("#FFFFFF"));
				text_view_month.setTextColor(Color.parseColor("#FFFFFF"));
				
				// init sets the starting date and attaches the change listener. It does not call
				// the listener, so the labels above must be filled by hand.
				date_picker.init(Integer.parseInt(items.get(0)), Integer.parseInt(items.get(1))-1, Integer.parseInt(items.get(2)), mDateChangeListener);
			}
			catch (Exception e) {
				// Any parse or index error is reported through debugError and does not stop the
				// view from being built.
				ProfilSciencesonauteApplication.debugError("birthday date picker: "+e.toString(), e);
				
			}
		}
		else{
			//Initialisation des composants de la vue
			date_picker.init((mCalendar.get(Calendar.YEAR)-20), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), mDateChangeListener);
			text_view_month.setText(new DateFormatSymbols().getMonths()[date_picker.getMonth()]);
			text_view_day.setText(date_picker.getDayOfMonth()+"");
			text_view_year.setText(date_picker.getYear()+"");
		}

		//INITIALISATION DES EVENEMENTS
		button_day_more.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				date_picker.updateDate(date_picker.getYear(),date_picker.getMonth(),date_picker.getDayOfMonth()+1);
			}
		});
		button_day_more.setOnTouchListener(long_update);
		button_day_less.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				date_picker.updateDate(date_picker.getYear(),date_picker.getMonth(),date_picker.getDayOfMonth()-1);
			}
		});
		button_day_less.setOnTouchListener(long_update);
		button_month_more.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				date_picker.updateDate(date_picker.getYear(),date_picker.getMonth()+1,date_picker.getDayOfMonth());
			}
		});
		button_month_more.setOnTouchListener(long_update);
		button_month_less.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				date_picker.updateDate(date_picker.getYear(),date_picker.getMonth()-1,date_picker.getDayOfMonth());
			}
		});
		button_month_less.setOnTouchListener(long_update);
		button_year_more.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				Calendar n = new GregorianCalendar();
				// This cap uses the current year, not yesterday's. A picker already at the current
				// year stays there, and on 1 January the date listener then lowers it to the
				// previous year.
				int year = (date_picker.getYear() + 1 > n.get(Calendar.YEAR)) ? date_picker.getYear() : date_picker.getYear()+1;
				date_picker.updateDate(year,date_picker.getMonth(),date_picker.getDayOfMonth());
			}
		});
		button_year_more.setOnTouchListener(long_update);
		button_year_less.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				Calendar n = new GregorianCalendar();
				// At 1924 in 2024, 1924+100 is not less than 2024, so the year drops to 1923. The
				// date listener then moves it back to 1924.
				int year = (date_picker.getYear()+100 < n.get(Calendar.YEAR)) ? date_picker.getYear() : date_picker.getYear()-1;
				date_picker.updateDate(year,date_picker.getMonth(),date_picker.getDayOfMonth());
			}
		});
		button_year_less.setOnTouchListener(long_update);

		//Envoi de la date et du genre au web service
		validation.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Built for the click and built again inside doInBackground just before sending.
				selected_date = date_picker.getYear()+"-"+(date_picker.getMonth()+1)+"-"+date_picker.getDayOfMonth();
				// validPage always returns true, so a send depends only on the connection check
				// and on is_clic.
				if(validPage() && ProfilSciencesonauteApplication.isConnected(true) && !is_clic){
					is_clic = true;
					final sendWs ws = new sendWs();
					// Not waited for: after 30 seconds without a result the task is cancelled,
					// the connection popup shown and is_clic cleared.
					ProfilSciencesonauteApplication.executeWithTimeout(ws, new Runnable() {
						@Override
						public void run() {
							ws.cancel(true);
							ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
							is_clic = false;
						}
					});
				}
			}
		});
		
		// Each gender button swaps the two button backgrounds and writes the letter that sendWs
		// sends.
		btn_gender_male.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0){
				btn_gender_female.setBackgroundDrawable(getResources().getDrawable(R.drawable.femme_normal));
				btn_gender_male.setBackgroundDrawable(getResources().getDrawable(R.drawable.homme_touch));
				gender_value.setText("H");
			}
		});
		
		btn_gender_female.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0){
				btn_gender_male.setBackgroundDrawable(getResources().getDrawable(R.drawable.homme_normal));
				btn_gender_female.setBackgroundDrawable(getResources().getDrawable(R.drawable.femme_touch));
				gender_value.setText("F");
			}
		});
		
		//Initialization of the genre of the user
		if(ProfilSciencesonauteApplication.getVisiteurValue("genre").equals("H")){
			btn_gender_female.setBackgroundDrawable(getResources().getDrawable(R.drawable.femme_normal));
			btn_gender_male.setBackgroundDrawable(getResources().getDrawable(R.drawable.homme_touch));
			gender_value.setText("H");
		}		
		else if(ProfilSciencesonauteApplication.getVisiteurValue("genre").equals("F")){
			btn_gender_male.setBackgroundDrawable(getResources().getDrawable(R.drawable.homme_normal));
			btn_gender_female.setBackgroundDrawable(getResources().getDrawable(R.drawable.femme_touch));
			gender_value.setText("F");
		}
		else{
			btn_gender_male.setBackgroundDrawable(getResources().getDrawable(R.drawable.homme_normal));
			btn_gender_female.setBackgroundDrawable(getResources().getDrawable(R.drawable.femme_normal));
		}
		

		btn_deconnexion = (Button)v.findViewById(R.id.buttonDeconnection);
		btn_deconnexion.setOnClickListener(new OnClickListener() { 
			public void onClick(View arg0) {
				ProfilSciencesonauteApplication.deconnexion();
			}
		});
		
		return v;
	}

	/**************************************************************************************************************************************/
	/******************************** VALIDATION PAGE *************************************************************************************/
	/**************************************************************************************************************************************/
	public boolean validPage(){
		return true;
	}
	
	/************************************************************************************************************************/
	/******************* AsyncTask Web Service <TYPE_SENT, TYPE_PROGRESS, TYPE_RETURN> ********************************************************/
	/************************************************************************************************************************/
	private class sendWs extends AsyncTask<String, Void, Integer>{
		String resultJSON;

		protected void onPreExecute(){
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			resultJSON = "";
		}

		protected Integer doInBackground(final String... param){
			// A task cancelled before it starts skips the request and returns 1. It then ends
			// through onCancelled, which only clears is_clic.
			if(!this.isCancelled()){
				WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
					
				HashMap<String, String> get_params = new HashMap<String, String>();
				// Parameter names are read from the preferences under the keys ws_visitor_gender,
				// ws_visitor_is_anonyme and ws_visitor_birthday, not written into the code.
				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_gender", ""), ModifyProfile20.this.gender_value.getText().toString());
				// The profile is always sent as not anonymous.
				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_is_anonyme", ""), "0");
				selected_date = date_picker.getYear()+"-"+(date_picker.getMonth()+1)+"-"+date_picker.getDayOfMonth();
				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_birthday", ""), selected_date);
				this.resultJSON = httpclient.updateVisiteur(get_params);

				//Sauvegarde le visiteur dans les préférences
				if(resultJSON == null){
					return 2;
				}
				else{
					// The reply is stored raw as the saved visitor. commit writes synchronously,
					// which is acceptable on this background thread.
					SharedPreferences.Editor editor = ProfilSciencesonauteApplication.getPreferences().edit();
					editor.putString("saved_visiteur", this.resultJSON);
					editor.commit();
				}
			}
			// Reached after a stored reply, and also when the task was cancelled before the
			// request ran.
			return 1;
		}
	
		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(Integer result) {
			onPostExecute(result);
		}

		protected void onPostExecute(Integer result){
			// The progress bar is hidden in every outcome, cancelled or not.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			if(!this.isCancelled()){
				if(result == 1){ //Traitement OK
					// The next page is loaded with is_clic still set, so a later view relies on
					// onCreateView to clear it.
					ProfilSciencesonauteApplication.loadFragment(false, new ModifyProfile10());
				}
				if(result == 2){ // Echec de la mise à jour du visiteur
					// On result 2 a popup shows the failure message with a close button that only
					// hides the popup.
					OnClickListener btn1_listener = new OnClickListener() {
						public void onClick(View v) {
							ProfilSciencesonauteApplication.hideAlertPopup();
						}
					};	
					ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_update_visiteur_failed));
					ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
				}
			}
			else{
				// A cancelled task shows no popup of its own and only re-enables the validation
				// button.
				is_clic = false;
			}
		}
	}
}
