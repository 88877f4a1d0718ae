/*
 * Button that takes its typeface from its XML attributes. Every constructor leads to the
 * three-argument one, which applies the theme's button style and then sets the font.
 */
package com.jaltenex.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.jaltenex.utils.TypefaceUtils;

/**
 * Button whose typeface comes from its kudoTypeface attribute.
 */
public class JaltenexButton extends AppCompatButton {

    public JaltenexButton(Context context) {
        this(context, null);
    }

    public JaltenexButton(Context context, AttributeSet attrs) {
        // Default to AppCompat's buttonStyle so a button made from XML with no style still looks
        // like a themed button.
        this(context, attrs, android.support.v7.appcompat.R.attr.buttonStyle);
    }

    public JaltenexButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceUtils.setCustomFont(this, context, attrs);
    }
}
