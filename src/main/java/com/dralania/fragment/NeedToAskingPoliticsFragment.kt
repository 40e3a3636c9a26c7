/*
 * A form for sending a question to a chosen target. It collects the target name, title, content,
 * real name, phone, location and up to one selection of pictures and videos. onSubmit validates
 * the fields, then uploads images (through SpiderCmsApi) and videos (through VMSApi) as two chains
 * that run side by side, each sending one file per request. The imageOk and videoOk flags and the
 * comma-joined id and URL strings are shared by the two chains. Whichever chain finishes last
 * calls addAskingPolitics, which posts all fields plus the upload results in one request. initArgs
 * must run before initView, because the labels, visibility and request type read catalogItem.
 */
package com.dralania.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.cloudist.acplibrary.ACProgressFlower
import com.baidu.location.Address
import com.baidu.mapapi.search.core.PoiInfo
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.ProgressRequestBody
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.VMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.VideoReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.location.AppLocationUtils
import com.model.AppfacLetterResult
import com.dralania.activity.NeedToAskingPoliticsActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * The fragment is its own listener for media selection, view clicks and adapter deletions.
 * onSubmit and onAddAskingPoliticsSuccess are open so subclasses can change validation and what
 * happens after a successful post.
 */
open class NeedToAskingPoliticsFragment : HqyNavFragment(), PictureAndVideoSelectUtils.OnSelectResultListener, View.OnClickListener, OnDeleteListener {
    protected var mTvSureCommit: TextView? = null
    internal var mTvLocation: TextView? = null
    private var mImageAddPicture: ImageView? = null
    private var mRecycler: RecyclerView? = null
    internal var adapter: BaoLiaoAdapter? = null
    protected var mTvAskingPoliticsObjectName: TextView? = null
    private var mEdAskingPoliticsTitle: EditText? = null
    internal var mEdAskingPoliticsContent: EditText? = null
    internal var mTvAskingPoliticsContentNumber: TextView? = null
    private var mEdRealName: EditText? = null
    private var mEdPhoneNumber: EditText? = null
    private var mTvCancel: TextView? = null
    /**
     * Created in initView; onClick, onSubmit, onActivityResult, clearData and Progress all use it,
     * so touching it before initView throws UninitializedPropertyAccessException.
     */
    lateinit var pictureAndVideoSelectUtils: PictureAndVideoSelectUtils
    override fun getLayoutResID(): Int {
        return R.layout.fragment_need_to_asking_polotics
    }

    /**
     * Shown by onSubmit before any upload starts; dismissed on upload failures and when the final
     * addPolitics call returns or errors.
     */
    internal var dialog: ACProgressFlower? = null

