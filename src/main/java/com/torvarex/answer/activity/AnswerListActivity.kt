/*
 * Shows a question's header and a paged list of its answers, loaded through AnswerDataInvoker,
 * whose answer, follow and detail callbacks this activity implements. onCreate runs initView,
 * which reads interaction_id, builds the header and click handlers, then calls initRecycler.
 * initRecycler fires the first answer-list request and the question-detail request together. The
 * page field is shared by refresh, load-more, onSuccess and onError: on page 1 the results replace
 * the list, and on higher pages they are appended. onDetailSuccess fills the header and creates
 * answerEntity and questionTitle, which the option sheet, the scroll title and the child screens
 * read.
 */
package com.torvarex.answer.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.answer.adapter.AnswerListAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerEntity
import com.torvarex.answer.entity.AnswerListEntity
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.BlockUtils
import com.google.android.answer.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.live.component.view.XSmartRefreshLayout
import com.lanmelor.view.CollapsedTextViewAppfac

class AnswerListActivity : BaseBackActivity(), View.OnClickListener, AnswerDataInvoker.AnswerCallBack, AnswerDataInvoker.ConcernCallBack, AnswerDataInvoker.QuestionDetailCallBack {

    /**
     * Set from the launching intent; -1 when the extra is absent, and it is still sent as-is in
     * every request.
     */
    var interaction_id: Int = -1
    private lateinit var headView: View
    private val invoker: AnswerDataInvoker = AnswerDataInvoker()
    /**
     * One-based page index for the answer list.
     */
    private var page = 1
    /**
     * Null until onDetailSuccess runs, so the detail and editor screens can receive a null title
     * if opened earlier.
     */
    var questionTitle: String? = null
    private var answerEntity: AnswerEntity? = null
    private lateinit var replyCountTv: TextView
    private lateinit var focusTv: TextView
    /**
     * Busy dialog for the follow request; each of the detail and follow callbacks cancels it if it
     * is showing.
     */
    private lateinit var simpleDialog: SimpleDialog

    override fun getLayoutResID(): Int {
        return R.layout.activity_answer_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        interaction_id = intent.getIntExtra("interaction_id", -1)
        headView = LayoutInflater.from(this).inflate(R.layout.answer_list_header, null)
        // The header's own option icon is hidden; the sheet opens from image_option_activity in
        // the activity layout instead.
        headView.findViewById<ImageView>(R.id.image_option).setVisibility(View.GONE)
        replyCountTv = headView.findViewById<TextView>(R.id.text_reply_count)
        focusTv = headView.findViewById<TextView>(R.id.text_focus_question)
        focusTv.setOnClickListener(this)
        headView.findViewById<TextView>(R.id.text_add_answer).setOnClickListener(this)
        simpleDialog = SimpleDialog(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_option_activity).setOnClickListener(this)
        initRecycler()
    }

    /**
     * Assigned in initRecycler, which must run before any answer-list callback touches it.
     */
    private lateinit var adapter: AnswerListAdapter

