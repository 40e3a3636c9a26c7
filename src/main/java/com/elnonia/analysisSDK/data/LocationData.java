/*
 * Latitude and longitude that init copies from the last known location.
 */
package com.elnonia.analysisSDK.data;

public final class LocationData {
    public double latitude;
    public double longitude;
}
