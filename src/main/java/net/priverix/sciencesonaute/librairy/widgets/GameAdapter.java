/*
 * Feeds a grid with one cell per Game, in list order, with the position as item id. getView builds
 * every cell through getImageGame, which other callers can use with their own click action and
 * placeholder. Here the click loads the game's detail fragment and cyou is the placeholder. Cells
 * are built on the application context, and each call builds a fresh cell.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

import net.priverix.common.urlimageviewhelper.UrlImageViewHelper;
import net.priverix.common.widgets.HelveticaTextView;
import net.priverix.sciencesonaute.R;
import net.priverix.sciencesonaute.Sciencesonaute70;
import net.priverix.sciencesonaute.SciencesonauteApplication;

/**
 * Adaptateur de la grille des interactifs: each cell is the game's icon and title, and the icon
 * opens the game's detail (Sciencesonaute70).
 */
public class GameAdapter extends BaseAdapter {

    private final List<Game> games;

    public GameAdapter(FragmentActivity activity, List<Game> games) {
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // game is final so the click listener can capture it. Each click creates a new
        // Sciencesonaute70 for the game at this position.
        final Game game = games.get(position);
        return getImageGame(game, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SciencesonauteApplication.loadFragment(new Sciencesonaute70(game));
            }
        }, R.drawable.cyou);
    }

    /**
     * A vertical LinearLayout holding an ImageButton (the game's logo, defaultResource until it has
     * loaded, listener on it) and the game's title under it.
     */
    public static LinearLayout getImageGame(Game game, View.OnClickListener listener, int defaultResource) {
        Context context = SciencesonauteApplication.getAppContext();
        LinearLayout icone = new LinearLayout(context);
        icone.setOrientation(LinearLayout.VERTICAL);
        icone.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageButton button = new ImageButton(context);
        // Passing the button lets UrlImageViewHelper swap the placeholder for the logo once it is
        // cached or downloaded. A null logo, or one not starting with "http", keeps the
        // placeholder.
        UrlImageViewHelper.setUrlDrawable(button, game.getLogo(), defaultResource);
        button.setOnClickListener(listener);
        icone.addView(button);

        HelveticaTextView title = new HelveticaTextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(game.getLibelle());
        icone.addView(title);
        return icone;
    }
}
