/* Stand-in for the Facebook SDK's CallbackManager (not the real library): the real SDK talks to
 * Facebook's servers, which this host must not reach. Dialogs register what to do with the result
 * of their request code; the activity hands every onActivityResult here, and a result for a
 * registered request code goes to that dialog's callback. */
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {

    private final SparseArray<ResultHandler> mHandlers = new SparseArray<>();

    /**
     * Stand-in wiring: turns one activity result into the calls of a {@link FacebookCallback}.
     */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public void registerHandler(int requestCode, ResultHandler handler) {
        mHandlers.put(requestCode, handler);
    }

    /**
     * True when the result belonged to a registered dialog and was handed on.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = mHandlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
