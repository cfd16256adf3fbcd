/*
 * Tutorial page fragment created through newInstance, which puts the URL in the arguments bundle.
 * onCreateView reads that URL back and loads it into the layout's web view, so the page still
 * loads when the system recreates the fragment.
 */
package net.priverix.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * One page of the tutorial: a web view loading the page's URL.
 */
public class ViewPagerFragment extends Fragment {

	public static ViewPagerFragment newInstance(Context context, String url) {
		ViewPagerFragment fragment = new ViewPagerFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.web_view_pager, container, false);
		WebView web_view = (WebView) v.findViewById(R.id.webViewDidacticiel);
		// getArguments is only filled when the fragment was built through newInstance.
		web_view.loadUrl(getArguments().getString("url"));
		return v;
	}
}