    private fun initRecycler() {
        adapter = AnswerListAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        adapter.addHeaderView(headView)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Top edge of the first visible child; an empty list counts as 0. For example,
                // after scrolling the header up 40px, the top is -40, so the question title
                // appears in the toolbar; at the top or with no children it is cleared.
                val offset = if (recyclerView.childCount == 0) {
                    0
                } else {
                    recyclerView.getChildAt(0).top
                }
                if (offset < 0) {
                    findViewById<TextView>(R.id.text_title).text = questionTitle
                } else {
                    findViewById<TextView>(R.id.text_title).text = ""
                }
            }
        })
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast assumes every adapter item is an AnswerListEntity.
                val answerListEntity: AnswerListEntity = adapter.data[position] as AnswerListEntity
                val interactionId = answerListEntity.interactionId
                val id = answerListEntity.id
                val intent = Intent(this@AnswerListActivity, AnswerDetailActivity::class.java)
                intent.putExtra("INTERACTION_ID", interactionId)
                intent.putExtra("ANSWER_ID", id)
                intent.putExtra("INTERACTION_TITLE", questionTitle)
                // Request code 0; whatever result the detail screen sets is forwarded by
                // onActivityResult.
                this@AnswerListActivity.startActivityForResult(intent, 0)
            }
        })
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Resetting to 1 makes onSuccess replace the list instead of appending.
            page = 1
            getdata()
        }
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page counter is raised before the request goes out and is rolled back in
            // onError, so a failed load-more asks for the same page again.
            page++
            getdata()
        }
        // Stays visible until the first onSuccess or onError hides it.
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.VISIBLE
        getdata()
        getQuestionDetail()
    }

    private fun getQuestionDetail() {
        val mUserInfo = UserInfo.getUserInfo(this@AnswerListActivity)
        // Logged-out users send a null user id, so the detail request carries no user.
        val userID: String? = if (mUserInfo.isLogin) {
            mUserInfo.userid
        } else {
            null
        }
        invoker.getQuestionDetail(interaction_id, userID, this)
    }

    private fun getdata() {
        // perPage is read here although it is declared below; property initializers run at
        // construction, so it is already 10 by the time onCreate leads here.
        invoker.getAnswerList(interaction_id, page, perPage, this)
    }

    private val perPage = 10

    override fun onSuccess(data: AnswerListEntityResult?) {
        // Both refresh and load-more indicators are finished on every response, whichever one
        // started the request.
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.GONE
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // A response without data leaves the list untouched, and page is not rolled back here.
        if (data?.data == null)
            return
        for (d in data.data.meta) {
            if (d == null) {
                continue
            }
            // Maps the first material to a reply type: "img" gives 2, "video" gives 3, and
            // anything else, including null, gives 1.
            when (d.firstMaterial) {
                "img" -> {
                    d.replyType = 2
                }
                "video" -> {
                    d.replyType = 3
                }
                else -> {
                    d.replyType = 1
                }
            }
        }
        // After a refresh page is 1, so the list is replaced; after two load-mores page is 3, so
        // the new items are appended.
        if (page == 1) {
            adapter.setNewData(data.data.meta)
        } else {
            adapter.addData(data.data.meta)
        }
    }

    override fun onError() {
        // On page 1 the counter stays at 1 and the items already shown are kept.
        if (page > 1) page--
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.GONE
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onClick(v: View) {
        // Branches compare the clicked view with views looked up again here, so each branch
        // matches only its own registered view.
        when (v) {
            findViewById<ImageView>(R.id.image_back) -> {
                finish()
            }
            headView.findViewById<TextView>(R.id.text_focus_question) -> {
                val mUserInfo = UserInfo.getUserInfo(this@AnswerListActivity)
                if (mUserInfo.isLogin) {
                    if (!simpleDialog.isShowing) {
                        simpleDialog.show()
                    }
                    // The busy dialog is shown first and closed in onConcernSucess or
                    // onConcernFailed.
                    invoker.addConcern(interaction_id, mUserInfo.userid, 2, this)
                } else {
                    // Follow needs a login; request code 123 starts the login screen, and its
                    // result is forwarded by onActivityResult.
                    Toast.makeText(this@AnswerListActivity, "请先登录", Toast.LENGTH_SHORT).show()
                    val intent = Intent()
                    intent.setClassName(this@AnswerListActivity, ModuleReferenceConfig.LoginActivity)
                    startActivityForResult(intent, 123)
                }
            }
            headView.findViewById<TextView>(R.id.text_add_answer) -> {
                val mUserInfo = UserInfo.getUserInfo(this)
                if (!mUserInfo.isLogin) {
                    Toast.makeText(this@AnswerListActivity, "请先登录", Toast.LENGTH_SHORT).show()
                    val intent = Intent()
                    intent.setClassName(this@AnswerListActivity, ModuleReferenceConfig.LoginActivity)
                    startActivityForResult(intent, 123)
                } else {
                    // Opened without a request code, so the editor's result never reaches
                    // onActivityResult.
                    val intent = Intent(this@AnswerListActivity, RichEditorActivity::class.java)
                    intent.putExtra("interaction_id", interaction_id)
                    intent.putExtra("questionTitle", questionTitle)
                    startActivity(intent)
                }
            }
            findViewById<ImageView>(R.id.image_search) -> {
                startActivity(Intent(this@AnswerListActivity, QuestionSearchActivity::class.java))
            }
            findViewById<ImageView>(R.id.image_option_activity) -> {
                // answerEntity is set only once question details load; until then it is null and
                // choosing either sheet item does nothing.
                showSheetDialog(answerEntity)
            }
        }
    }

    private fun showSheetDialog(answerEntity: AnswerEntity?) {
        // Index 0 hides the item and index 1 reports it; the click handler's when uses the same
        // order.
        val menuTitles = arrayOf("不想看此条", "举报")
        val newInsDialog = SimpleBottomSheetDialog(this, object : SimpleBottomSheetDialog.ItemClickListener {
            override fun itemClicked(index: Int, tagData: Any?) {
                if (answerEntity == null) return
                when(index) {
                    0 -> {
                        // Blocks by the question id and returns 10011 to the caller, which can be
                        // overwritten later by onActivityResult.
                        BlockUtils.addUserBlockItem(applicationContext, "${answerEntity!!.id}")
                        this@AnswerListActivity.toast("内容已屏蔽显示")
                        setResult(10011)
                    }
                    1 -> {
                        // The report targets the user id copied from the question details.
                        BaoLiaoItemMoreHandler.showReportDialog(applicationContext, "${answerEntity!!.userId}", supportFragmentManager)
                    }
                }
            }
        })
        newInsDialog.show(menuTitles)
    }

    override fun onDetailSuccess(data: QuestionDetailEntity?) {
        if (data?.result != null) {
            val question = data.result.data
            // The label set here is the literal onConcernSucess compares against to decide which
            // way the toggle went.
            if (question.isConcern) {
                focusTv.text = "已关注"
            } else {
                focusTv.text = "关注问题"
            }
            this.questionTitle = question.title
            headView.findViewById<TextView>(R.id.text_title_2).text = question.title
            headView.findViewById<CollapsedTextViewAppfac>(R.id.text_content).apply {
                setTipsColor(DefaultBgUtil.getTintColor(this@AnswerListActivity))
                // The question text is collapsed to two lines, with the tip tinted by
                // DefaultBgUtil.
                setCollapsedLines(2)
                text = question.textContent
            }
            headView.findViewById<TextView>(R.id.text_like).text = "${question.concernNumber_format} 人关注"
            headView.findViewById<TextView>(R.id.text_comment).text = "${question.hitCount_format} 浏览"
            replyCountTv.text = "回答  ${question.replayNumber_format}"
            // A fresh entity is built on each successful detail load, holding only the question's
            // id and user id.
            answerEntity = AnswerEntity()
            answerEntity!!.id = question.id
            answerEntity!!.userId = question.userId
        }
    }

    /**
     * Only the busy dialog is closed; the header keeps its placeholder content and answerEntity
     * stays null.
     */
    override fun onDetailError() {
        if (simpleDialog.isShowing) {
            simpleDialog.cancel()
        }
    }

    /**
     * The label is flipped locally from its current text without refetching: if it shows the
     * followed literal, it switches to the unfollowed one and the matching toast is shown, and the
     * other way round.
     */
    override fun onConcernSucess() {
        if (simpleDialog.isShowing) {
            simpleDialog.cancel()
        }
        if (focusTv.text == "已关注") {
            focusTv.text = "关注问题"
            Toast.makeText(this@AnswerListActivity, "取消关注", Toast.LENGTH_SHORT).show()
        } else {
            focusTv.text = "已关注"
            Toast.makeText(this@AnswerListActivity, "关注成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The label is left unchanged, so it still matches the state before the request.
     */
    override fun onConcernFailed() {
        if (simpleDialog.isShowing) {
            simpleDialog.cancel()
        }
        Toast.makeText(this@AnswerListActivity, "未知错误", Toast.LENGTH_SHORT).show()
    }

    /**
     * Forwards the child's resultCode whatever the request code (0 or 123), replacing any earlier
     * setResult such as 10011.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode)
    }

}
