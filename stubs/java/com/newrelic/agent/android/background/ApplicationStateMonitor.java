/* Stand-in for the New Relic agent (not the real library): counts started screens and logs when
 * the app comes to the foreground or goes to the background. */
package com.newrelic.agent.android.background;

import android.util.Log;

public class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
    private int mStarted;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        if (mStarted++ == 0) {
            Log.d("ApplicationStateMonitor", "foreground");
        }
    }

    public synchronized void activityStopped() {
        if (mStarted > 0 && --mStarted == 0) {
            Log.d("ApplicationStateMonitor", "background");
        }
    }
}
