/*
 * Wraps an image/video picker library so a screen can collect up to MAX media items, keeping them
 * in three lists: images, videos, and all of them (images first, then videos). A caller first
 * calls checkPermission with a mode (0 mixed, 1 images, 2 one video) and a host activity or
 * fragment. Once camera and audio permissions are granted, permissionsOK checks the limits and
 * opens the picker, using the mode as the request code. The host must forward its onActivityResult
 * here, which rebuilds the lists for that code and passes totalList to selectResultListener.
 * removeItem and clearData edit the same lists between picks.
 */
package com.fenralia.app.newsmodule.utils

import android.Manifest
import android.content.Intent
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState

import io.reactivex.functions.Consumer

/**
 * MAX caps images plus videos together, and every limit check and picker slot count below is
 * measured against it.
 */
class PictureAndVideoSelectUtils(private val mActivity: FragmentActivity, private val MAX: Int)
{

    val TAG = PictureAndVideoSelectUtils::class.java.simpleName

    /**
     * Requested before any picker is opened, since every picker mode below has its camera entry
     * enabled.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * Starts as 2 and never changes here. It lets the mixed gallery return images and videos
     * together.
     */
    private var mSelectType: Int = 2

    /**
     * Each pick result and removeItem keep imageList and videoList in step with totalList, so
     * their combined size equals totalList's size.
     */
    val imageList : MutableList<LocalMediaWithState> = ArrayList()
    var videoList : MutableList<LocalMediaWithState> = ArrayList()

    var totalList : MutableList<LocalMediaWithState> = ArrayList()

    /**
     * Called after every handled result with the live totalList, not a copy, so later picks and
     * removals change the list the listener was given.
     */
    var selectResultListener : OnSelectResultListener?=null



    /**
     * Empties all three lists together so the size checks start from zero again, but
     * selectResultListener is not notified.
     */
    fun clearData() {

        imageList.clear()
        videoList.clear()
        totalList.clear()

    }

    /**
     * Permissions are requested against mActivity, not the activity argument, which is used only
     * to open the picker. The consumer only continues when it receives true, so a denial does
     * nothing here.
     */
    fun checkPermission(type : Int, activity: FragmentActivity){
        AppPermissionUtils.doAuthPermissionCall(mActivity, Consumer {

            if(it){
                permissionsOK(type, activity)
            }

        }, permissions, false)
    }


    fun checkPermission(type : Int, fragment: Fragment){

        AppPermissionUtils.doAuthPermissionCall(mActivity, Consumer {
            if(it){
                permissionsOK(type, fragment)
            }
        }, permissions, false)
    }

