/*
 * Shows a paged, searchable list of questions loaded through AnswerDataInvoker, with
 * pull-to-refresh, load-more, follow, answer, block and report actions on each item. initView
 * reads the fragment arguments and sets up the search field, and initOther builds the adapter and
 * its listeners and, unless showCancel is set, starts the first load. Every load goes through
 * getdata with the shared page and keyword fields, and the result comes back to onSuccess or
 * onError. onSuccess tags each entity with a layout type, drops locally blocked ids, and either
 * replaces the list (page 1) or appends to it. A scroll listener records whether the list is near
 * the top or far down in the scroller flag, and dispatchScroller uses that flag to jump between
 * the top and a saved position.
 */
package com.torvarex.answer.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.answer.activity.AnswerDetailActivity
import com.torvarex.answer.activity.AnswerListActivity
import com.torvarex.answer.activity.QuestionSearchActivity
import com.torvarex.answer.activity.RichEditorActivity
import com.torvarex.answer.adapter.AnswerAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.api.FuelTestHelper
import com.torvarex.answer.entity.AnswerEntity
import com.torvarex.answer.entity.AnswerEntityResult
import com.torvarex.answer.utils.BlockUtils
import com.google.android.answer.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.user.model.UserInfo
import com.fenralia.live.component.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Receives its own question-list and follow results by passing itself as the callback to invoker,
 * and takes part in the scroller protocol through onScrollRangeChange and dispatchScroller.
 */
