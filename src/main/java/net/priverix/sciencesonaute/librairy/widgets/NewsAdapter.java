/*
 * Feeds a list of News items to a list view. On a phone each row shows one item. On a tablet the
 * first row shows item 0 in its own layout, and each later row shows two items side by side.
 * Tapping an item loads a Sciencesonaute55 fragment for that item's nid through
 * SciencesonauteApplication.loadFragment. The two view types keep the single-item and paired
 * layouts from being recycled into each other's rows.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.priverix.common.widgets.HelveticaTextView;
import net.priverix.imageloader.ImageLoader;
import net.priverix.sciencesonaute.R;
import net.priverix.sciencesonaute.Sciencesonaute50;
import net.priverix.sciencesonaute.Sciencesonaute55;
import net.priverix.sciencesonaute.SciencesonauteApplication;

/**
 * Adaptateur de la liste des actualités.
 */
public class NewsAdapter extends BaseAdapter {
    
    /** The fragment. */
    private final Sciencesonaute50 fragment;

    /**
     * The loader is built from the fragment's activity, so the fragment must be attached when the
     * adapter is constructed.
     */
    private final ImageLoader imageLoader;
    
    /** The news. */
    private final ArrayList<News> news;
    
    /**
     * Instantiates a new news adapter.
     *
     * @param fragment the fragment
     * @param news the news
     */
    public NewsAdapter(Sciencesonaute50 fragment, ArrayList<News> news) {
        this.fragment = fragment;
        this.news = news;
        imageLoader = new ImageLoader(this.fragment.getActivity());
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // sur tablette : une première ligne seule, puis deux actualités par ligne
        if(SciencesonauteApplication.isTablet()){
            // The first row holds one news item, and each following row holds two. For 5 news:
            // 5/2+1 = 3 rows, shown as {0}, {1,2}, {3,4}. For 4 news: 3 rows, and the last one
            // shows only item 3. No news gives no row.
            return news.isEmpty() ? 0 : news.size()/2 + 1;
        } else {
            return news.size();
        }
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int index) {
        // The index is used directly as a position in the news list, with no row-to-item mapping.
        return news.get(index);
    }
    
    @Override
    public long getItemId(int position) {
        // The row position is returned as the id, so ids are not tied to any particular news item.
        return  position;
    }

    
    @Override
    public int getViewTypeCount(){
        // Type 0 covers phone rows and the first tablet row; type 1 covers the paired tablet rows.
        return 2;
    }

    
    @Override
    public int getItemViewType(int position){
        // On a tablet, rows after the first use the two-item layout, so they must not reuse the
        // first row's view.
        if(SciencesonauteApplication.isTablet() && position != 0){
            return 1;
        } else {
            return 0;
        }
    }



    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        if(SciencesonauteApplication.isTablet()) {
            if (convertView == null) {
                // The first tablet row is filled, given its separator and wired for clicks only
                // here, when it is inflated.
                if (position == 0) {
                    convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.news_item_first, null);
                    setAttributs0(position, convertView);
                    Resources res = this.fragment.getResources();
                    // The dotted bitmap is repeated horizontally so the separator spans the full
                    // width of sep0.
                    BitmapDrawable divider = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.dot_separator));
                    divider.setTileModeX(Shader.TileMode.REPEAT);
                    convertView.findViewById(R.id.sep0).setBackgroundDrawable(divider);
                    convertView.findViewById(R.id.newsButtonLayout1).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SciencesonauteApplication.loadFragment(new Sciencesonaute55(NewsAdapter.this.news.get(position).nid, NewsAdapter.this.fragment), true);
                        }
                    });
                }  else {
                    convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.news_item, null);
                }

            }

            // Row r (r > 0) shows items 2r-1 and 2r. For example row 2 shows items 3 and 4, and
            // row 1 shows items 1 and 2.
            if(position > 0) {
                setAttributs0(position * 2 - 1, convertView);

                // If 2r is past the last index, the right slot is hidden. With 4 items, row 2
                // gives 4 < 4, which is false, so only item 3 appears.
                if (position * 2 < NewsAdapter.this.news.size()) {
                    setAttributs1(position * 2, convertView);
                } else {
                    setAttributs1(-1, convertView);
                }
            }

        } else {

            if (convertView == null) {
                convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.news_item, null);
                Resources res = this.fragment.getResources();
                BitmapDrawable divider = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.dot_separator));
                divider.setTileModeX(Shader.TileMode.REPEAT);
                convertView.findViewById(R.id.sep0).setBackgroundDrawable(divider);
            }

            // On a phone each row is filled on every call, so a recycled view always gets the
            // current item.
            setAttributs0(position, convertView);


        }

        return convertView;
    }


    /**
     * Fills the left or single slot, the views ending in 0, with the item at the given list index.
     * It also makes newsButtonLayout1 open that item's detail.
     */
    private void setAttributs0(int position, View convertView){
        final News n = news.get(position);

        ImageView imageNews0 = (ImageView) convertView.findViewById(R.id.imageNews0);
        imageLoader.DisplayImage(n.imageUrl, imageNews0);

        TextView newsTitle = (TextView) convertView.findViewById(R.id.title0);
        newsTitle.setText(n.title);

        TextView newsBody = (TextView) convertView.findViewById(R.id.body0);
        newsBody.setText(n.teaser);

        ImageView rateIcon = (ImageView) convertView.findViewById(R.id.rate_icon0);
        HelveticaTextView ratePercent = (HelveticaTextView) convertView.findViewById(R.id.rate0);
        // The "feel_" prefix is stripped from trend_ico before it is passed on with the trend
        // value.
        NewsUtils.setRatePercent(n.trend, n.trend_ico.replaceAll("feel_", ""), rateIcon, ratePercent);

        convertView.findViewById(R.id.newsButtonLayout1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SciencesonauteApplication.loadFragment(new Sciencesonaute55(n.nid, NewsAdapter.this.fragment), true);
            }
        });

    }

    /**
     * A position of 0 or less, as with the -1 passed for a missing item, hides the right slot. Any
     * other position fills the views ending in 1 and wires newsButtonLayout2.
     */
    private void setAttributs1(int position, View convertView){

        if(position > 0){
            final News n = news.get(position);
            ImageView imageNews1 = (ImageView) convertView.findViewById(R.id.imageNews1);
            imageLoader.DisplayImage(n.imageUrl, imageNews1);

            TextView newsTitle = (TextView) convertView.findViewById(R.id.title1);
            newsTitle.setText(n.title);

            TextView newsBody = (TextView) convertView.findViewById(R.id.body1);
            newsBody.setText(n.teaser);

            ImageView rateIcon = (ImageView) convertView.findViewById(R.id.rate_icon1);
            HelveticaTextView ratePercent = (HelveticaTextView) convertView.findViewById(R.id.rate1);
            NewsUtils.setRatePercent(n.trend, n.trend_ico.replaceAll("feel_",""), rateIcon, ratePercent);
            // Visibility is restored here because a recycled row may have had this slot hidden.
            convertView.findViewById(R.id.newsButtonLayout2).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.newsButtonLayout2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SciencesonauteApplication.loadFragment(new Sciencesonaute55(n.nid, NewsAdapter.this.fragment), true);
                }
            });
        } else {
            // INVISIBLE still keeps the slot's space, so the left item keeps its width on the last
            // odd row.
            convertView.findViewById(R.id.newsButtonLayout2).setVisibility(View.INVISIBLE);
        }

    }


}