    /**
     * The type number is the mode and also the request code given to forResult, which
     * onActivityResult switches on later. Any type other than 0, 1 or 2 opens nothing.
     */
    private fun permissionsOK(type: Int, fragment: Fragment) {
        when(type){
            0 -> {

                // 选择全部
                if (totalList!!.size >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                // The mixed gallery reports under code 0, so onActivityResult sorts everything it
                // returns into images and videos.

                val list_ = ArrayList<LocalMedia>()
                totalList.forEach {
                    list_.add(it.getLocalMedia())
                }

                // The slot count is what remains of MAX, for example MAX 9 with 3 items held gives
                // maxSelectNum(6). The current items are passed as preselected entries.
                PictureSelector.create(fragment!!)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(PictureGlideEngine.getInstance())// the served picker (2.7) loads pictures through an engine
                    .maxSelectNum(MAX!! - totalList!!.size!!)
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .cropCompressQuality(70)
                    .compress(true)
                    .minimumCompressSize(800)
                    .isGif(false)
                    .enablePreviewAudio(false)
                    .previewImage(false)
                    .isCamera(true)
                    .isWithVideoImage(mSelectType == 2)
                    .selectionMedia(list_)
                    .previewVideo(false)
                    .forResult(type!!)
            }
            // Image mode preselects only the current images, but the slot count still subtracts
            // videos. For example, MAX 9 with 2 images and 1 video allows 6.
            1 -> {
                //选择图片
                if (imageList?.size!! + videoList?.size!! >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }


                val list_ = ArrayList<LocalMedia>()
                imageList.forEach {
                    list_.add(it.getLocalMedia())
                }

                PictureSelector.create(fragment!!)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(PictureGlideEngine.getInstance())// the served picker (2.7) loads pictures through an engine
                    .maxSelectNum(MAX - totalList.size)
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .cropCompressQuality(70)
                    .compress(true)
                    .minimumCompressSize(800)
                    .isGif(true)
                    .previewImage(false)
                    .isCamera(true)
                    .selectionMedia(list_)
                    .forResult(type!!)
            }
            2 -> {
                // 选择视频
                if (imageList?.size!! + videoList?.size!! >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                // At most one video is allowed, so video mode is refused while videoList already
                // holds one, even when MAX has room.
                if (videoList?.size!! > 0) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_max_video)
                    return
                }
                // No maxSelectNum is set here because single selection mode lets the user pick
                // only one video.
                PictureSelector.create(fragment!!)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(PictureGlideEngine.getInstance())// the served picker (2.7) loads pictures through an engine
                    .imageSpanCount(3)
                    .isCamera(true)
                    .selectionMode(1)// 单选
                    .previewVideo(false)
                    .forResult(type!!)
            }
        }
    }


