/*
 * TextView with a Helvetica light condensed font and 30 dp text, applied by init() from each
 * constructor, whether the view is built in code or from XML.
 */
package net.priverix.common.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class LabelNormalTextView extends TextView
{

    public LabelNormalTextView(Context context)
    {
        super(context);
        init();
    }

    public LabelNormalTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LabelNormalTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public void init()
    {
        Typeface tf = Typefaces.get(getContext(), "fonts/HelveticaLTStd-LightCond.otf");
        setTypeface(tf);
        // Dip units scale with screen density but not with the user's font-size setting, unlike
        // sp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
    }

}
