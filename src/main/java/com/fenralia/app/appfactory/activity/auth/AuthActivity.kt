/*
 * Runs a form for applying as a personal or enterprise author, chosen by the "isPerson" extra.
 * onCreate reads the intent extras, builds the shared fields in initUi, shows or hides the
 * enterprise-only sections in initEnterpriseUi, and may request the user's existing media info. It
 * then applies the read-only mode and may hide the ID card section. submit checks the fields in a
 * fixed order and copies text into dataMap and image paths into imageMap before calling
 * authViewModel.joinSpider. The joinResultData observer set up in initUi restores the submit
 * button and closes the screen on success.
 */
package com.fenralia.app.appfactory.activity.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.viewmodel.AuthViewModel
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.SpiderAuthTypeData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.lanmelor.details.been.info.SelfMediaInfoMode

import de.hdodenhof.circleimageview.CircleImageView

class AuthActivity : BaseBackActivity() {
    /**
     * Path of the front ID card image. submit requires it only when needUserIdCard is true and
     * sends it in imageMap under idcard_positive.
     */
    internal var sfzFacePath: String = ""
    /**
     * Path of the back ID card image, with the same rule as sfzFacePath, sent under
     * idcard_other_side.
     */
    internal var sfzFangPath: String = ""
    /**
     * Path of the enterprise letter image. checkCompany requires it for enterprise forms and sends
     * it under check_prove.
     */
    internal var checkProvePath: String = ""
    /**
     * Assigned in initUi only after the login check passes. onActivityResult offers each result to
     * it before the base class sees it.
     */
    internal lateinit var pictureAndVideoSelectUtils: PictureAndVideoSelectUtils
    /**
     * Stays null unless initUi ran past its login check. submit and initUi reach it through ?. for
     * that reason.
     */
    internal var authViewModel: AuthViewModel? = null
    /**
     * Enterprise author types from the "business" extra. The tag on tv_type holds an index into
     * this list, and submit reads authorTypeId at that index.
     */
    internal var business: ArrayList<SpiderAuthTypeData.Bus>? = null
    /**
     * Read from the "isPerson" extra and defaults to true, so a missing extra gives the personal
     * form.
     */
    private var isPerson = true
    /**
     * Personal author type from the "person" extra. submit dereferences it with !!, so a personal
     * form needs this extra.
     */
    private var person: SpiderAuthTypeData.Person? = null
    /**
     * Loading overlay. It is visible only between a submit call and the joinResultData callback.
     */
    internal var loadView: View? = null
    private var canEdit=true
    /**
     * False only for a personal form when the server config hides the ID card. Then the ID card
     * section is hidden and the ID card images are neither required nor sent.
     */
    private var needUserIdCard = true
    override fun getLayoutResID(): Int {
        return R.layout.activity_auth
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both mode flags must be read before initUi and initEnterpriseUi, because those methods
        // branch on them.
        isPerson = intent.getBooleanExtra("isPerson",true);
        canEdit=intent.getBooleanExtra("canEdit",true)
        if (isPerson) {

            person = intent.getParcelableExtra<SpiderAuthTypeData.Person>("person")

        } else {
            // An empty list finishes the activity with a toast. A null list, from a missing extra,
            // passes this check.
            business = intent.getParcelableArrayListExtra<SpiderAuthTypeData.Bus>("business")
            if (business?.isEmpty() == true) {
                this.toast("类型获取失败！暂时不能进行企业认证")
                finish()
            }
        }
        // initUi runs before initEnterpriseUi, so the enterprise title set there replaces the
        // personal title set in initUi.
        initUi()
        initEnterpriseUi();
        val mUserInfo = UserInfo.getUserInfo(this)
        // Shows a privacy notice and fetches the user's media number info only for a logged-in
        // user whose status is not 1. The response goes to SelfMediaInfoObserver.
        if (mUserInfo.isLogin&&mUserInfo.status != 1) {
            ToastUtil.showGrayCustomView(
                this,
                "为了保护隐私，部分敏感信息不予展示！",
                Color.GRAY
            )
            DataInvokeUtil.getLanmeLorApi().getSelfMediaNumberInfo(
                mUserInfo.spider_userid, mUserInfo.access_token
            ).compose(TransUtils.fastJSonTransform(SelfMediaInfoMode::class.java))
                .compose(RxUtils.schedulersTransformer<SelfMediaInfoMode>())
                .subscribe(SelfMediaInfoObserver(this))
        }
        // Must come after initUi. setOnClickListener makes a view clickable, so calling this
        // earlier would let initUi undo the read-only state.
        setCanEdit()
        // Example: a personal form with is_hidden_join_spider_idcard true gives false. Every
        // enterprise form gives true, whatever the config says.
        needUserIdCard = !isPerson || !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.is_hidden_join_spider_idcard
        if (!needUserIdCard) {
            findViewById<ConstraintLayout>(R.id.const_user_id_card_container).visibility = GONE
        }
    }

