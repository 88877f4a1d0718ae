package com.jaltenex.entity;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Typed accessors for the "AppSharedPref" preferences file. Each key string equals the interface
 * method name. Renaming a key orphans the values already stored under the old name.
 */
public final class AppSharedPref_
    extends SharedPreferencesHelper
{

    public AppSharedPref_(Context context) {
        // MODE_PRIVATE limits the file to this app.
        super(context.getSharedPreferences("AppSharedPref", Context.MODE_PRIVATE));
    }

    /**
     * Each call returns a new editor. Its changes are written only when apply() is called on it.
     */
    public AppSharedPref_.AppSharedPrefEditor_ edit() {
        return new AppSharedPref_.AppSharedPrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField isOnProductionMode() {
        // This default repeats @DefaultBoolean(false) in AppSharedPref. Both must change together.
        return booleanField("isOnProductionMode", false);
    }

    public BooleanPrefField isUsingProductionServer() {
        return booleanField("isUsingProductionServer", false);
    }

    public IntPrefField lastVersionCode() {
        // 0 is returned until a version code has been stored.
        return intField("lastVersionCode", 0);
    }

    public StringPrefField locationLatitude() {
        return stringField("locationLatitude", "");
    }

    public StringPrefField locationLongitude() {
        return stringField("locationLongitude", "");
    }

    public StringPrefField address() {
        return stringField("address", "");
    }

    public StringPrefField shortAddress() {
        return stringField("shortAddress", "");
    }

    public BooleanPrefField isShareFacebook() {
        return booleanField("isShareFacebook", false);
    }

    public StringPrefField authToken() {
        // "" is returned until a token has been stored.
        return stringField("authToken", "");
    }

    public StringPrefField quranToken() {
        return stringField("quranToken", "");
    }

    /**
     * Editor counterpart of the readers above. It uses the same key strings, so a value written
     * here is read back by the matching reader.
     */
    public final static class AppSharedPrefEditor_
        extends EditorHelper<AppSharedPref_.AppSharedPrefEditor_>
    {

        /**
         * Package-private, so callers obtain an editor only through edit().
         */
        AppSharedPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> isOnProductionMode() {
            return booleanField("isOnProductionMode");
        }

        public BooleanPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> isUsingProductionServer() {
            return booleanField("isUsingProductionServer");
        }

        public IntPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> lastVersionCode() {
            return intField("lastVersionCode");
        }

        public StringPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> locationLatitude() {
            return stringField("locationLatitude");
        }

        public StringPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> locationLongitude() {
            return stringField("locationLongitude");
        }

        public StringPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> address() {
            return stringField("address");
        }

        public StringPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> shortAddress() {
            return stringField("shortAddress");
        }

        public BooleanPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> isShareFacebook() {
            return booleanField("isShareFacebook");
        }

        public StringPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> authToken() {
            return stringField("authToken");
        }

        public StringPrefEditorField<AppSharedPref_.AppSharedPrefEditor_> quranToken() {
            return stringField("quranToken");
        }

    }

}
