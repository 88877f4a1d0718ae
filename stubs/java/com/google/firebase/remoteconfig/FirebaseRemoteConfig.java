/* Stand-in for Firebase Remote Config (not the real library): there is no remote side, so every
 * value comes from the defaults that the app sets, read from its XML defaults resource
 * (<defaultsMap><entry><key/><value/></entry></defaultsMap>) or given as a map. */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> mValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaults(int resourceId) {
        mValues.clear();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext()
                .getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    mValues.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable remote config defaults", e);
        }
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        mValues.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mValues.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Only "true", in any case, gives true in this stub; Remote Config also reads "1", "t", "yes",
     * "y" and "on" as true.
     */
    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(mValues.get(key));
    }

    public synchronized String getString(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }
}
