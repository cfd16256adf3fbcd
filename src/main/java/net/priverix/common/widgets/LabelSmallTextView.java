/*
 * Secondary label style: Helvetica light condensed font, grey text, 20 dp size and widened line
 * spacing, all applied by init() from every constructor.
 */
package net.priverix.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class LabelSmallTextView extends TextView
{

    public LabelSmallTextView(Context context)
    {
        super(context);
        init();
    }

    public LabelSmallTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LabelSmallTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public void init()
    {
        Typeface tf = Typefaces.get(getContext(), "fonts/HelveticaLTStd-LightCond.otf");
        setTypeface(tf);
        setTextColor(Color.parseColor("#979797"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // Line height becomes the font's height times 1.15 plus 1 pixel; for a 40-pixel line that
        // gives 47 pixels.
        setLineSpacing(1, 1.15f);
    }

}
