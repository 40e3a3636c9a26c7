package com.example.sdk.config;

public class Constances {
    /**
     * Test builds log whole request and response bodies.
     */
    public static boolean IS_TESTING = false;
}
