/*
 * Text view that takes its typeface from its XML attributes. Every constructor leads to the
 * three-argument one, which applies the theme's text view style and then sets the font.
 */
package com.jaltenex.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jaltenex.utils.TypefaceUtils;

/**
 * Text view whose typeface comes from its kudoTypeface attribute.
 */
public class JaltenexTextView extends AppCompatTextView {

    public JaltenexTextView(Context context) {
        this(context, null);
    }

    public JaltenexTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public JaltenexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so the custom typeface overrides whatever the style set.
        TypefaceUtils.setCustomFont(this, context, attrs);
    }
}
