/*
 * TextView with black text and fixed padding, both set by init() from each constructor.
 */
package net.priverix.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class DropDownList extends TextView {

    public DropDownList(Context context) {
        super(context);
        init();
    }

    public DropDownList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DropDownList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public void init(){
        setTextColor(Color.parseColor("#000000"));
        // setPadding takes raw pixels, so this padding is not scaled for screen density: 60 on the
        // left and right, 40 on the top and bottom.
        setPadding(60, 40, 60, 40);
    }

}
