package com.jaltenex.utils;

import com.jaltenex.JaltenexApplication_;

public class StringResourceUtil {
    /**
     * Get the string according to string id
     *
     * @param resourceId Resource id of the string
     * @return String content
     */
    public static String getString(int resourceId) {
        return JaltenexApplication_.getInstance().getString(resourceId);
    }

    /**
     * Get the string according to string id
     *
     * @param resourceId Resource id of the string
     */
    public static String getString(int resourceId, Object... args) {
        // Fills the resource's format placeholders from args, as String.format does, using the
        // application's resources.
        return JaltenexApplication_.getInstance().getString(resourceId, args);
    }
}
