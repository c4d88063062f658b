// Stands in for the remote-config SDK (Firebase Remote Config; no config server here): it serves
// the values of a local defaults file, an XML resource of <entry><key>K</key><value>V</value></entry>
// elements.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private final Map<String, String> values = new HashMap<>();
    private boolean defaultsRead;

    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig();
    }

    /** Reads the defaults file; a file that can't be read leaves no values and fails the fetch. */
    public void setDefaults(Context context, int xmlResId) {
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    values.put(key, parser.getText().trim());
                }
            }
            defaultsRead = true;
        } catch (Exception e) {
            values.clear();
        }
    }

    /** Activates the served values; the task succeeds when there were values to serve. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(defaultsRead, defaultsRead);
    }

    /** The value as a number, 0 when missing or not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as a boolean, false when missing. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
