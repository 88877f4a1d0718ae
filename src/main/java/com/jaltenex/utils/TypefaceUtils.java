/*
 * Chooses typefaces and applies them to TextViews. The attribute-based setCustomFont reads an
 * index from the view's XML attributes and keeps the view's current style. It then asks
 * getKudoTypeFace for a face, which on older Android versions falls back to font files loaded
 * through get. get caches each asset by path. The other setCustomFont applies an asset path
 * directly through the same cache.
 */
package com.jaltenex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaltenex.R;

import java.util.Hashtable;

public class TypefaceUtils {

    @Deprecated
    public static final String PATH_ROBOTO_BLACK = "fonts/roboto_black.ttf";
    @Deprecated
    public static final String PATH_ROBOTO_LIGHT = "fonts/roboto_light.ttf";
    public static final String PATH_ROBOTO_MEDIUM = "fonts/roboto_medium.ttf";
    public static final String PATH_ROBOTO_MEDIUM_ITALIC = "fonts/roboto_medium_italic.ttf";

    @Deprecated
    public static final int ROBOTO_BLACK = 1;
    @Deprecated
    public static final int ROBOTO_LIGHT = 2;
    public static final int ROBOTO_REGULAR = 3;
    public static final int ROBOTO_MEDIUM = 4;
    private static final String TAG = "Typefaces";
    /**
     * All callers share this cache, and access is guarded by synchronizing on it, so each
     * successfully loaded asset is created once and then reused.
     */
    private static final Hashtable<String, Typeface> CACHE = new Hashtable<>();

    public static Typeface get(Context c, String assetPath) {
        synchronized (CACHE) {
            if (!CACHE.containsKey(assetPath)) {
                try {
                    CACHE.put(assetPath, Typeface.createFromAsset(c
                            .getAssets(), assetPath));
                } catch (Exception e) {
                    JaltenexLogHandler.logException(TAG, new Throwable("Could not get typeface '"
                            + assetPath + "'", e));
                    // Failures are not cached, so a bad path is retried and logged again on every
                    // call.
                    return null;
                }
            }
            return CACHE.get(assetPath);
        }
    }

    /**
     * Retrieves Roboto Medium for the medium (and deprecated black) index,
     * and the default sans-serif typeface for any other index
     */
    public static Typeface getKudoTypeFace(Context context, int typefaceIndex, int styleIndex) {
        Typeface tf = null;
        switch (typefaceIndex) {
            case ROBOTO_BLACK:
            case ROBOTO_MEDIUM: // roboto medium
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on, the system medium family is used with the requested style;
                    // for example, bold stays bold.
                    tf = Typeface.create("sans-serif-medium", styleIndex);
                } else {
                    // Bold italic gets the upright medium file.
                    if (styleIndex == Typeface.ITALIC) {
                        tf = get(context, PATH_ROBOTO_MEDIUM_ITALIC);
                    } else {
                        tf = get(context, PATH_ROBOTO_MEDIUM);
                    }
                }
                break;
            default:
                // This branch covers the regular and light indices, as well as 0, the attribute
                // default.
                tf = Typeface.create(Typeface.SANS_SERIF, styleIndex);
                break;
        }
        return tf;
    }

    /**
     * This method handles custom font setting for xml-defined font
     *
     * @param attrs    Typefaceindex needs to be provided in the xml
     */
    public static void setCustomFont(TextView textview, Context context, AttributeSet attrs) {
        int typefaceIndex, styleIndex;

        // read attributes
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.JaltenexTextView);
        // Gives 0 when the attribute is absent, which falls through to the sans-serif default.
        typefaceIndex = a.getInt(R.styleable.JaltenexTextView_kudoTypeface, 0);

        // Keeps a style already on the view, such as bold, so the new face does not drop it.
        if (textview.getTypeface() != null && textview.getTypeface().getStyle() != Typeface.NORMAL)
            styleIndex = textview.getTypeface().getStyle();
        else {
            styleIndex = Typeface.NORMAL;
        }

        // Recycled once the index is read, and the array must not be used after this.
        a.recycle();

        Typeface tf = getKudoTypeFace(context, typefaceIndex, styleIndex);
        if (tf != null) {
            textview.setTypeface(tf);
        }
    }

    public static void setCustomFont(TextView textview, String font, Context context) {
        // A null path or a failed load leaves the view's typeface unchanged.
        if (font != null) {
            Typeface tf = get(context, font);
            if (tf != null) {
                textview.setTypeface(tf);
            }
        }
    }
}