    /**
     * Fresh fragmentArguments win and are also kept as saveInstanceArguments; otherwise the saved
     * copy is read. Either way catalogItem ends non-null, falling back to an empty CatalogItem
     * when neither bundle holds "catalog".
     */
    override fun initArgs() {
        super.initArgs()
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogItem = saveInstanceArguments?.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        }
        if (catalogItem == null) {
            catalogItem = CatalogItem()
        }
    }

    /**
     * Its politics_class_show, politics_identification, politics_type and catid drive visibility,
     * label text, the posted "type" and the default target department.
     */
    var catalogItem: CatalogItem? = null;
    var appfac_typelist: TextView? = null;
    protected var appfac_title: TextView? = null;

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // activity!! throws if the fragment is not attached when the view is built.
        pictureAndVideoSelectUtils = PictureAndVideoSelectUtils(activity!!, 9)
        pictureAndVideoSelectUtils.selectResultListener = this
        dialog = ACProgressFlower.Builder(activity)
                .direction(100)
                .bgColor(0xff555555.toInt())
                .bgAlpha(0.9f)
                .sizeRatio(0.2f)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build()
        appfac_title = findViewById(R.id.appfac_title)
        appfac_typelist = findViewById(R.id.appfac_typelist)
        findViewById<View>(R.id.letterLine)
        // The type picker row is shown only when politics_class_show is exactly 1; any other value
        // hides it.
        if (catalogItem != null && catalogItem!!.politics_class_show == 1) {
            findViewById<View>(R.id.appfac_type)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.appfac_type)?.visibility = View.GONE
        }
        mTvAskingPoliticsObjectName = findViewById<TextView>(R.id.tv_asking_politics_object_name)
        // Prefilled from the TITLE argument (empty if absent); getPoliticsCatid may later replace
        // it with the server's catname.
        mTvAskingPoliticsObjectName?.text = fragmentArguments.getString(TITLE, "")
        mEdAskingPoliticsTitle = findViewById<EditText>(R.id.ed_asking_politics_title)
        // These labels and hints are format strings filled with politics_identification, so the
        // same layout reads differently per catalog.
        appfac_title?.text = appfac_title?.context?.resources?.getString(R.string.appfac_tytpe_title, catalogItem?.politics_identification)
        appfac_typelist?.hint = appfac_typelist?.context?.resources?.getString(R.string.choose_appfac_tytpe_title, catalogItem?.politics_identification)
        // Its pick comes back through onActivityResult with request code 20, which stores the key
        // in classification and shows the value here.
        appfac_typelist?.setOnClickListener(PoliticsTypePickerClickListener(this));
        mTvAskingPoliticsObjectName?.hint = mTvAskingPoliticsObjectName?.context?.resources?.getString(R.string.please_choose_politic_object, catalogItem?.politics_identification)
        mEdAskingPoliticsTitle?.hint = mEdAskingPoliticsTitle?.context?.resources?.getString(R.string.please_enter_the_question_title, catalogItem?.politics_identification)
        findViewById<TextView>(R.id.pobjname)?.let { it.text = it.context?.resources?.getString(R.string.politics_objects, catalogItem?.politics_identification) }
        findViewById<TextView>(R.id.pobjtitle)?.let { it.text = it.context?.resources?.getString(R.string.polotics_asking_title, catalogItem?.politics_identification) }
        findViewById<TextView>(R.id.content)?.let { it.hint = it.context?.resources?.getString(R.string.please_enter_the_content_of_the_question, catalogItem?.politics_identification) }
        findViewById<TextView>(R.id.can_contact_you)?.let {
            // Types 4 and 5 use a fixed contact label; every other type, including null, formats
            // the label with politics_identification.
            if (catalogItem?.politics_type == 4 || catalogItem?.politics_type == 5) {
                it.text = it.context.resources.getString(R.string.can_letter_contract_you)
            } else {
                var identification = catalogItem?.politics_identification
                it.text = it.context.resources.getString(R.string.can_contract_you, identification)
            }
        }
        mEdAskingPoliticsTitle?.setHorizontallyScrolling(true)
        mEdAskingPoliticsContent = findViewById<EditText>(R.id.content)
        // Only shows a live count against 1000, e.g. typing "abc" shows "3/1000"; it does not cut
        // the text. The counter view is found later in initView, and the safe call skips updates
        // until then.
        mEdAskingPoliticsContent?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var length = 0
                length = if (TextUtils.isEmpty(mEdAskingPoliticsContent?.text)) 0 else mEdAskingPoliticsContent?.text!!.length
                mTvAskingPoliticsContentNumber?.text = "$length/1000"
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        mRecycler = findViewById(R.id.recyclerView)
        (mRecycler)?.run {
            // Three columns per row for the selected-media thumbnails.
            layoutManager = GridLayoutManager(activity, 3)
        }
        // Passing this as the listener routes thumbnail deletes to onDelete.
        adapter = BaoLiaoAdapter(context, this)
        mRecycler?.setAdapter(adapter)
        mTvLocation = findViewById<TextView>(R.id.tv_location)
        mTvLocation?.setOnClickListener(this)
        // A cached global address is reused when it has text; otherwise a one-shot locator runs
        // and is disposed on success or failure. If it fails, the field stays empty and onSubmit
        // blocks until the user picks a place through tv_location.
        if (AppFactoryGlobalConfig.locationAddress != null
                && !TextUtils.isEmpty(AppFactoryGlobalConfig.locationAddress.address)) {
            mTvLocation?.text = AppFactoryGlobalConfig.locationAddress.address
        } else {
            val appLocationUtils = AppLocationUtils()
            appLocationUtils.start(activity, object : AppLocationUtils.AppLocationListener {
                override fun getLocationSuccess(locationModel: AppLocationUtils.LocationModel) {
                    if (locationModel.address != null
                            && !TextUtils.isEmpty(locationModel.address.address)) {
                        mTvLocation?.text = locationModel.address.address
                    }
                    appLocationUtils.dispose()
                }

                override fun getLocationFailed() {
                    appLocationUtils.dispose()
                }
            })
        }
        mEdRealName = findViewById(R.id.b_name)
        mTvAskingPoliticsContentNumber = findViewById(R.id.tv_content_number)
        mEdPhoneNumber = findViewById(R.id.b_phone)
        mTvCancel = findViewById<TextView>(R.id.tv_cancel)
        mTvCancel?.setOnClickListener(this)
        mTvSureCommit = findViewById<TextView>(R.id.tv_sure_commit)
        mTvSureCommit?.setOnClickListener(this);
        try {
            // If the tint lookup throws, the button keeps its layout background.
            mTvSureCommit?.setBackgroundColor(DefaultBgUtil.getTintColor(getContext()))
        } catch (e: Exception) {
        }
        mImageAddPicture = findViewById<ImageView>(R.id.image_add_picture)
        mImageAddPicture?.setOnClickListener(this);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch()
    }

    /**
     * Target department id, sent as "targetDepartment"; set in initOther and possibly replaced by
     * getPoliticsCatid.
     */
    var platid: String? = "";
    override fun initOther() {
        // An explicit "targetDepartment" argument wins; an empty or missing one falls back to the
        // catalog's catid.
        platid = arguments?.getString("targetDepartment");
        if (TextUtils.isEmpty(platid)) {
            platid = catalogItem?.catid;
        }
        // The lookup runs unless the caller passes false for NEEDINVOKECONTENTLISTAPI; a missing
        // flag counts as true.
        if (fragmentArguments.getBoolean(NEEDINVOKECONTENTLISTAPI, true)) {
            getPoliticsCatid(platid);
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id;
        if (id != null && id == R.id.tv_cancel) {
            // Cancel finishes the host only for these two activity types; in any other host the
            // click does nothing.
            if (activity is NeedToAskingPoliticsActivity || activity is NavigateActivity) {
                activity?.finish()
            }
        } else if (id != null && id == R.id.tv_sure_commit) {
            onSubmit()
        } else if (id != null && id == R.id.image_add_picture) {
            pictureAndVideoSelectUtils.checkPermission(0, activity!!)
        } else if (id != null && id == R.id.tv_location) {
            // Request code 12358 is matched in onActivityResult to read the chosen PoiInfo.
            startActivityForResult(Intent(activity, BaoLiaoLocationActivity::class.java), 12358)
        }
    }


    /**
     * Completion flags for the two upload chains. Each chain sets its own flag when its queue
     * empties and then checks both, so only the chain that finishes second calls
     * addAskingPolitics. If a chain fails, its flag stays false and nothing is posted.
     */
    var imageOk = false;
    var videoOk = false;

    /**
     * The checks run in a fixed order: login, then target, title, content, name, phone (non-empty
     * and passing isMobileNO), then location. The first failure shows a toast and stops before the
     * dialog or any upload starts.
     */
    protected open fun onSubmit() {
        val userInfo: UserInfo = UserInfo.getUserInfo(activity!!)
        if (!userInfo.isLogin) {
            LoginUtils.invokeLogin(activity)
            return
        }
        val objectName = mTvAskingPoliticsObjectName?.text.toString()
        if (TextUtils.isEmpty(objectName)) {
            ToastUtil.show(activity, activity!!.resources.getString(R.string.please_choose_politic_object, catalogItem?.politics_identification))
            return
        }
        val title = mEdAskingPoliticsTitle?.text.toString()
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(activity, "请填写标题")
            return
        }
        val content = mEdAskingPoliticsContent?.text.toString()
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, "请填写内容")
            return
        }
        val realName = mEdRealName?.text.toString()
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show(activity, "请填写姓名")
            return
        }
        val phone = mEdPhoneNumber?.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(activity, "请填写正确的手机号码")
            return
        }
        if (!Utility.isMobileNO(phone)) {
            ToastUtil.show(activity, "请填写正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(mTvLocation?.text.toString())) {
            ToastUtil.show(activity, "请填写地点")
            return
        }


        dialog?.show()

        dialog?.setCanceledOnTouchOutside(false)

        // Upload results from an earlier attempt are cleared here, so a retry after a failed
        // upload starts from empty ids and URLs.
        imageOk = false
        videoOk = false
        imageIds = ""
        interactionInfoFileNameList.clear()
        interactionInfoVideoUrl = ""

        pictureAndVideoSelectUtils.videoList.clear()
        pictureAndVideoSelectUtils.imageList.clear()

        // Media are split by lower-cased MIME prefix; for example "Video/mp4" goes to videoList.
        // Items matching neither prefix are left out of the upload.
        for (localMediaWithState in pictureAndVideoSelectUtils.totalList) {
            if (localMediaWithState.pictureType.toLowerCase().startsWith("video/")) {
                pictureAndVideoSelectUtils.videoList.add(localMediaWithState)
            } else if (localMediaWithState.pictureType.toLowerCase().startsWith("image/")) {
                pictureAndVideoSelectUtils.imageList.add(localMediaWithState)
            }
        }
        // With no media, there is nothing to wait for, so the post goes out at once.
        if (pictureAndVideoSelectUtils.imageList.size == 0 && pictureAndVideoSelectUtils.videoList.size == 0) {
            //上传
            addAskingPolitics()
            return
        }

        // Created once and reused for later submits.
        if (spiderCmsApi == null) {
            spiderCmsApi = SpiderCmsApi.getSpiderCmsApi(context)
        }

        if (spiderCmsApi == null) {
            Log.e(TAG, "spiderCmsApi always null please check ")
            return
        }

        //submit image first
        submitImage()
        //submit video
        submitVideo()
    }


    /**
     * Queue of videos still to send; index 0 is the one currently uploading.
     */
    private val videoLoadLocalMedia = java.util.ArrayList<LocalMediaWithState>()

    /**
     * If there are no videos, videoOk is set at once, so the image chain alone decides when to
     * post. Otherwise the queue is filled and its head is loaded into single-entry file and
     * progress maps, using the compressed file when one exists.
     */
    private fun submitVideo() {
        if (pictureAndVideoSelectUtils.videoList.size == 0) {
            videoOk = true
            return
        }

        videoLoadLocalMedia.clear()
        videoLoadLocalMedia.addAll(pictureAndVideoSelectUtils.videoList)

        if (videoLoadLocalMedia.size > 0) {
            videoFileList.clear()
            videoProgressMap.clear()

            if (videoLoadLocalMedia[0].localMedia.isCompressed) {
                videoFileList[videoLoadLocalMedia[0]] = File(videoLoadLocalMedia[0].localMedia.compressPath)
            } else {
                videoFileList[videoLoadLocalMedia[0]] = File(videoLoadLocalMedia[0].localMedia.path)
            }
            videoProgressMap[videoLoadLocalMedia[0]] = Progress(videoLoadLocalMedia[0])
            //submit one
            submitVideoAudioSingle()
        }

    }

    /**
     * Holds only the file currently being uploaded, keyed by its item so its Progress can find its
     * thumbnail.
     */
    internal var videoFileList: MutableMap<LocalMediaWithState, File> = HashMap()

    internal var videoProgressMap: MutableMap<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> = HashMap()

    /**
     * Comma-joined video URLs, e.g. "u1" after the first upload and "u1,u2" after the second.
     */
    var interactionInfoVideoUrl = ""
    /**
     * One entry per uploaded video, in upload order; addAskingPolitics turns it into the
     * url-to-path JSON.
     */
    var interactionInfoFileNameList = ArrayList<VideoReturnData>()

    /**
     * Sends the current head of videoLoadLocalMedia, with TenantID both as a form part and in the
     * URL query. Callbacks that arrive after the fragment has lost its activity are dropped.
     */
    private fun submitVideoAudioSingle() {
        val params = HashMap<String?, RequestBody?>()
        params["TenantID"] = VMSApi.convertToRequestBody(getString(R.string.tenantid))
        params["type"] = VMSApi.convertToRequestBody("video")
        var uploadUrl = "servlet/BlUploadServlet?TenantID=" + getString(R.string.tenantid)
        val call = VMSApi.getBlApi().uploadVideo(uploadUrl, params, VMSApi.filesToMultipartBodyParts(videoFileList, videoProgressMap))
        call.enqueue(object : Callback<SubmitVideoReturnData?> {
            override fun onResponse(call: Call<SubmitVideoReturnData?>, response: Response<SubmitVideoReturnData?>) {
                if (activity == null) {
                    return
                }
                try {
                    // A null body or an empty data list throws here and ends in the catch, which
                    // stops the chain with a failure toast. Only data[0] of each response is used.
                    if (response.body()!!.isState) {

                        val data = response.body()!!.data
                        if (TextUtils.isEmpty(interactionInfoVideoUrl)) {
                            interactionInfoVideoUrl = data[0].url
                        } else {
                            interactionInfoVideoUrl = interactionInfoVideoUrl + "," + data[0].url
                        }
                        interactionInfoFileNameList.add(data[0])
                        // The finished head is popped; if more remain, the maps are rebuilt for
                        // the new head and the method calls itself, so videos go strictly one
                        // after another.
                        if (videoLoadLocalMedia.size > 0) {
                            videoLoadLocalMedia.removeAt(0)
                        }

                        if (videoLoadLocalMedia.size > 0) {
                            videoFileList.clear()
                            videoProgressMap.clear()
                            videoProgressMap[videoLoadLocalMedia[0]] = Progress(videoLoadLocalMedia[0])

                            if (videoLoadLocalMedia[0].localMedia.isCompressed) {
                                videoFileList[videoLoadLocalMedia[0]] = File(videoLoadLocalMedia[0].localMedia.compressPath)
                            } else {
                                videoFileList[videoLoadLocalMedia[0]] = File(videoLoadLocalMedia[0].localMedia.path)
                            }

                            //提交下一个
                            submitVideoAudioSingle()
                        } else {
                            videoOk = true
                        }

                        if (imageOk && videoOk) {
                            addAskingPolitics()
                        }

                    } else {
                        // A false state stops the chain; videoOk stays false, so the form is not
                        // posted.
                        Utility.showToast(activity, getString(R.string.baoliao_upload_video_fail))
                        dialog?.dismiss()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "submitVideoAudioSingle response error", e)
                    Utility.showToast(activity, getString(R.string.baoliao_upload_video_fail))
                    dialog?.dismiss()
                }
            }

            override fun onFailure(call: Call<SubmitVideoReturnData?>, t: Throwable) {
                if (activity == null) {
                    return
                }
                Utility.showToast(activity, getString(R.string.baoliao_upload_video_fail))
                dialog?.dismiss()
            }
        })
    }


    /**
     * Queue of images still to send, handled the same way as videoLoadLocalMedia.
     */
    internal var upImageLoadLocalMedia: MutableList<LocalMediaWithState> = ArrayList()
    private var spiderCmsApi: SpiderCmsApi.ISpiderCmsApi? = null

    /**
     * With no images, imageOk is set synchronously before submitVideo runs, so the video chain's
     * last callback sees both flags true.
     */
    private fun submitImage() {

        if (pictureAndVideoSelectUtils.imageList.size == 0) {
            imageOk = true
            return
        }

        if (pictureAndVideoSelectUtils.imageList.size > 0) {
            upImageLoadLocalMedia.clear()
            upImageLoadLocalMedia.addAll(pictureAndVideoSelectUtils.imageList)
        }

        if (upImageLoadLocalMedia.size > 0) {
            fileList.clear()
            imageProgressMap.clear()

            if (upImageLoadLocalMedia[0].localMedia.isCompressed) {
                fileList[upImageLoadLocalMedia[0]] = File(upImageLoadLocalMedia[0].localMedia.compressPath)
            } else {
                fileList[upImageLoadLocalMedia[0]] = File(upImageLoadLocalMedia[0].localMedia.path)
            }

            imageProgressMap[upImageLoadLocalMedia[0]] = Progress(upImageLoadLocalMedia[0])
            upLoadImageSingle()
        }


    }

    /**
     * Comma-joined ids from each image upload, e.g. returnIDs [11] then [12] give "11,12"; posted
     * as "images".
     */
    var imageIds = ""

    internal var fileList: MutableMap<LocalMediaWithState, File> = HashMap()
    internal var imageProgressMap: MutableMap<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> = HashMap()

    /**
     * Success needs state == 200; any other state shows the server's message and stops the chain.
     * Only returnIDs[0] of each response is kept. An exception dismisses the dialog without a
     * toast.
     */
    private fun upLoadImageSingle() {
        val params = HashMap<String?, RequestBody?>()
        spiderCmsApi!!.uploadImages(params, CMSApi.filesToMultipartBodyParts(fileList, imageProgressMap), getString(R.string.tenantid))
                .enqueue(object : Callback<PoliticsSubmitImageReturnData?> {
                    override fun onResponse(call: Call<PoliticsSubmitImageReturnData?>, response: Response<PoliticsSubmitImageReturnData?>) {
                        if (activity == null) {
                            return
                        }
                        try {
                            if (response.body()!!.state == 200) {
                                val data = response.body()!!.data
                                if (TextUtils.isEmpty(imageIds)) {
                                    imageIds = data.returnIDs[0].toString()
                                } else {
                                    imageIds = imageIds + "," + data.returnIDs[0]
                                }
                                if (upImageLoadLocalMedia.size > 0) {
                                    upImageLoadLocalMedia.removeAt(0)
                                }
                                if (upImageLoadLocalMedia.size > 0) {
                                    fileList.clear()
                                    imageProgressMap.clear()
                                    imageProgressMap[upImageLoadLocalMedia[0]] = Progress(upImageLoadLocalMedia[0])

                                    if (upImageLoadLocalMedia[0].localMedia.isCompressed) {
                                        fileList[upImageLoadLocalMedia[0]] = File(upImageLoadLocalMedia[0].localMedia.compressPath)
                                    } else {
                                        fileList[upImageLoadLocalMedia[0]] = File(upImageLoadLocalMedia[0].localMedia.path)
                                    }
                                    //提交下一个
                                    upLoadImageSingle()
                                } else {
                                    imageOk = true
                                }
                                if (imageOk && videoOk) {
                                    addAskingPolitics()
                                }
                            } else {
                                Utility.showToast(activity, response.body()!!.message)
                                dialog?.dismiss()
                            }
                        } catch (e: Exception) {
                            dialog?.dismiss()
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(call: Call<PoliticsSubmitImageReturnData?>, t: Throwable) {
                        if (activity == null) {
                            return
                        }
                        Utility.showToast(activity, getString(R.string.baoliao_upload_image_fail))
                        dialog?.dismiss()
                    }
                })
    }

    /**
     * Key of the type chosen through request code 20; posted only when non-empty.
     */
    var classification: String? = null;

    private fun addAskingPolitics() {
        // activity!! throws if the fragment has been detached by the time the last upload answers.
        val userInfo: UserInfo = UserInfo.getUserInfo(activity!!)

        val connectionContent = mEdAskingPoliticsContent?.text.toString()
        var realyName = mEdRealName?.text.toString()
        val mobile = mEdPhoneNumber?.text.toString()
        if (TextUtils.isEmpty(mTvLocation?.text.toString())) {
            val locationAddress: Address? = AppFactoryGlobalConfig.locationAddress
            locationAddress?.address
        }
        if (TextUtils.isEmpty(realyName)) {
            // Falls back to the account's real name when the field is blank.
            realyName = userInfo.realName
        }
        val params = HashMap<String?, String?>()

        // Defaults to "1" when the catalog has no politics_type.
        params["type"] = (catalogItem?.politics_type ?: 1).toString()

        // The cast throws if the layout lacks a CheckBox with this id.
        val cb_allow_contact = mRootView.findViewById<View>(R.id.cb_allow_contact) as CheckBox
        val allowConnections = cb_allow_contact.isChecked

        // When contact is allowed, both name and phone must be present, or nothing is posted.
        if (allowConnections) {
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(realyName)) {
                ToastUtil.showCustomView(activity!!, "姓名和联系电话不能为空")
                return
            }
        }

        if (!TextUtils.isEmpty(classification)) {
            params["classification"] = classification.toString()
        }

        params["allowConnection"] = if (allowConnections) "1" else "0"
        params["nickName"] = userInfo.nickname
        params["realyName"] = realyName
        params["mobile"] = mobile
        params["avatar"] = userInfo.avatar
        params["address"] = mTvLocation?.text.toString()
        params["userId"] = userInfo.userid
        params["title"] = mEdAskingPoliticsTitle?.text.toString()
        params["content"] = connectionContent
        // The video fields are sent only when at least one video uploaded.
        if (!TextUtils.isEmpty(interactionInfoVideoUrl)) {
            params["interactionInfoVideoUrl"] = interactionInfoVideoUrl

            // Built by concatenation, one "url":"path" pair per uploaded video, e.g.
            // {"u1":"p1","u2":"p2"}.
            var interactionInfoFileName = "{"

            for (data in interactionInfoFileNameList) {
                if (interactionInfoFileName == "{") {
                    interactionInfoFileName = interactionInfoFileName + "\"" + data.url + "\":\"" + data.path + "\""
                } else {
                    interactionInfoFileName = interactionInfoFileName + ",\"" + data.url + "\":\"" + data.path + "\""
                }
            }
            interactionInfoFileName = interactionInfoFileName + "}"

            Log.d(TAG, "interactionInfoFileName ::::  $interactionInfoFileName")
            params["interactionInfoFileName"] = interactionInfoFileName
        }
        if (!TextUtils.isEmpty(imageIds)) {
            params["images"] = imageIds
        }
        // Without a resolved target department the key is left out rather than sent empty.
        if (!TextUtils.isEmpty(platid)) {
            params["targetDepartment"] = platid!!
        }

        DataInvokeUtil.getLanmeLorApi().addPolitics(params).compose(RxUtils.schedulersTransformer()).subscribe(object : Observer<JSONObject> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
            }

            // The result is read as a JSON object whose boolean "state" decides success; on
            // success the server's "message" is shown and the success hook runs.
            override fun onNext(result: JSONObject) {
                dialog?.dismiss()

                if (result.optBoolean("state")) {
                    Utility.showToast(activity, result.optString("message"))
                    Log.d(TAG, "addPolitics onNext result : $result")

                    onAddAskingPoliticsSuccess()
                } else {
                    Utility.showToast(activity, "上传失败")
                }
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "addPolitics  error " + e.message)
                dialog?.dismiss()
                Utility.showToast(activity, "上传失败")
            }
        })
    }

    /**
     * Finishes the host only for the two known activity types; clearData runs either way, so an
     * embedded form is reset for reuse.
     */
    protected open fun onAddAskingPoliticsSuccess() {
        if (activity is NeedToAskingPoliticsActivity || activity is NavigateActivity) {
            activity?.finish()
        }
        clearData()
    }

    /**
     * Empties the text fields, the selection lists and the video upload state. Location,
     * classification, imageIds and interactionInfoVideoUrl are kept; onSubmit resets the last two
     * before the next upload.
     */
    fun clearData() {
        findViewById<TextView>(R.id.ed_asking_politics_title).text = ""
        findViewById<TextView>(R.id.content).text = ""
        findViewById<TextView>(R.id.b_name).text = ""
        findViewById<TextView>(R.id.b_phone).text = ""
        adapter?.selectList?.clear()
        videoLoadLocalMedia.clear()
        pictureAndVideoSelectUtils.imageList.clear()
        pictureAndVideoSelectUtils.totalList.clear()
        pictureAndVideoSelectUtils.videoList.clear()
        adapter?.notifyDataSetChanged()

        interactionInfoFileNameList.clear()
        videoFileList.clear()
        videoProgressMap.clear()
    }

    /**
     * Asks the content list API for catid and reads data.meta. If meta has a non-empty catid
     * (missing keys default to the passed catid), it replaces platid, and a non-empty catname
     * replaces the target name. For example, meta {catid:"57", catname:"X"} gives platid "57" and
     * the name "X". If meta is absent, nothing changes.
     */
    fun getPoliticsCatid(catid: String?) {
        if (TextUtils.isEmpty(catid)) {
            return
        }
        DataInvokeUtil.getLanmeLorApi().getContentList(catid, 1, 1, "").compose(RxUtils.schedulersTransformer())
                .subscribe(
                        Consumer { jsonObject ->
                            var platid: String? = null
                            (jsonObject.optJSONObject("data")?.let {
                                it.optJSONObject("meta")?.let {
                                    platid = it.optString("catid", catid)
                                }
                            })
                            if (platid != null && platid!!.isNotEmpty()) {
                                this@NeedToAskingPoliticsFragment.platid = platid
                                val catname = jsonObject.optJSONObject("data")?.let {
                                    return@let it.optJSONObject("meta")?.let {
                                        return@let it.optString("catname", "")
                                    }
                                }

                                if (!TextUtils.isEmpty(catname)) {
                                    mTvAskingPoliticsObjectName?.text = (catname)
                                }
                            }

                            Log.w("APPTAG", platid.toString())

                        },
                        PoliticsCatidErrorLogger)

    }

    /**
     * The selection helper gets the first look; when it consumes the result, the grid is refreshed
     * and super is not called.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (pictureAndVideoSelectUtils.onActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult deal by pictureAndVideoSelectUtils")
            adapter?.notifyDataSetChanged()
            return
        }
        // A location result with data sets the address and returns without calling super; a null
        // PoiInfo leaves the field unchanged.
        if (requestCode == 12358 && data != null) {
            val poiInfo = data.getParcelableExtra<PoiInfo>("location")
            if (poiInfo != null) mTvLocation?.text = poiInfo.address
            return
        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            var letters: AppfacLetterResult.LetterItem? = null;
            if (data?.getParcelableExtra<AppfacLetterResult.LetterItem>(Intent.ACTION_ATTACH_DATA) != null) {

                letters = data.getParcelableExtra<AppfacLetterResult.LetterItem>(Intent.ACTION_ATTACH_DATA)
                if (letters != null) {
                    this.classification = letters.key;
                    appfac_typelist?.text = letters.`val`;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The adapter shares the helper's totalList, so the same index is valid in both, which
     * Progress relies on.
     */
    override fun selectResult(totalList: List<LocalMediaWithState>) {
        adapter?.let {
            adapter!!.selectList = totalList
        }
    }

    /**
     * Removal is delegated to the selection helper, which owns totalList.
     */
    override fun onDelete(deleteItem: LocalMediaWithState) {
        pictureAndVideoSelectUtils.removeItem(deleteItem)
    }

    /**
     * Upload callbacks for one item. Each call finds the item's current index in totalList and
     * updates the same index in the adapter's list, then redraws the grid.
     */
    inner class Progress(
            var localMedia: LocalMediaWithState) : ProgressRequestBody.UploadCallbacks {
        override fun onProgressUpdate(percentage: Int) {
            try {
                // If the item was removed, indexOf gives -1; the lookup below then throws and the
                // catch drops the update.
                val position = pictureAndVideoSelectUtils.totalList.indexOf(localMedia)
                adapter!!.selectList[position]!!.progress = percentage
                adapter!!.notifyDataSetChanged()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        override fun onError() {
            Log.d(TAG, "Progress  onError ")
        }

        /**
         * Marks the thumbnail as fully uploaded (100 and isState true); items no longer in
         * totalList are skipped.
         */
        override fun onFinish() {
            Log.d(TAG, "Progress  onFinish position")
            val position = pictureAndVideoSelectUtils.totalList.indexOf(localMedia)
            if (position < 0) return
            adapter!!.selectList[position]!!.progress = 100
            adapter!!.selectList[position]!!.isState = true
            adapter!!.notifyDataSetChanged()
        }


    }

    /**
     * Argument keys: TITLE prefills the target name, and NEEDINVOKECONTENTLISTAPI turns off the
     * catid lookup in initOther.
     */
    companion object {
        const val TITLE = "title"
        const val NEEDINVOKECONTENTLISTAPI = "needInvokeContentListApi"
    }
}
