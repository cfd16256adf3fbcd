/*
 * A TextView that, in each of its three constructors, sets its typeface from
 * fonts/AUdimat-Bold.otf through Typefaces.get. The font is therefore the same whether the view
 * comes from a layout or from code.
 */
package net.priverix.profil.sciencesonaute.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import net.priverix.common.widgets.Typefaces;

public class AUdimatBoldTextView extends TextView {


	public AUdimatBoldTextView(Context context) {
		super(context);
		init();
	}

	public AUdimatBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();		
	}

	public AUdimatBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		Typeface tf = Typefaces.get(getContext(), "fonts/AUdimat-Bold.otf");		
		setTypeface(tf);
	}

}
