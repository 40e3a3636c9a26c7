package com.talberio.repository;

/** Build constants of the repository module (as the Android build would generate them). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.talberio.repository";
}
