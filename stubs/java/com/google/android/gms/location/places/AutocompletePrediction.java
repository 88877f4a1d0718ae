/* Stand-in for Google Play services places (not the real library): one suggestion for typed text. */
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class AutocompletePrediction {

    private final String mPlaceId;
    private final String mFullText;
    private final String mQuery;

    AutocompletePrediction(String placeId, String fullText, String query) {
        mPlaceId = placeId;
        mFullText = fullText;
        mQuery = query;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    /**
     * The place's description; a non-null matchStyle marks where the typed text occurs in it.
     */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        if (matchStyle == null) {
            return mFullText;
        }
        SpannableString text = new SpannableString(mFullText);
        int start = mFullText.toLowerCase(Locale.getDefault())
                .indexOf(mQuery.toLowerCase(Locale.getDefault()));
        if (start >= 0 && !mQuery.isEmpty()) {
            text.setSpan(CharacterStyle.wrap(matchStyle), start, start + mQuery.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