class AnswerFragmentForList: HqyNavFragment(), View.OnClickListener, AnswerDataInvoker.QuestionCallBack,
    AnswerDataInvoker.ConcernCallBack, IScrollerRangeChangeListener {
    private lateinit var invoker: AnswerDataInvoker
    private lateinit var answerAdapter: AnswerAdapter
    /**
     * Adapter position that dispatchScroller scrolls back to; setScrollParams saves it just before
     * the jump to the top.
     */
    private var lastSelectedPosition = 0 //最后一个选中的  角标
    //item显示偏移量
    protected var lastSelectedPositionOffset = 0


    /**
     * Stores the flag reported by the scroller range listener, so the next dispatchScroller acts
     * on it.
     */
    override fun onScrollRangeChange(scrollFlag: Int) {
        setScrollerFlag(scrollFlag)
    }

    /**
     * Toggles between two states. With flag 1 it restores the saved position and offset and sets
     * flag 2; with flag 2 it saves the current position, sets flag 1 and scrolls to the top. For
     * example, if item 15 is first on screen with its top at -40, the first call goes to the top
     * and the second returns to item 15 at -40. It returns true in every case.
     */
    override fun dispatchScroller(): Boolean {
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)

        if (hasScrollerFlag(1)) {
            setScrollerFlag(2)
            val lm = rv?.layoutManager
            if (lm is LinearLayoutManager) {
                lm.scrollToPositionWithOffset(
                    lastSelectedPosition,
                    lastSelectedPositionOffset
                )
            }
        } else if (hasScrollerFlag(2)) {
            setScrollerFlag(1)
            setScrollParams()
            rv?.scrollToPosition(0)
        }
        return true
    }

    /**
     * The top of the first visible child, relative to the RecyclerView, is what lets
     * scrollToPositionWithOffset restore the exact alignment, not just the item. If no child view
     * is found, the previous offset is kept.
     */
    private fun setScrollParams() {
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val lm = rv?.layoutManager
        if (lm is LinearLayoutManager) {
            lastSelectedPosition = lm!!.findFirstVisibleItemPosition()
            val firstVisiableChildView = lm!!.findViewByPosition(lastSelectedPosition)
            if (firstVisiableChildView != null) {
                lastSelectedPositionOffset =
                    firstVisiableChildView!!.top
            }
        }
    }

    /**
     * When true, the finish text is shown and the ask button is hidden, the search field stays
     * editable, and no load runs until a search is submitted. When false, the field opens
     * QuestionSearchActivity instead.
     */
    private var showCancel = false
    /**
     * One-based page number sent with every request. Load-more raises it before the request, and
     * onError lowers it again.
     */
    private var page = 1
    private val perPage = 10
    /**
     * Last submitted search text. Refresh, load-more and onActivityResult all reuse it, so they
     * stay on the same filtered list.
     */
    private var keyword = ""
    private var clickPostion = -1
    /**
     * Entity whose follow button sent the pending concern request; onConcernSucess flips its flag.
     */
    private var clickEntity: AnswerEntity? = null
    private var answerIcon = ""

    override fun getLayoutResID(): Int {
        return com.google.android.answer.R.layout.fragment_answer_list_item
    }

    override fun initView() {
        FuelTestHelper.initFuel("")
        invoker = AnswerDataInvoker()
        // Throws if the fragment was created without arguments.
        val bundle: Bundle = arguments!!
        showCancel = bundle.getBoolean("showCancel", false)
        // The icon URL is read under the "android.intent.action.ATTACH_DATA" key; an empty value
        // keeps the layout's own button image.
        answerIcon = bundle.getString("android.intent.action.ATTACH_DATA", "")
        if (!TextUtils.isEmpty(answerIcon)) {
            if (context != null) GlideUtils.loadUrl(answerIcon, requireView().findViewById<ImageButton>(R.id.btn_ask_question), null, resources.getDrawable(R.drawable.icon_ask_normal))
        }
        if(showCancel){
            requireView().findViewById<TextView>(R.id.text_finish)?.visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.btn_ask_question)?.visibility = View.GONE
        }else{
            // TYPE_NULL stops the keyboard from opening, so a tap on the field only fires onClick
            // and opens the search screen.
            requireView().findViewById<EditText>(R.id.searchText)?.setOnClickListener(this)
            requireView().findViewById<EditText>(R.id.searchText)?.inputType = InputType.TYPE_NULL
        }
        addListener()

    }

    private fun addListener() {
        requireView().findViewById<EditText>(R.id.searchText)?.setOnEditorActionListener(object:
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Fires on the keyboard's search action or on a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    // An empty field sets the keyword back to "" instead of keeping the old
                    // search.
                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.searchText).getText()))
                        keyword = requireView().findViewById<EditText>(R.id.searchText).getText().toString()
                    else
                        keyword = ""
                    answerAdapter.keyWord = keyword
                    // Resetting to page 1 makes onSuccess replace the list instead of appending
                    // the search results to it.
                    page = 1
                    getdata(keyword)
                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(
                            activity?.currentFocus?.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    // Returning true consumes the action; other editor actions return false and
                    // keep their default handling.
                    return true
                }
                return false
            }
        })

        // When scrolling stops, the vertical offset is compared with the list's own height. With a
        // height of 1000, an offset of 2500 sets flag 2, while an offset of 400 or 0 sets flag 1.
        // An offset exactly equal to the height leaves the flag unchanged.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                var scrolledX = recyclerView.computeVerticalScrollOffset()
                super.onScrollStateChanged(recyclerView, newState)

                if (newState== RecyclerView.SCROLL_STATE_IDLE){
                    if (scrolledX > recyclerView.measuredHeight && !hasScrollerFlag(2)){
                        setScrollerFlag(2)
                    } else if (scrolledX < recyclerView.measuredHeight && scrolledX > 0 && !hasScrollerFlag(1)){
                        setScrollerFlag(1)
                    }else if(scrolledX == 0){
                        setScrollerFlag(1)
                    }
                }
            }
        })

    }

    override fun initOther() {
        val list = ArrayList<AnswerEntity>()
        requireView().findViewById<ImageButton>(R.id.btn_ask_question)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_finish)!!.setOnClickListener(this)
        // The adapter starts empty and its data list is filled later by onSuccess.
        answerAdapter = AnswerAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.setLayoutManager(LinearLayoutManager(activity))
        answerAdapter.showKeyWord = true
        answerAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        // The empty view is shown only after a load finishes, because onSuccess and onError make
        // it visible.
        answerAdapter.setEmptyView(com.google.android.answer.R.layout.empty_new,requireView().findViewById(R.id.recyclerView))
        answerAdapter.setOnItemClickListener(object:
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder?>,
                view: View,
                position: Int
            ) {
                val entity = answerAdapter.data[position] as AnswerEntity
                // Items without a hot reply do nothing when tapped, since the detail screen needs
                // an answer id.
                if (entity.hotInteractionreply != null) {
                    val id = entity.id
                    val material_id: Int = entity.hotInteractionreply.id
                    val intent = Intent(requireContext(), AnswerDetailActivity::class.java)
                    intent.putExtra("INTERACTION_ID", id)
                    intent.putExtra("ANSWER_ID", material_id)
                    intent.putExtra("INTERACTION_TITLE", entity.title)
                    // Any screen opened for a result can send back result code 10011, which
                    // onActivityResult treats as a cue to reload.
                    startActivityForResult(intent, 0)
                }
            }
        })
        answerAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder?>,
                view: View,
                position: Int
            ) {
                val entity = adapter.getItem(position) as AnswerEntity
                clickPostion = position
                when (view.id) {
                    // Tapping the title opens the full answer list for that question.
                    R.id.text_title -> {
                        val intent = Intent(activity, AnswerListActivity::class.java)
                        intent.putExtra("interaction_id", entity.id)
                        startActivityForResult(intent, 0)
                    }
                    R.id.image_option -> showSheetDialog(entity)
                    R.id.btn_focus_option -> {

                        //判断是否登录
                        val userInfo = UserInfo.getUserInfo(activity)
                        // Users who are not logged in are sent to the login screen. Request code
                        // 123 is not checked again, and onActivityResult reacts only to the result
                        // code.
                        if (!userInfo.isLogin()) {
                            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
                            val intent = Intent()
                            intent.setClassName(activity!!.applicationContext,ModuleReferenceConfig.LoginActivity)
                            startActivityForResult(intent, 123)
                        } else {
                            //关注接口 ，成功后进行界面数据发生改变
                            clickEntity = entity
                            // The outcome arrives in onConcernSucess or onConcernFailed, and the
                            // success path reads clickEntity.
                            invoker.addConcern(entity.id, userInfo.userid, 2, this@AnswerFragmentForList)
                        }
                    }
                    // Answering also needs a login; a logged-in user goes to the editor with the
                    // question id and title.
                    R.id.btn_answer_question -> {
                        val userInfo = UserInfo.getUserInfo(requireContext())
                        if (!userInfo.isLogin()) {
                            Toast.makeText(requireActivity(), "请先登录", Toast.LENGTH_SHORT).show()
                            val intent = Intent()
                            intent.setClassName(requireContext(), ModuleReferenceConfig.LoginActivity)
                            startActivityForResult(intent, 123)
                        } else {
                            val intent = Intent(activity, RichEditorActivity::class.java)
                            intent.putExtra("interaction_id", entity.id)
                            intent.putExtra("questionTitle", entity.title)
                            startActivity(intent)
                        }
                    }
                }
            }
        })
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resets to the first page so the refreshed result replaces the current list.
                page = 1
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
                getdata(keyword)
            }
        })
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page is raised before the request; if the request fails, onError lowers it
                // again so the same page is asked for next time.
                page = page + 1
                getdata(keyword)
            }
        })
        // In showCancel mode the empty view is hidden at first, so an unsearched screen shows
        // nothing rather than the empty placeholder.
        if(!showCancel){
            if (requireView().findViewById<View>(R.id.mLoadingView) != null)
            requireView().findViewById<View>(R.id.mLoadingView).setVisibility(View.VISIBLE)
            getdata(keyword)
        }else{
            answerAdapter.getEmptyView().setVisibility(View.GONE)
        }

    }

    /**
     * Index 0 stores the item id in the local block list and removes the item right away; the same
     * ids are filtered out of later loads in onSuccess. Index 1 opens the report dialog for the
     * item's author.
     */
    private fun showSheetDialog(entity: AnswerEntity) {
        var ss: Array<String> = arrayOf("不想看此条","举报")

        val dialog = activity?.let {
            SimpleBottomSheetDialog(it, object : SimpleBottomSheetDialog.ItemClickListener {
                override fun itemClicked(index: Int, tagData: Any?) {
                    when (index) {
                        0 -> {
                            BlockUtils.addUserBlockItem(context, entity.id.toString())

                            answerAdapter.data.remove(entity)
                            answerAdapter.notifyDataSetChanged()
                        }
                        1 -> {
                            BaoLiaoItemMoreHandler.showReportDialog(context, entity.userId.toString(), childFragmentManager)
                        }

                    }
                }
            })
        }
        // Throws if the fragment is not attached to an activity, because dialog is then null.
        dialog!!.show(ss)
    }

    /**
     * Relies on clickEntity set by the child click that sent the concern call; the flag is
     * toggled, so the same call covers follow and unfollow.
     */
    override fun onConcernSucess() {
        val entity = clickEntity ?: return
        entity.isConcern = !entity.isConcern
        answerAdapter.notifyDataSetChanged()
        if (entity.isConcern) {
            Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "取消关注", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onConcernFailed() {}
    /**
     * Tells its three click sources apart by comparing the clicked view with each view looked up
     * again from the layout.
     */
    override fun onClick(v: View) {
        if (v === requireView().findViewById<ImageButton>(R.id.btn_ask_question)) {
            val userInfo = UserInfo.getUserInfo(activity)
            if (!userInfo.isLogin()) {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.setClassName(activity!!,ModuleReferenceConfig.LoginActivity)
                startActivityForResult(intent, 123)
            } else {
                val intent = Intent(activity, RichEditorActivity::class.java)
                startActivity(intent)
            }
        }  else if (v === requireView().findViewById<TextView>(R.id.text_finish)) {
            activity?.finish()
        } else if(v === requireView().findViewById<EditText>(R.id.searchText)){
            val intent = Intent(activity, QuestionSearchActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Logged-in users send their user id, and anonymous users send an empty string; page and
     * perPage always come from the fields.
     */
    private fun getdata(keyword: String) {
        val userInfo: UserInfo = UserInfo.getUserInfo(context)
        if (userInfo.isLogin) invoker.getQuestionList(keyword, userInfo.userid, page, perPage, this@AnswerFragmentForList) else invoker.getQuestionList(keyword, "", page, perPage, this@AnswerFragmentForList)
    }

    override fun onSuccess(data: AnswerEntityResult?) {
        // The callback can arrive after the view is destroyed, and every later step needs the
        // view.
        if (view == null) return
        answerAdapter.getEmptyView().setVisibility(View.VISIBLE)
        if(requireView().findViewById<View>(R.id.mLoadingView)!=null)
            requireView().findViewById<View>(R.id.mLoadingView).setVisibility(View.GONE)
        // Both the refresh and the load-more indicators are stopped, whichever one started the
        // request.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        if (data == null) return
        if (null != data.getData()) {
            val dataModel = data.getData()!!

            // Sets the layout type for each item: 1 when there is no hot reply, 3 when the reply's
            // firstMaterial is "img", 4 when it is "video", and 2 for any other or null material.
            for (entity in dataModel.getMeta()!!) {
                if (entity!!.hotInteractionreply != null) {
                    if (entity!!.hotInteractionreply!!.firstMaterial != null) {
                        val type: String = entity!!.hotInteractionreply!!.firstMaterial!!
                        when (type) {
                            "img" -> entity!!.type = 3
                            "video" -> entity!!.type = 4
                            else -> entity!!.type = 2
                        }
                    } else {
                        entity!!.type = 2
                    }
                } else {
                    entity!!.type = 1
                }
            }

            // Ids here are the entity id strings saved by the block option in showSheetDialog.
            val idStrings: Set<String?> = BlockUtils.getUserBlockedList(activity)

            val mStringArrayList = ArrayList<AnswerEntity>()

            for (interaction in dataModel.getMeta()!!) {
                if (!idStrings.contains(interaction!!.id.toString()))
                    mStringArrayList.add(interaction!!)
            }

            // Page 1 replaces the list and later pages append. For example, after a keyword search
            // on page 1 the old results are gone, while page 3 adds ten more rows at most.
            if (page == 1) answerAdapter.setNewData(mStringArrayList) else answerAdapter.addData(mStringArrayList)
        }
    }

    override fun onError() {
        // The page is rolled back before the view check, so it stays correct even if the view is
        // already gone. For example, a failed load of page 3 leaves page at 2.
        if (page > 1) page--
        if (view == null) return
        answerAdapter.getEmptyView().setVisibility(View.VISIBLE)
        if(requireView().findViewById<View>(R.id.mLoadingView)!=null)
        requireView().findViewById<View>(R.id.mLoadingView).setVisibility(View.GONE)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
    }

    /**
     * Result code 10011 reloads from page 1 with the stored keyword, the same one that later
     * refresh and load more use.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 10011) {
            page = 1
            getdata(keyword)
        }
    }

    fun showCancel(){
    }


}
