// Stand-in for the Baidu ASR SDK (bdasr_V3_*.jar, vendor download, not served by any registry): the event callback.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
