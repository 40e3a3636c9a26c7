package com.example.app.utils;

import android.Manifest;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.circleandburst.bean.LocalMediaWithState;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures / videos for a post through PictureSelector, at most MAX items in all. The
 * request code given to the gallery is the pick type: 0 pictures and videos, 1 pictures only,
 * 2 one video. Every result is merged into imageList / videoList and the whole selection
 * (pictures first, then videos) goes to the OnSelectResultListener.
 */
public class PictureAndVideoSelectUtils {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final FragmentActivity mActivity;
    private final int MAX;
    private final List<LocalMediaWithState> imageList = new ArrayList<>();
    private final List<LocalMediaWithState> videoList = new ArrayList<>();
    private final List<LocalMediaWithState> totalList = new ArrayList<>();
    private OnSelectResultListener selectResultListener;

    public PictureAndVideoSelectUtils(FragmentActivity activity, int max) {
        mActivity = activity;
        MAX = max;
    }

    public void setSelectResultListener(OnSelectResultListener listener) {
        selectResultListener = listener;
    }

    /**
     * Opens the gallery of the given type from fragment once camera and storage are granted; the
     * result comes back to fragment.onActivityResult, which hands it to onActivityResult here.
     */
    public void checkPermission(final int type, final Fragment fragment) {
        new RxPermissions(mActivity).request(PERMISSIONS).subscribe(granted -> {
            if (granted) {
                openGallery(type, fragment);
            }
        });
    }

    private void openGallery(int type, Fragment fragment) {
        if (totalList.size() >= MAX) {
            Toast.makeText(mActivity, "最多选择" + MAX + "个图片或视频", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (type) {
            case 0:
            case 1: {
                List<LocalMedia> selected = new ArrayList<>();
                for (LocalMediaWithState item : type == 0 ? totalList : imageList) {
                    selected.add(item.getLocalMedia());
                }
                PictureSelector.create(fragment)
                        .openGallery(type == 0 ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                        .imageEngine(com.fenralia.app.newsmodule.utils.PictureGlideEngine.getInstance())
                        .maxSelectNum(type == 0 ? MAX : MAX - videoList.size())
                        .imageSpanCount(3)
                        .isCompress(true)
                        .minimumCompressSize(800)
                        .isGif(false)
                        .isCamera(true)
                        .selectionData(selected)
                        .forResult(type);
                break;
            }
            case 2:
                if (videoList.size() > 0) {
                    Toast.makeText(mActivity, "最多选择1个视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                PictureSelector.create(fragment)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageEngine(com.fenralia.app.newsmodule.utils.PictureGlideEngine.getInstance())
                        .imageSpanCount(3)
                        .isCamera(true)
                        .selectionMode(1)
                        .forResult(type);
                break;
        }
    }

    /**
     * Takes a gallery result (request code 0, 1 or 2 with data). Type 0 returns the whole
     * selection again, so it replaces both lists; type 1 replaces the pictures; type 2 adds the
     * video. Returns false for other request codes or no data.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || requestCode < 0 || requestCode > 2) {
            return false;
        }
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (requestCode == 0) {
            imageList.clear();
            videoList.clear();
        } else if (requestCode == 1) {
            imageList.clear();
        }
        if (result != null) {
            for (LocalMedia media : result) {
                if (media.getRealPath() != null) media.setPath(media.getRealPath()); // the file itself, as the post uploads it (PictureSelector 2.7 gives a content address on Android 10+)
                if (isVideo(media)) {
                    videoList.add(new LocalMediaWithState(media));
                } else if (isImage(media)) {
                    imageList.add(new LocalMediaWithState(media));
                }
            }
        }
        totalList.clear();
        totalList.addAll(imageList);
        totalList.addAll(videoList);
        if (selectResultListener != null) {
            selectResultListener.selectResult(totalList);
        }
        return true;
    }

    /**
     * Drops an item from the selection (items not in it are ignored).
     */
    public void removeItem(LocalMediaWithState item) {
        imageList.remove(item);
        videoList.remove(item);
        totalList.remove(item);
    }

    public static boolean isVideo(LocalMedia media) {
        return media.getMimeType() != null && media.getMimeType().toLowerCase().startsWith("video/");
    }

    public static boolean isImage(LocalMedia media) {
        return media.getMimeType() != null && media.getMimeType().toLowerCase().startsWith("image/");
    }

    public interface OnSelectResultListener {
        void selectResult(List<LocalMediaWithState> totalList);
    }
}
