/*
 * Shows the sub-replies under one reply and lets the user post a new one. onCreate wires the
 * views, creates a PoliticsReplyCtrl and calls onRefresh. onRefresh asks the controller for the
 * list, which answers through getReplySubDataResult. A tap on appfacIcon sends politicsAddReply,
 * whose answer arrives in replySubmitResult and triggers another onRefresh on success. finish
 * releases the controller.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.adapter.PoliticsSubReplyDetailAdapter
import com.dralania.controller.IReplySubDataResult
import com.dralania.controller.IReplySubmitResult
import com.dralania.controller.PoliticsReplyCtrl
import com.dralania.model.reply.ReplySubDataResult

/**
 * 功能：政民互动回复回复详情页
 */
class PoliticsReplyActivity : BaseBackActivity(), IReplySubDataResult, IReplySubmitResult {
    /**
     * These lateinit views are assigned in onCreate. Touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appfacComment: EditText
    lateinit var appfacIcon: View
    lateinit var appfacPublish: View
    /**
     * This is the callback for politicsAddReply. On success it reloads the list and clears the
     * input. The keyboard is hidden whether or not the post succeeded.
     */
    override fun replySubmitResult(state: Boolean) {

        if (state) {
            this.onRefresh();
            this.appfacComment.setText(null)
            ToastUtil.show(this, "发布成功")
        } else {
            ToastUtil.show(this, "发布失败")
        }
        hideKeyBroad();
    }


    /**
     * id reads and writes the private replyId, which onCreate sets from the REPLY_ID extra.
     * onRefresh and the submit handler read REPLY_ID from the intent, not from this property.
     */
    var id: String?
        get() = replyId
        set(value) {
            replyId = value
        }

    override fun getLayoutResID(): Int {
        return R.layout.politics_reply;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is the REPLY_USER_NAME extra followed by a fixed suffix.
        title = intent.getStringExtra("REPLY_USER_NAME") + "的回复"

        appfacPublish = findViewById(R.id.appfacPublish)

        appfacIcon = findViewById(R.id.appfacIcon)
        appfacComment = findViewById(R.id.appfacComment)

        val navigateArg = intent.getParcelableExtra(NavigateArg) as ICatalogNav

        appfacComment.hint =
            resources.getString(R.string.can_politic_object_reanswer, navigateArg?.politics_identification)

        // Pull-to-refresh and load-more are both off. The list changes only when onRefresh is
        // called.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val linearLayoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerView.layoutManager = linearLayoutManager
        // The controller must exist before onRefresh below, because onRefresh uses the lateinit
        // controller.
        controller = PoliticsReplyCtrl();
        replyId = intent.getStringExtra(REPLY_ID);

        // IS_SELF_PUBLISH defaults to false, so appfacPublish stays hidden unless the launcher
        // passes true.
        if (intent.getBooleanExtra(IS_SELF_PUBLISH, false)) {
            appfacPublish.visibility = android.view.View.VISIBLE
        } else {
            appfacPublish.visibility = android.view.View.GONE
        }


        onRefresh()
        //评论提交
        appfacIcon.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) //发布
            {

                // Only an empty field is rejected, so whitespace-only text is still sent. With
                // empty text nothing happens and no message is shown.
                if (!TextUtils.isEmpty(
                        appfacComment.editableText.toString()
                    )
                ) {
                    val userInfo = UserInfo.getUserInfo(this@PoliticsReplyActivity)

                    // The POLITICS_ID, relaId and REPLY_ID extras must all be present. Each is
                    // asserted with !!, so a missing one throws NullPointerException on the tap.
                    controller.politicsAddReply(
                        intent.getStringExtra(POLITICS_ID)!!,
                        intent.getStringExtra(RELAID)!!,
                        appfacComment.editableText.toString(),
                        userInfo.nickname,
                        userInfo.avatar,
                        intent.getStringExtra(REPLY_ID)!!,
                        this@PoliticsReplyActivity
                    )
                }

            }
        });
    }


    /**
     * userid stays "" for a logged-out user. authorId is POLITICS_ID only when it is non-empty.
     * For example, null or "" gives "", while "p1" gives "p1". REPLY_ID must be present because of
     * the !!.
     */
    fun onRefresh() {
        var userInfo = UserInfo.getUserInfo(this)
        var userid = "";
        if (userInfo.isLogin) {
            userid = userInfo.userid;
        }
        var authorId = "";
        if (intent.getStringExtra(POLITICS_ID) != null && intent.getStringExtra(POLITICS_ID)!!.length > 0) {
            authorId = intent.getStringExtra(POLITICS_ID)!!
        }

        controller.getReplyList(
            intent.getStringExtra(REPLY_ID)!!,
            authorId,
            userid,
            this
        )
    }

    /**
     * On success, each call builds a new adapter and sets it on the list. A refresh after posting
     * therefore replaces the list with data.data instead of appending to it. On failure, a snack
     * bar appears only when data carries an error with a non-empty description. A null data shows
     * nothing.
     */
    override fun getReplySubDataResult(state: Boolean, data: ReplySubDataResult?) {
        if (state && data != null) {
            val naviArg = intent.getParcelableExtra(NavigateArg) as ICatalogNav

            var adapter: PoliticsSubReplyDetailAdapter = PoliticsSubReplyDetailAdapter(this, naviArg)
            adapter.add(data.data)

            var recyclerView: RecyclerView = findViewById(R.id.recyclerView)
            recyclerView.setAdapter(adapter)
        } else {
            if (data?.error != null) {
                if (data?.error?.description != null && data?.error?.description!!.length > 0) {
                    ViewUtils.showSnackBar(
                        mRootView,
                        data.error!!.description
                    )
                }
            }
        }
    }


    /**
     * The controller is released after super.finish, so it stays usable until the activity is
     * finishing.
     */
    override fun finish() {
        super.finish()
        controller.destory()
    }

    lateinit var controller: PoliticsReplyCtrl;


    companion object {

        /**
         * This is the only launcher. Every extra the activity reads is written here under the
         * constants below.
         */
        fun startActivity(
            context: Context, replyId: String, relaId: String, politicId: String,
            isSelfPublish: Boolean, replyUserName: String?, navigate: ICatalogNav
        ) {
            val intent = Intent(context, PoliticsReplyActivity::class.java)
            intent.putExtra(REPLY_ID, replyId)
            intent.putExtra(RELAID, relaId)
            intent.putExtra(POLITICS_ID, politicId)

            intent.putExtra(IS_SELF_PUBLISH, isSelfPublish)
            intent.putExtra(REPLY_USER_NAME, replyUserName)
            intent.putExtra(NavigateArg, navigate)
            context.startActivity(intent)
        }

        const val IS_SELF_PUBLISH = "IS_SELF_PUBLISH"
        const val REPLY_ID = "REPLY_ID"
        /**
         * The key's value "relaId" differs from the constant's name. Readers must use RELAID, not
         * a retyped literal.
         */
        const val RELAID = "relaId"
        const val POLITICS_ID = "POLITICS_ID"
        const val REPLY_USER_NAME = "REPLY_USER_NAME"
        const val NavigateArg = "NavigateArg"
    }

    private var replyId: String? = null;

}
