/* Stand-in for Google Mobile Ads (not the real library): a banner place holder. It is a plain view
   usable in layout XML; with no ad service it never shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad service answers, so the view stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Nothing runs while no ad is shown, so there is nothing to resume, pause or destroy.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
