// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec); no registry serves it.
package org.wordpressb.aztec;

import android.graphics.drawable.Drawable;

/** The loader interfaces of the editor: images by URL and video thumbnails by path or URL. */
public class Html {

    public interface ImageGetter {
        void loadImage(String source, Callbacks callbacks, int maxWidth);

        interface Callbacks {
            void onImageFailed();

            void onImageLoaded(Drawable drawable);

            void onImageLoading(Drawable drawable);
        }
    }

    public interface VideoThumbnailGetter {
        void loadVideoThumbnail(String source, Callbacks callbacks, int maxWidth);

        interface Callbacks {
            void onThumbnailFailed();

            void onThumbnailLoaded(Drawable drawable);

            void onThumbnailLoading(Drawable drawable);
        }
    }
}
