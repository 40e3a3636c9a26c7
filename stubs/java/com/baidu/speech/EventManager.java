// Stand-in for the Baidu ASR SDK (bdasr_V3_*.jar, vendor download, not served by any registry): the recognizer.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
