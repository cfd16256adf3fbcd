/*
 * TextView that sets the Audimat Regular font from assets through Typefaces.get. Every constructor
 * calls init(), so the font applies whether the view is created in code or inflated from a layout.
 */
package net.priverix.common.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AudimatRegularTextView extends TextView
{

    public AudimatRegularTextView(Context context)
    {
        super(context);
        init();
    }

    public AudimatRegularTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AudimatRegularTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public void init()
    {
        Typeface tf = Typefaces.get(getContext(), "fonts/AUdimat-Regular.otf");
        setTypeface(tf);
    }

}