    /**
     * Locks or unlocks every input by setting isClickable on the pickers, images and submit
     * button, and isFocusable on the text fields.
     */
    private fun setCanEdit() {
        findViewById<TextView>(R.id.tv_type).isClickable=canEdit
        findViewById<EditText>(R.id.ed_introduction).isFocusable=canEdit
        findViewById<EditText>(R.id.ed_description).isFocusable=canEdit
        findViewById<TextView>(R.id.tv_tag).isClickable=canEdit
        findViewById<EditText>(R.id.ed_company_name).isFocusable=canEdit
        findViewById<EditText>(R.id.ed_company_address).isFocusable=canEdit
        findViewById<EditText>(R.id.ed_org_code).isFocusable=canEdit
        findViewById<EditText>(R.id.ed_operator_name).isFocusable=canEdit
        findViewById<EditText>(R.id.ed_identification_number).isFocusable=canEdit
        findViewById<ImageView>(R.id.img_card_zheng).isClickable=canEdit
        findViewById<ImageView>(R.id.img_card_fang).isClickable=canEdit
        findViewById<EditText>(R.id.ed_phone_number).isFocusable=canEdit
        findViewById<EditText>(R.id.ed_email).isFocusable=canEdit
        findViewById<ImageView>(R.id.image_letter).isClickable=canEdit
        findViewById<TextView>(R.id.tv_submit).isClickable=canEdit
        // In read-only mode, grays out submit, puts a privacy hint in the text fields, swaps the
        // letter picker for its tip view and resets both card images to empty placeholders.
        if (!canEdit){
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_gray_radius17)
            findViewById<EditText>(R.id.ed_introduction).hint = "隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_description).hint = "隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_company_name).hint = "隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_company_address).hint = "隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_org_code).hint = "隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_operator_name).hint = "隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_identification_number).hint = "隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_phone_number).hint = "隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_email).hint = "隐私保护，该数据不显示"
            findViewById<ImageView>(R.id.image_letter).visibility=View.GONE
            findViewById<EditText>(R.id.ed_letter_tip).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.img_card_zheng).setImageResource(R.drawable.sfz_face_empty)
            findViewById<ImageView>(R.id.img_card_fang).setImageResource(R.drawable.sfz_fang_empty)
        }
    }

    /**
     * Returns early for a logged-out user. In that case the overlay, view model, observers,
     * listeners and picture utility are never set up.
     */
    private fun initUi() {
        setTitle("个人认证")
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            return
        }
        loadView = findViewById(R.id.loadingLayout)
        // Any click listener makes the overlay consume taps, so the views beneath it cannot be
        // pressed while it is shown.
        loadView?.setOnClickListener(NoOpClickListener)
        loadView?.setBackgroundColor(Color.TRANSPARENT)
        loadView?.visibility=GONE
        authViewModel = ViewModelProvider(this).get(AuthViewModel::class.java)
        if (authViewModel!=null) {
            // Success and failure both re-enable submit and hide the overlay. Only a non-null
            // result with isState true sets RESULT_OK and finishes. Otherwise the error
            // description is shown, and a missing description becomes the text "null".
            authViewModel!!.joinResultData?.observe(this, androidx.lifecycle.Observer {
                findViewById<TextView>(R.id.tv_submit).isClickable = true
                findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_red_radius6)
                loadView?.visibility=GONE
                if (it != null && it.isState) {
                    this.toast("提交成功!")
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    this.toast(it?.error?.description.toString())
                }
            })
        }
        var imageUrl = userInfo.avatar
        GlideUtils.loadUrl(
            imageUrl,
            findViewById<CircleImageView>(R.id.image_user_icon)
        )
        findViewById<TextView>(R.id.tv_user_nick_name).text = userInfo.nickname
        //监听文本输入
        findViewById<EditText>(R.id.ed_introduction).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Rewrites the counter after each edit. Example: 37 characters gives "37/100". The
            // counter only reports the length and does not cap it.
            override fun afterTextChanged(s: Editable?) {
                val size = if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_introduction).text))
                    0
                else
                    findViewById<EditText>(R.id.ed_introduction).text.length

                findViewById<TextView>(R.id.tv_introduction_number)?.text =
                    "$size/100"
            }

        })
        //监听文本输入
        findViewById<EditText>(R.id.ed_description).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Same counter for the description field against 120. Example: an empty field gives
            // "0/120".
            override fun afterTextChanged(s: Editable?) {
                val size = if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_description).text))
                    0
                else
                    findViewById<EditText>(R.id.ed_description).text.length

                findViewById<TextView>(R.id.tv_description_num)?.text =
                    "$size/120"
            }

        })
        // Requests the tags with the user's token. submit later reads authViewModel.subscribeItems
        // at the index stored in tv_tag's tag.
        authViewModel?.getTags(userInfo.access_token)
        findViewById<TextView>(R.id.tv_tag).setOnClickListener(TagPickerClickListener(this))
        findViewById<TextView>(R.id.tv_type).setOnClickListener(TypePickerClickListener(this))
        // Preselects the first enterprise type and stores index 0 as the tag, so submit has a
        // valid index even if no type is picked.
        if (business != null&&!business!!.isEmpty()) {


            findViewById<TextView>(R.id.tv_type).text = business?.get(0)?.authorTypeName
            findViewById<TextView>(R.id.tv_type).tag=0

        }
        //初始化图片视频选择类
        pictureAndVideoSelectUtils = PictureAndVideoSelectUtils(this, 1)
        // The front card, back card and letter images each get their own listener that takes this
        // activity.
        findViewById<ImageView>(R.id.img_card_zheng).setOnClickListener(FrontCardClickListener(this))
        findViewById<ImageView>(R.id.img_card_fang).setOnClickListener(BackCardClickListener(this))
        findViewById<ImageView>(R.id.image_letter).setOnClickListener(ProveClickListener(this))
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(View.OnClickListener{submit()})
    }

    /**
     * The five enterprise-only containers are shown only for enterprise forms. Their fields are
     * the ones checkCompany validates.
     */
    private fun initEnterpriseUi() {
        if (!isPerson) {
            setTitle("企业认证")
            findViewById<ConstraintLayout>(R.id.cons_mechanism_name_container).visibility=VISIBLE
            findViewById<ConstraintLayout>(R.id.cons_mechanism_address_container).visibility=VISIBLE
            findViewById<ConstraintLayout>(R.id.cons_mechanism_code_container).visibility=VISIBLE
            findViewById<ConstraintLayout>(R.id.cons_letter_container).visibility=VISIBLE
            findViewById<ConstraintLayout>(R.id.cons_type_container).visibility=VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cons_mechanism_name_container).visibility=GONE
            findViewById<ConstraintLayout>(R.id.cons_mechanism_address_container).visibility=GONE
            findViewById<ConstraintLayout>(R.id.cons_mechanism_code_container).visibility=GONE
            findViewById<ConstraintLayout>(R.id.cons_letter_container).visibility=GONE
            findViewById<ConstraintLayout>(R.id.cons_type_container).visibility=GONE
        }
    }




    /**
     * The picture utility gets the first chance at each result. When it reports the result as
     * handled, super.onActivityResult is skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val dealByPictureAndVideoSelectUtils =
                pictureAndVideoSelectUtils.onActivityResult(requestCode, resultCode, data)
        if (dealByPictureAndVideoSelectUtils) {
            Log.d(TAG, "onActivityResult deal by pictureAndVideoSelectUtils")
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Each check shows a toast and returns before anything is sent, so the user sees only the
     * first field that fails. A logged-out user gets no message at all.
     */
    private fun submit() {
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            return
        }
        if (TextUtils.isEmpty(userInfo.spider_userid)) {
            this.toast("spider userid 不能为空")
            return
        }
        val dataMap = hashMapOf<String, Any>()
        dataMap["spider_userid"] = userInfo.spider_userid
        dataMap["nickname"] = userInfo.nickname
        // For enterprise forms, tv_type's tag is cast to Int and used as an index into business. A
        // null tag falls back to index 0. Example: tag 2 gives business[2].authorTypeId.
        var authTypeId = if (isPerson) {
            person!!.authorTypeId
        } else {
            business!![findViewById<TextView>(R.id.tv_type)?.tag?.let {
                (it as Int?)!!
            } ?: 0].authorTypeId
        }
        dataMap["author_typeid"] = authTypeId
        // A tag must be both shown as text and stored as an index. Text alone is rejected.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_tag).text.trim())||findViewById<TextView>(R.id.tv_tag).tag==null){
            this.toast("请选择标签")
            return
        }
        // The tag index selects the entry in subscribeItems, and item!! requires that entry to
        // exist.
        val item =
            authViewModel?.subscribeItems?.value?.get(findViewById<TextView>(R.id.tv_tag).tag as Int)
        val authorTagId = item!!.authorTagId
        dataMap["author_tagid"] = authorTagId
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_introduction).text.toString())) {
            this.toast("请输入简介")
            return
        }
        dataMap["description"] = findViewById<EditText>(R.id.ed_introduction).text.toString()
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_description).text.toString())) {
            this.toast("请输入描述")
            return
        }
        dataMap["account_introduction"] = findViewById<EditText>(R.id.ed_description).text.toString()
        val avatar = userInfo.avatar
        dataMap["avatar"] = avatar

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_operator_name).text.toString())) {
            this.toast("请输入运营者姓名")
            return
        }
        dataMap["real_name"] = findViewById<EditText>(R.id.ed_operator_name).text.toString()
        // The ID number must be non-empty and pass Utility.isIDNumber. This check applies even
        // when the ID card images are not needed.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_identification_number).text.toString()) ||
            !Utility.isIDNumber(findViewById<EditText>(R.id.ed_identification_number).text.toString())) {
            this.toast("请输入运营者身份证号")
            return
        }
        dataMap["idcard"] = findViewById<EditText>(R.id.ed_identification_number).text.toString()
        // Only Utility.isMobileNO is checked here, and its result alone decides whether an empty
        // field passes.
        if (!Utility.isMobileNO(findViewById<EditText>(R.id.ed_phone_number).text.toString())) {
            this.toast("请输入正确的手机号码")
            return
        }
        dataMap["real_phone"] = findViewById<EditText>(R.id.ed_phone_number).text.toString()
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_email).text.toString()) ||
            !Utility.isEmail(findViewById<EditText>(R.id.ed_email).text.toString())) {
            this.toast("请输入邮箱")
            return
        }
        dataMap["author_email"] = findViewById<EditText>(R.id.ed_email).text.toString()


        val imageMap = hashMapOf<String, String>()

        // Enterprise checks run before the ID card image checks. A true return means checkCompany
        // has already shown its toast.
        if (checkCompany(dataMap, imageMap)) return
        if (TextUtils.isEmpty(sfzFacePath)&&needUserIdCard) {
            this.toast("请选身份证正面照")
            return
        }
        // The path is stored even when empty, because the block below removes it when
        // needUserIdCard is false.
        imageMap["idcard_positive"] = sfzFacePath
        if (TextUtils.isEmpty(sfzFangPath)&&needUserIdCard) {
            this.toast("请选身份证反面照")
            return
        }
        imageMap["idcard_other_side"] = sfzFangPath
        // the ID card images themselves are sent through imageMap
        dataMap["idcard_positive"] = ""
        dataMap["idcard_other_side"] = ""
        // Example: a personal form with the ID card hidden ends with an empty imageMap. An
        // enterprise form keeps only check_prove plus both card paths.
        if(!needUserIdCard){
            imageMap.remove("idcard_positive")
            imageMap.remove("idcard_other_side")
        }
        // Sends the two maps with the user id, the tenant id string resource and the spider server
        // address from the app config.
        authViewModel?.joinSpider(
                dataMap,
                imageMap,
                userInfo.spider_userid,
                resources.getString(R.string.tenantid),
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).spider,
                this
        )
        // Disables submit and shows the overlay until the joinResultData observer reverts both.
        // This blocks repeat submissions while a request is running.
        findViewById<TextView>(R.id.tv_submit).isClickable = false
        findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_gray_radius17)
        loadView?.visibility=VISIBLE
    }
    /**
     * Does nothing and returns false for personal forms. For enterprise forms it checks name,
     * address, credit code and letter in that order, adds each value as it passes, and returns
     * true at the first gap.
     */
    private fun checkCompany(dataMap: HashMap<String, Any>, imageMap: HashMap<String, String>): Boolean {
        if (!isPerson) {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_company_name).text.toString())) {
                this.toast("请输入机构名称")
                return true
            }
            dataMap["company_name"] = findViewById<EditText>(R.id.ed_company_name).text.toString()
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_company_address).text.toString())) {
                this.toast("请输入机构地址")
                return true
            }
            dataMap["company_address"] =findViewById<EditText>(R.id.ed_company_address).text.toString()
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_org_code).text.toString())) {
                this.toast("请输入机构信用代码")
                return true
            }
            dataMap["credit_code"] = findViewById<EditText>(R.id.ed_org_code).text.toString()
            if (TextUtils.isEmpty(checkProvePath)) {
                this.toast("请选择入住公函")
                return true
            }
            imageMap["check_prove"] = checkProvePath
        }
        return false
    }
}
