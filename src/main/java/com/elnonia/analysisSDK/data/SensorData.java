/*
 * Holds three float values x, y and z, all defaulting to zero.
 */
package com.elnonia.analysisSDK.data;

public final class SensorData {
    public float x;
    public float y;
    public float z;
}
