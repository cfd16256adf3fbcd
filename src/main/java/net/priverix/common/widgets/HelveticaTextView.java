/*
 * TextView that sets the light condensed font from the assets in each of its three constructors,
 * so views inflated from XML and views built in code look the same. Typefaces loads that font once
 * and shares it.
 */
package net.priverix.common.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaTextView extends TextView
{

    public HelveticaTextView(Context context)
    {
        super(context);
        init();
    }

    public HelveticaTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HelveticaTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public void init()
    {
        Typeface tf = Typefaces.get(getContext(), "fonts/HelveticaLTStd-LightCond.otf");
        setTypeface(tf);
    }

}
