/*
 * TextView for titles that sets the bold font from the assets in every constructor, whether it is
 * inflated or built in code. The Typeface comes from Typefaces, which loads each asset path once.
 */
package net.priverix.common.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitleTextView extends TextView
{

    public TitleTextView(Context context)
    {
        super(context);
        init();
    }

    public TitleTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public void init()
    {
        Typeface tf = Typefaces.get(getContext(), "fonts/AUdimat-Bold.otf");
        setTypeface(tf);
    }

}
