package com.fenralia.app.newsmodule.fragment.baoliao.model.polotics;

import java.util.List;

/**
 * Answer of the spider_cms api/politics/uploadImages: state 200 means success and
 * data.returnIDs holds the ids of the stored images.
 */
public class PoliticsSubmitImageReturnData {
    private int state;
    private String message;
    private Data data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Long> returnIDs;

        public List<Long> getReturnIDs() {
            return returnIDs;
        }
    }
}
