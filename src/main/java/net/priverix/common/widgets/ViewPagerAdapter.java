/*
 * Feeds a ViewPager with one fragment per page and builds a matching row of radio buttons as a
 * page indicator. The constructor finds the indicator group and the pager inside the given view
 * and adds one button per page, whose id is its page index. Each tap on a button moves the pager
 * to that page. Pages are created lazily through getItem(), and each loads a URL looked up for its
 * position and language.
 */
package net.priverix.common.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.priverix.common.MyApplication;
import net.priverix.common.R;
import net.priverix.common.ViewPagerFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter
{
    private Context _context;
    private View _view;
    /**
     * Static, so the page count and language are shared by all instances, and the last adapter
     * constructed sets them for every one.
     */
    public static int totalPage = 0;
    private RadioGroup radio_group;
    private ViewPager _mViewPager;
    public static String language;

    public ViewPagerAdapter(Fragment fragment, Context fragmentContext, FragmentManager fm, View v, int count_pages, String f_language)
    {
        super(fragment.getChildFragmentManager());
        _context = fragmentContext;
        _view = v;
        radio_group = ((RadioGroup) _view.findViewById(R.id.radioPager));
        totalPage = count_pages;
        language = f_language;
        _mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
        for (int i = 0; i < totalPage; i++)
        {
            RadioButton radio_button = new RadioButton(fragmentContext);
            // Copied into a final local so each click listener keeps its own index rather than the
            // loop variable.
            final int position = i;
            if (i == 0)
                radio_button.setChecked(true);
            radio_button.setId(i);
            radio_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    _mViewPager.setCurrentItem(position);
                }
            });
            radio_button.setGravity(Gravity.CENTER);
            radio_group.addView(radio_button);
        }
    }

    @Override
    public Fragment getItem(int i)
    {
        return ViewPagerFragment.newInstance(_context, MyApplication.getUrlDidacticiel(i, language));
    }

    @Override
    public int getCount()
    {
        return totalPage;
    }

    public RadioGroup getRadioGroup()
    {
        return radio_group;
    }
}
