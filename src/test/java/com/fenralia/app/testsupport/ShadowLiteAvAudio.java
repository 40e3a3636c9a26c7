package com.fenralia.app.testsupport;

import com.tencent.liteav.basic.module.StatusBucket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LiteAV's audio engine on the JVM (its libliteavsdk.so is built for Android only; the other native calls of the
 * instrumented package do nothing): the status that a playing player reads every second is an empty bucket, as
 * before any sound.
 */
@Implements(className = "com.tencent.liteav.audio.impl.TXCAudioEngineJNI", isInAndroidSdk = false)
public class ShadowLiteAvAudio {
    @Implementation
    protected static StatusBucket getStatus(int type) {
        return new StatusBucket();
    }
}
