package com.talberio.assistantwrite.bean.response;

/** Answer of the publish-power request: data.is_publish is 1 when the user may publish. */
public class PublishPowerResponse {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public Data getData() { return data; }

    public static class Data {
        private int is_publish;

        public int getIs_publish() { return is_publish; }
    }
}
