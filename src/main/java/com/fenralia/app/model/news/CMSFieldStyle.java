package com.fenralia.app.model.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom list style an editor set on an article (AppCustomParams "customStyle"): the style type
 * and its images.
 */
public class CMSFieldStyle implements Serializable {
    public int type;
    public List<String> imgPath = new ArrayList<>();

    public int getType() {
        return type;
    }

    public List<String> getImgPath() {
        return imgPath;
    }
}
