package net.priverix.common.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Validate button of the popups: a Button, so it is clickable and can be disabled, in the AUdimat font.
 */
public class TextButton extends Button
{

    public TextButton(Context context)
    {
        super(context);
        init();
    }

    public TextButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TextButton(Context context, AttributeSet attrs, int defStyle)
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
