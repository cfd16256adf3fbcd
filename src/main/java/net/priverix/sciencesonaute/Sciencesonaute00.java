/*
 * Serves as the entry screen. On the first run it shows a tutorial pager plus sign-in and sign-up
 * buttons, then records that the first run is over. On any later run it loads Sciencesonaute10
 * instead. Each resume hides the back button, shows the logo and disables the sliding menu.
 */
package net.priverix.sciencesonaute;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import net.priverix.common.widgets.TitleTextView;
import net.priverix.common.widgets.ViewPagerAdapter;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation.AccountCreation00;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification.Authentification00;

/**
 * First page viewed, on the first access, if the application has just been installed
 *
 */
public class Sciencesonaute00 extends Fragment {
	private ViewPagerAdapter _adapter;
	private ViewPager _mViewPager;
    private static Button btn_connexion;
    private static Button btn_Inscription;
    private TitleTextView test_connexion;
	/**
	 * Set in onPause and cleared in onResume. Nothing else in this class reads it.
	 */
	private boolean is_paused;
   
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
        SciencesonauteApplication.showLogoPriverix();        
        SciencesonauteApplication.disableSlidingMenu();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflate, loading in memory the view and save the reference in figure
		View v = inflater.inflate(R.layout.sciencesonaute00, container, false);
		
		// The editor is taken up front but committed only on the first-execution branch.
		final SharedPreferences.Editor edit = SciencesonauteApplication.getPreferences().edit();
		
			if (SciencesonauteApplication.isFirstExecution()) {
				// Tutorial
				_mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
		    	String count = SciencesonauteApplication.getDidacticielJsonValue("nb_page");
		    	// The page count comes from the tutorial JSON value "nb_page". A missing or
		    	// non-numeric value throws inside the try and falls back to 0 pages. For example,
		    	// "5" gives 5 pages, while "abc" gives 0.
		    	int pages=0;
		    	try {
		    		pages = Integer.valueOf(count);
		    	} catch(Exception e) {
		    		pages = 0;
		    	}
		        _adapter = new ViewPagerAdapter(this,SciencesonauteApplication.getAppContext(), SciencesonauteApplication.getMyFragmentManager(), v, pages, SciencesonauteApplication.getDidacticielJsonValue("language"));
				_mViewPager.setAdapter(_adapter);
				_mViewPager.setCurrentItem(0);
				final RadioGroup radio_group = _adapter.getRadioGroup();
				// Keeps the page indicator in step with swiping. Selecting page 2 calls check(2),
				// which checks the radio button whose id is 2.
				_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					
					public void onPageSelected(int position)
					{
				    	radio_group.check(position);
				    }
					public void onPageScrollStateChanged(int arg0) {}
					
				    public void onPageScrolled(int arg0, float arg1, int arg2) {}
				});
		    	
			
				
				
				btn_connexion = (Button) v.findViewById(R.id.buttonConnection);
			      
					
					btn_Inscription = (Button) v.findViewById(R.id.buttonInscription);
					
					btn_connexion.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SciencesonauteApplication.setPageTitle(SciencesonauteApplication.getAppContext().getString(R.string.connexion_page_title));
							SciencesonauteApplication.loadFragment(new Authentification00(), false);
							
						}
					});
					
					btn_Inscription.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SciencesonauteApplication.setPageTitle(SciencesonauteApplication.getAppContext().getString(R.string.inscription));
							SciencesonauteApplication.loadFragment(new AccountCreation00(), false);
			
						}
					});
				
				
				
		    	// The flag is written when the view is created, not when a button is pressed. So
		    	// the tutorial appears on one launch only, even if the user leaves without signing
		    	// in.
		    	edit.putBoolean("first_execution", false);
		    	edit.commit();
		    	
			} 	else {
				// On later launches Sciencesonaute10 is loaded straight away, and the inflated
				// layout is still returned below.
				SciencesonauteApplication.loadFragment(new Sciencesonaute10(), false);
			}
		return v;
	}
	
	
}
