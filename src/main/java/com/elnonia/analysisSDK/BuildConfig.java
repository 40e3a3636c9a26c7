package com.elnonia.analysisSDK;

public final class BuildConfig {
}