    /**
     * Same modes, limits and picker options as the fragment overload, but the picker is created
     * from the activity.
     */
    private fun permissionsOK(type: Int, activity: FragmentActivity)
    {
        when(type){
            0 -> {

                // 选择全部
                if (totalList!!.size >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }

                val list_ = ArrayList<LocalMedia>()
                totalList.forEach {
                    list_.add(it.getLocalMedia())
                }

                PictureSelector.create(activity!!)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(PictureGlideEngine.getInstance())// the served picker (2.7) loads pictures through an engine
                    .maxSelectNum(MAX!! - totalList!!.size!!)
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .cropCompressQuality(70)
                    .compress(true)
                    .minimumCompressSize(800)
                    .isGif(false)
                    .enablePreviewAudio(false)
                    .previewImage(false)
                    .isCamera(true)
                    .isWithVideoImage(mSelectType == 2)
                    .selectionMedia(list_)
                    .previewVideo(false)
                    .forResult(type!!)
            }
            1 -> {
                //选择图片
                if (imageList?.size!! + videoList?.size!! >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }


                val list_ = ArrayList<LocalMedia>()
                imageList.forEach {
                    list_.add(it.getLocalMedia())
                }

                PictureSelector.create(activity!!)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(PictureGlideEngine.getInstance())// the served picker (2.7) loads pictures through an engine
                    .maxSelectNum(MAX - totalList.size)
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .cropCompressQuality(70)
                    .compress(true)
                    .minimumCompressSize(800)
                    .isGif(true)
                    .previewImage(false)
                    .isCamera(true)
                    .selectionMedia(list_)
                    .forResult(type!!)
            }
            2 -> {
                // 选择视频
                if (imageList?.size!! + videoList?.size!! >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                if (videoList?.size!! > 0) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_max_video)
                    return
                }
                PictureSelector.create(activity!!)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(PictureGlideEngine.getInstance())// the served picker (2.7) loads pictures through an engine
                    .imageSpanCount(3)
                    .isCamera(true)
                    .selectionMode(1)// 单选
                    .previewVideo(false)
                    .forResult(type!!)
            }
        }
    }

    /**
     * Returns true only for request codes 0, 1 and 2 with non-null data. Other codes with data
     * still rebuild totalList and notify the listener but return false, and a null Intent changes
     * nothing.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (data != null) {
            when (requestCode) {
                0 -> {

                    // Code 0 replaces both imageList and videoList with the new result, because
                    // the mixed picker was handed the whole current selection as preselected
                    // items.
                    val result = PictureSelector.obtainMultipleResult(data)
                    Log.d(TAG, "TYPE_ALL ::: " + result.size)
                    val pickedImages = ArrayList<LocalMedia>()
                    val pickedVideos = ArrayList<LocalMedia>()

                    // Items are sorted by the MIME prefix of mimeType. Anything neither image/
                    // nor video/ is dropped, and the kept items get chooseModel 2 for video or 1 for
                    // image.
                    for (media in result) {
                        // Video is tested first, so an item is sorted by its mimeType alone. For
                        // example, "VIDEO/MP4" is lower-cased to match "video/" and gets
                        // chooseModel 2.
                        if (isVideo(media)) {
                            media.chooseModel = 2
                            pickedVideos.add(media)
                        } else if (isImage(media)) {
                            media.chooseModel = 1

                            pickedImages.add(media)
                        }
                    }
                    // Both lists are cleared before refilling so items kept from the preselection
                    // are not added twice.
                    imageList.clear()
                    videoList.clear()

                    buildLocalMediaList(pickedImages, imageList)
                    buildLocalMediaList(pickedVideos, videoList)

                    // totalList is always rebuilt as images followed by videos, whatever order the
                    // picker returned them in.
                    totalList.clear()
                    totalList.addAll(imageList)
                    totalList.addAll(videoList)

                    selectResultListener?.selectResult(totalList)

                    return true
                }
                // Only the images are replaced, and existing videos are kept because image mode
                // never shows them.
                1 -> {
                    imageList.clear()

                    val data_ = PictureSelector.obtainMultipleResult(data)

                    buildLocalMediaList(data_, imageList)

                    totalList.clear()
                    totalList.addAll(imageList)
                    totalList.addAll(videoList)

                    selectResultListener?.selectResult(totalList)
                    return true
                }
                2 -> {
                    // mSelectType stays 2, so this clear never runs and the picked video is
                    // appended to videoList. Video mode only opens while videoList is empty.
                    if (mSelectType != 2) {
                        videoList.clear()
                    }
                    val data_ = PictureSelector.obtainMultipleResult(data)

                    buildLocalMediaList(data_, videoList)
                    totalList.clear()
                    totalList.addAll(imageList)
                    totalList.addAll(videoList)
                    selectResultListener?.selectResult(totalList)
                    return true
                }
                else -> {
                    totalList.clear()
                    totalList.addAll(imageList)
                    totalList.addAll(videoList)
                    selectResultListener?.selectResult(totalList)
                }
            }// 图片选择结果回调
        }
        return false
    }

    /**
     * Appends without clearing the target, so callers clear first when replacing. A null or empty
     * mediaList adds nothing.
     */
    private fun buildLocalMediaList(mediaList: List<LocalMedia>?, targetList: MutableList<LocalMediaWithState>){
        if(mediaList!=null && mediaList.isNotEmpty()){
            for ( media in mediaList) {
                targetList.add(LocalMediaWithState(media))

            }
        }
    }

    /**
     * The comparison is lower-cased, so the MIME prefix matches whatever its letter case.
     */
    private fun isVideo(localMedia: LocalMedia): Boolean {
        return localMedia.mimeType.toLowerCase().startsWith("video/")
    }

    private fun isImage(localMedia: LocalMedia): Boolean {
        return localMedia.mimeType.toLowerCase().startsWith("image/")
    }


    /**
     * Removes the item from every list it may be in, matched by equals, so the limits free a slot
     * at once. The listener is not called.
     */
    fun removeItem(removeItem: LocalMediaWithState) {
        imageList.remove(removeItem)
        videoList.remove(removeItem)
        totalList.remove(removeItem)
    }

    interface OnSelectResultListener{
        /**
         * Receives images followed by videos, capped by the picker limits at MAX items.
         */
        fun selectResult(totalList : List<LocalMediaWithState>)
    }
}
