/*
 * Holds an article's custom style settings as plain bean fields. Each imgSize entry stays an
 * unparsed JSON string, so reading a ratio's url needs a second parse of that entry.
 */
package com.lanmelor.details.been.menufragmentlist;

import java.util.List;

/**
 * appCustomParams of an article: {customStyle: {imgSize: ["{\"4_3\":url,\"16_9\":url}", ...]}}.
 */
public class AppCustomParams {
    private CustomStyle customStyle;

    public CustomStyle getCustomStyle() { return customStyle; }
    public void setCustomStyle(CustomStyle customStyle) { this.customStyle = customStyle; }

    public static class CustomStyle {
        /**
         * A null imgSize and an empty one both mean there are no image sizes to read.
         */
        private List<String> imgSize;
        private String type;

        public List<String> getImgSize() { return imgSize; }
        public void setImgSize(List<String> imgSize) { this.imgSize = imgSize; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }
}
