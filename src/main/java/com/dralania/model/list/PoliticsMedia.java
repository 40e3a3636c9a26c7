package com.dralania.model.list;

import com.dralania.model.IPoliticsMedia;
import com.dralania.model.RichMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures (urls) and videos of a reply; videos come first in the album.
 */
public class PoliticsMedia implements IPoliticsMedia {
    private List<String> images;
    private List<MediaItem> videos;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<MediaItem> getVideos() {
        return videos;
    }

    public void setVideos(List<MediaItem> videos) {
        this.videos = videos;
    }

    @Override
    public int getMediaCount() {
        return (images == null ? 0 : images.size()) + (videos == null ? 0 : videos.size());
    }

    @Override
    public List<RichMedia> getAlbumUrls() {
        return album(images, videos, null);
    }

    static List<RichMedia> album(List<String> images, List<MediaItem> videos, String title) {
        List<RichMedia> list = new ArrayList<>();
        if (videos != null) {
            for (MediaItem video : videos) {
                list.add(new RichMedia(video.getLogo(), 1, video, title, null));
            }
        }
        if (images != null) {
            for (String url : images) {
                list.add(new RichMedia(url, 0, null, title, null));
            }
        }
        return list;
    }
}
