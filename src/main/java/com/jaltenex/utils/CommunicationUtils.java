/*
 * Reads the first item of the clipboard's primary clip as text. It returns "" when there is no
 * clipboard service, no clip, an empty clip or no text.
 */
package com.jaltenex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard access.
 */
public class CommunicationUtils {

    /**
     * Text of the clipboard's primary clip, or "" when there is none.
     */
    public static String pasteMessage(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns non-text items, such as a URI or an intent, into a string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text != null ? text.toString() : "";
    }
}
