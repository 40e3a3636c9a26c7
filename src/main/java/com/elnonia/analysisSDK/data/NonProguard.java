/*
 * An empty interface with no members, usable only as a type marker.
 */
package com.elnonia.analysisSDK.data;

public interface NonProguard {
}
