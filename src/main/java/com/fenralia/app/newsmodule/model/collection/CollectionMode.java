package com.fenralia.app.newsmodule.model.collection;

/**
 * Reply of adding a collection: data.meta is the new collection record.
 */
public class CollectionMode extends BaseMode {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private CollectionMeta meta;

        public CollectionMeta getMeta() {
            return meta;
        }

        public void setMeta(CollectionMeta meta) {
            this.meta = meta;
        }
    }
}
