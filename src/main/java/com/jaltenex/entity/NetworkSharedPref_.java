package com.jaltenex.entity;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class NetworkSharedPref_ extends SharedPreferencesHelper {

    public NetworkSharedPref_(Context context) {
        // Every instance shares the private preferences file "NetworkSharedPref", so the key
        // strings below must match the keys already stored there.
        super(context.getSharedPreferences("NetworkSharedPref", Context.MODE_PRIVATE));
    }

    public NetworkSharedPrefEditor_ edit() {
        return new NetworkSharedPrefEditor_(getSharedPreferences());
    }

    public IntPrefField numOfItemsPerPage() {
        // When nothing is stored under this key, reads return 20.
        return intField("numOfItemsPerPage", 20);
    }

    public StringPrefField imageRequestSize() {
        // Kept as text, not an int. When nothing is stored, reads return "480".
        return stringField("imageRequestSize", "480");
    }

    /**
     * Each field setter returns this editor, so several changes can be chained before they are
     * applied.
     */
    public static final class NetworkSharedPrefEditor_ extends EditorHelper<NetworkSharedPrefEditor_> {

        NetworkSharedPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<NetworkSharedPrefEditor_> numOfItemsPerPage() {
            return intField("numOfItemsPerPage");
        }

        public StringPrefEditorField<NetworkSharedPrefEditor_> imageRequestSize() {
            return stringField("imageRequestSize");
        }

    }

}
