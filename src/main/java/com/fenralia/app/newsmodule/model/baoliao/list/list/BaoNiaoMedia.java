package com.fenralia.app.newsmodule.model.baoliao.list.list;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a tip-off's media grid: a video (its poster as img, its JSON as videoObj) or an
 * image.
 */
public class BaoNiaoMedia {
    public boolean isVideo;
    public String img;
    public JSONObject videoObj;

    /**
     * The grid of the item: its videos first, then its images. A video whose JSON cannot be read
     * is left out.
     */
    public static List<BaoNiaoMedia> parseBaoLiaoMediaList(BaoNiaoListItem item) {
        List<BaoNiaoMedia> list = new ArrayList<>();
        if (item.getVideo() != null) {
            for (String video : item.getVideo()) {
                try {
                    JSONObject videoObj = new JSONObject(video);
                    BaoNiaoMedia media = new BaoNiaoMedia();
                    media.isVideo = true;
                    media.videoObj = videoObj;
                    media.img = videoObj.optString("poster");
                    list.add(media);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (item.getImage() != null) {
            for (String image : item.getImage()) {
                BaoNiaoMedia media = new BaoNiaoMedia();
                media.img = image;
                list.add(media);
            }
        }
        return list;
    }
}
