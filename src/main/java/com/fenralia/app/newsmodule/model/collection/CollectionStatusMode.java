/*
 * Mirrors the status reply: data wraps one meta read as CollectionStatusMeta. getData and getMeta
 * stay null when the reply omits them, so callers check both before reading is_collection.
 */
package com.fenralia.app.newsmodule.model.collection;

/**
 * Reply of the collection status request: data.meta.
 */
public class CollectionStatusMode extends BaseMode {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private CollectionStatusMeta meta;

        public CollectionStatusMeta getMeta() {
            return meta;
        }

        public void setMeta(CollectionStatusMeta meta) {
            this.meta = meta;
        }
    }
}
