package com.jaltenex;

/**
 * Build constants. "release" builds send plain ad requests; any other type marks a test device.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
