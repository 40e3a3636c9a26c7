package com.fenralia.app.model.news;

/**
 * A photo-set article: its pages, each a PhotoItem (full image, thumbnail, caption, name and the
 * original-size image url), built from the article's "image" JSON array ({"src","info","name",
 * "original_src"}).
 */
public class GroupPhotoDataReciver extends BaseMessageReciver {

    public static class PhotoItem {
        private String image;
        private String thumb;
        private String note;
        private String name;
        private String original_src;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOriginal_src() {
            return original_src;
        }

        public void setOriginal_src(String original_src) {
            this.original_src = original_src;
        }
    }
}
