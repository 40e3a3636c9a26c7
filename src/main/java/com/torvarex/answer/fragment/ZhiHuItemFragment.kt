/*
 * Shows the signed-in user's own content in one RecyclerView, switching between five lists chosen
 * by a Chinese label held in type: all, asked questions, answers, agreed answers and followed
 * questions. updateType swaps and clears the adapter, resets page to 1 and fetches.
 * Pull-to-refresh reruns updateType, and load-more bumps the shared page and calls the same fetch.
 * Every fetch passes userInfo.userid, page and perPage to one AnswerDataInvoker, and its callback
 * replaces the list on page 1 or appends otherwise. Item clicks open AnswerListActivity with a
 * question id or AnswerDetailActivity with question id, answer id and title.
 */
package com.torvarex.answer.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvarex.answer.activity.AnswerDetailActivity
import com.torvarex.answer.activity.AnswerListActivity
import com.torvarex.answer.adapter.AgreeAnswerAdapter
import com.torvarex.answer.adapter.MyAnswerAdapter
import com.torvarex.answer.adapter.MyQuestionAdapter
import com.torvarex.answer.adapter.MyZhuhuAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerEntity
import com.torvarex.answer.entity.AnswerEntityResult
import com.torvarex.answer.entity.AnswerListEntity
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.ZhiHuEntity
import com.torvarex.answer.entity.ZhuHuEntityResult
import com.torvarex.answer.utils.BlockUtils
import com.google.android.answer.R
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.user.model.UserInfo
import kotlinx.android.synthetic.main.fragment_zhihu_item.*

/**
 * 知乎列表fragment
 */
class ZhiHuItemFragment : BaseFragment() {

    // Assigned in initView; every fetch reads userInfo.userid, so a fetch before that assignment
    // throws UninitializedPropertyAccessException.
    private lateinit var userInfo: UserInfo


    /**
     * 全部列表
     */
    private val zhuhuAdapter = MyZhuhuAdapter(ArrayList<ZhiHuEntity>())

    /**
     * 赞同列表
     */
    private val agreeAnswerAdapter = AgreeAnswerAdapter(ArrayList<AnswerListEntity>())

    /**
     * 问题列表
     */
    private val questionAdapter = MyQuestionAdapter(R.layout.my_question_item)

    /**
     * 回答列表
     */
    private val myAnswerAdapter = MyAnswerAdapter(ArrayList<AnswerListEntity>())

    // The only invoker instance, shared by all five fetch methods; their callbacks work on
    // refreshLayout and the adapters directly.
    private val invoker = AnswerDataInvoker()

    // One 1-based counter shared by all five lists, which is why every tab switch and refresh
    // resets it; the rollbacks only decrement when it is above 1, so it never drops below 1.
    private var page = 1
    private var perPage = 10
    // The refresh and load-more listeners dispatch on this label, and the 提问 and 关注 callbacks
    // compare against it. A label outside the five matches no branch in updateType, so nothing is
    // fetched and the loading view stays shown.
    private var type: String = "全部"

    override fun getLayoutResID(): Int {
        return R.layout.fragment_zhihu_item
    }

    override fun initView() {
        // Read from the host activity here so the userid is ready for the first fetch in
        // initOther.
        userInfo = UserInfo.getUserInfo(activity)
    }


    /**
     * 设置类型
     */
    fun updateType(type: String) {
        // Used both for tab switches and by pull-to-refresh; starting again at page 1 makes the
        // reply take the setNewData branch, replacing rows instead of appending.
        mLoadingView?.visibility = View.VISIBLE
        page = 1
        this.type = type
        when (type) {
            "全部" -> {
                // Each branch installs its adapter and empties it before fetching, so rows from
                // the previous tab are not shown while the request is in flight.
                recyclerView.adapter = zhuhuAdapter
                zhuhuAdapter.setNewData(ArrayList<ZhiHuEntity>())
                getMyZhuHuList()
            }
            "提问" -> {
                recyclerView.adapter = questionAdapter
                questionAdapter.setNewData(ArrayList<AnswerEntity>())
                // 提问 and 关注 share questionAdapter, and focus is the only thing that tells the two
                // uses apart; it is set before the fetch so the rows of the reply are bound with
                // the matching value.
                questionAdapter.focus = false
                getMyQuestionList()
            }
            "回答" -> {
                recyclerView.adapter = myAnswerAdapter
                myAnswerAdapter.setNewData(ArrayList<AnswerListEntity>())
                getMyReplyList()
            }
            "赞同" -> {
                recyclerView.adapter = agreeAnswerAdapter
                agreeAnswerAdapter.setNewData(ArrayList<AnswerListEntity>())
                getAgreeAnswerList()
            }
            "关注" -> {
                recyclerView.adapter = questionAdapter
                questionAdapter.setNewData(ArrayList<AnswerEntity>())
                questionAdapter.focus = true
                getMyConcernQuestionList()
            }
        }
    }

    override fun initOther() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // All four adapters get the same empty layout, so a list left with zero rows after a fetch
        // shows it instead of blank space.
        zhuhuAdapter.setEmptyView(R.layout.empty_new, recyclerView)
        agreeAnswerAdapter.setEmptyView(R.layout.empty_new, recyclerView)
        questionAdapter.setEmptyView(R.layout.empty_new, recyclerView)
        myAnswerAdapter.setEmptyView(R.layout.empty_new, recyclerView)

        // Only the 全部 adapter is bound here because it is the one shown first; the others are
        // attached later when updateType assigns recyclerView.adapter.
        zhuhuAdapter.bindToRecyclerView(recyclerView)

        // Refresh reruns updateType with the current label, which also clears the visible list
        // before the new first page arrives.
        refreshLayout.setOnRefreshListener {
            updateType(type)
        }


        refreshLayout.setOnLoadMoreListener {
            // The page is bumped before the request and is rolled back on error or a null result
            // (not on an empty page), so a failed load-more asks for that page again on the next try.
            page += 1
            when (type) {
                "全部" -> getMyZhuHuList()
                "提问" -> getMyQuestionList()
                "回答" -> getMyReplyList()
                "赞同" -> getAgreeAnswerList()
                "关注" -> getMyConcernQuestionList()
            }
        }
        // Listeners go on all four adapters once, whichever one is currently attached.
        setZhuhuClick()
        setAgreeClick()
        setQuestionClick()
        setMyAnswerClick()

        mLoadingView?.visibility = View.VISIBLE
        // type starts as 全部 and page as 1, matching the adapter bound above, so this first reply
        // fills zhuhuAdapter through setNewData.
        getMyZhuHuList()
    }

    /**
     * 全部列表点击事件
     */
    private fun setZhuhuClick() {
        zhuhuAdapter.setOnItemClickListener { adapter, view, i ->
            val zhihuEntity = zhuhuAdapter.data[i]
            // 类型 1、4 的条目本身就是问题，relaId 即问题 id
            if (zhihuEntity.type == 1 || zhihuEntity.type == 4) {
                val qid = zhihuEntity.relaId
                val intent = Intent(activity, AnswerListActivity::class.java)
                intent.putExtra("interaction_id", qid)
                startActivityForResult(intent, 0)
            } else {
                // Other types open the detail screen with interactionId as the question and relaId
                // as the answer. Key spelling is split across this class: lowercase interaction_id
                // for AnswerListActivity, uppercase INTERACTION_ID, ANSWER_ID and
                // INTERACTION_TITLE for AnswerDetailActivity, so a rename must touch every launch.
                val intent = Intent(activity, AnswerDetailActivity::class.java)
                intent.putExtra("INTERACTION_ID", zhihuEntity.interactionId)
                intent.putExtra("ANSWER_ID", zhihuEntity.relaId)
                intent.putExtra("INTERACTION_TITLE", zhihuEntity?.title)
                startActivityForResult(intent, 0)
            }

        }

        zhuhuAdapter.setOnItemChildClickListener { _, view, i ->
            val answerEntity = zhuhuAdapter.data[i]
            // Only the question text reacts; other child views fall through. The id choice mirrors
            // the item click: relaId for types 1 and 4, interactionId otherwise.
            if (view.id == R.id.text_question) {
                val interactionId = if (answerEntity.type == 1 ||
                        answerEntity.type == 4)
                    answerEntity.relaId
                else
                    answerEntity.interactionId
                val intent = Intent(activity, AnswerListActivity::class.java)
                intent.putExtra("interaction_id", interactionId)
                startActivity(intent)
            }
        }
    }

    /**
     * 回答列表点击事件
     */
    private fun setMyAnswerClick() {
        myAnswerAdapter.setOnItemClickListener { _, _, position ->
            val answerEntity = myAnswerAdapter.data[position]
            // In 回答 rows the entity's own id is the answer and interactionId its question.
            val questionId = answerEntity.interactionId
            val answerId = answerEntity.id
            val intent = Intent(activity, AnswerDetailActivity::class.java)
            intent.putExtra("INTERACTION_ID", questionId)
            intent.putExtra("ANSWER_ID", answerId)
            intent.putExtra("INTERACTION_TITLE", answerEntity?.title)
            startActivity(intent)
        }

        myAnswerAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.text_question) {
                val answerEntity = myAnswerAdapter.data[position]
                val questionId = answerEntity.interactionId
                val intent = Intent(activity, AnswerListActivity::class.java)
                intent.putExtra("interaction_id", questionId)
                startActivity(intent)
            }
        }
    }

    /**
     * 问题列表点击事件
     */
    private fun setQuestionClick() {
        // Rows are AnswerEntity questions in both 提问 and 关注 mode, so the row id is passed as the
        // question id; the cast holds because the question fetches only fill this adapter with
        // AnswerEntity lists.
        questionAdapter.setOnItemClickListener { adapter, view, position ->
            val answerEntity = adapter.data[position] as AnswerEntity
            val intent = Intent(activity, AnswerListActivity::class.java)
            intent.putExtra("interaction_id", answerEntity.id)
            startActivity(intent)
        }
    }

    /**
     * 赞同列表点击事件
     */
    private fun setAgreeClick() {
        agreeAnswerAdapter.setOnItemClickListener { _, _, position ->
            val answerEntity = agreeAnswerAdapter.data[position]
            // Same id pairing as the 回答 list: interactionId is the question, id the answer.
            val questionId = answerEntity.interactionId
            val answerId = answerEntity.id
            val intent = Intent(activity, AnswerDetailActivity::class.java)
            intent.putExtra("INTERACTION_ID", questionId)
            intent.putExtra("ANSWER_ID", answerId)
            intent.putExtra("INTERACTION_TITLE", answerEntity?.title)
            startActivity(intent)
        }

        agreeAnswerAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.text_question) {
                val answerEntity = agreeAnswerAdapter.data[position]
                val questionId = answerEntity.interactionId
                val intent = Intent(activity, AnswerListActivity::class.java)
                intent.putExtra("interaction_id", questionId)
                startActivity(intent)
            }
        }
    }

    /**
     * 获取知乎列表
     */
    private fun getMyZhuHuList() {
        invoker.getMyZhihuList(userInfo.userid, page, perPage, object : AnswerDataInvoker.ZhuHuCallBack {
            override fun onSuccess(data: ZhuHuEntityResult?) {
                // Indicators are stopped before the null check so every reply, null or not, ends
                // the spinner.
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE

                // A null result leaves the current list untouched; the loading indicators are
                // cleared and a load-more page is rolled back.
                if (data == null || data.data == null) {
                    if (page > 1) page--
                    return
                }

                // Rows are retyped in place by firstMaterial before reaching the adapter: type 2
                // with "video" becomes 8 and with "img" 7, type 3 becomes 6 or 5, any other
                // material keeps 2 or 3. The second check cannot re-match a row changed by the
                // first, since 7 and 8 are not 3.
                data?.data?.meta?.forEach {
                    if (it != null) {
                        if (it.type == 2) {
                            when (it.firstMaterial) {
                                "video" -> it.type = 8
                                "img" -> it.type = 7
                                else -> it.type = 2
                            }
                        }

                        if (it.type == 3) {
                            when (it.firstMaterial) {
                                "video" -> it.type = 6
                                "img" -> it.type = 5
                                else -> it.type = 3
                            }
                        }
                    }
                }

                // page is read when the reply arrives, not when the request was sent. An empty
                // meta on page 1 clears the list and shows the empty view; on a later page it
                // appends nothing and page is not rolled back.
                if (page == 1) {
                    zhuhuAdapter?.setNewData(data.data.meta)
                } else {
                    zhuhuAdapter?.addData(data.data.meta)
                }
            }

            override fun onError() {
                // Same end state as a null reply: a load-more page is stepped back, both
                // indicators stop and existing rows stay.
                if (page > 1) page--
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE
            }
        })
    }

    /**
     * 获取赞同列表
     */
    private fun getAgreeAnswerList() {
        invoker.getMyAgreeAnswerList(userInfo.userid, page, perPage, object : AnswerDataInvoker.AnswerCallBack {
            override fun onSuccess(data: AnswerListEntityResult?) {
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE

                if (data == null || data.data == null) {
                    if (page > 1) page--
                    return
                }
                // Each non-null row gets replyType from firstMaterial, overwriting any server
                // value: "img" gives 2, "video" 3, anything else, null included, 1.
                data?.data?.meta?.forEach {
                    if (it != null) {
                        when {
                            "img" == it.firstMaterial -> {
                                it.replyType = 2
                            }
                            "video" == it.firstMaterial -> {
                                it.replyType = 3
                            }
                            else -> {
                                it.replyType = 1
                            }
                        }
                    }
                }
                // Page 1 replaces the agreed list; later pages append to it.
                if (page == 1) {
                    agreeAnswerAdapter?.setNewData(data.data.meta)
                } else {
                    agreeAnswerAdapter?.addData(data.data.meta)
                }
            }

            override fun onError() {
                if (page > 1) page--
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE
            }
        })
    }

    /**
     * 获取关注列表
     */
    private fun getMyConcernQuestionList() {
        invoker.getMyConcernQuestionList(userInfo.userid, page, perPage, object : AnswerDataInvoker.QuestionCallBack {
            override fun onSuccess(data: AnswerEntityResult?) {
                // A late reply for a tab the user has left would fill the shared adapter.
                if (type != "关注") return
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE

                if (data == null || data.data == null) {
                    if (page > 1) page--
                    return
                }
                // Rows whose id, as a string, appears in the locally stored blocked list are
                // dropped. A page with every row blocked still counts as loaded, so page is not
                // stepped back and the next load-more asks for the following page.
                val filterList = BlockUtils.getUserBlockedList(activity)
                val finalList: MutableList<AnswerEntity> = mutableListOf()
                data.data.meta.forEach { answerEntity ->
                    val isblock = filterList.contains(answerEntity.id.toString())
                    if (!isblock) {
                        finalList.add(answerEntity)
                    }
                }
                // Filtering runs per page, so a page can add fewer than perPage rows.
                if (page == 1) {
                    questionAdapter?.setNewData(finalList)
                } else {
                    questionAdapter?.addData(finalList)
                }
            }

            override fun onError() {
                // Rolls back the page and stops the indicators, keeping the followed questions
                // already shown.
                if (page > 1) page--
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE
            }
        })
    }

    /**
     * 获取提问列表
     */
    private fun getMyQuestionList() {
        invoker.getMyQuestionList(userInfo.userid, page, perPage, object : AnswerDataInvoker.QuestionCallBack {
            override fun onSuccess(data: AnswerEntityResult?) {
                // A late reply for a tab the user has left would fill the shared adapter.
                if (type != "提问") return
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE

                if (data == null || data.data == null) {
                    if (page > 1) page--
                    return
                }
                // Same block filter as the followed list; the two question fetches differ only in
                // the invoker call and the label they check.
                val filterList = BlockUtils.getUserBlockedList(activity)
                val finalList: MutableList<AnswerEntity> = mutableListOf()
                data.data.meta.forEach { answerEntity ->
                    val isblock = filterList.contains(answerEntity.id.toString())
                    if (!isblock) {
                        finalList.add(answerEntity)
                    }
                }
                // Page 1 replaces the asked questions; later pages append the filtered rows.
                if (page == 1) {
                    questionAdapter?.setNewData(finalList)
                } else {
                    questionAdapter?.addData(finalList)
                }
            }

            override fun onError() {
                if (page > 1) page--
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE
            }
        })
    }

    /**
     * 获取回答列表
     */
    private fun getMyReplyList() {
        invoker.getMyReplyList(userInfo.userid, page, perPage, object : AnswerDataInvoker.AnswerCallBack {
            override fun onSuccess(data: AnswerListEntityResult?) {
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE

                if (data == null || data.data == null) {
                    if (page > 1) page--
                    return
                }

                // Same replyType mapping as the agreed list, so both answer adapters see identical
                // values for the same material.
                data?.data?.meta?.forEach {
                    if (it != null) {
                        when {
                            "img" == it.firstMaterial -> {
                                it.replyType = 2
                            }
                            "video" == it.firstMaterial -> {
                                it.replyType = 3
                            }
                            else -> {
                                it.replyType = 1
                            }
                        }
                    }
                }

                // Page 1 replaces the user's answers; later pages append to them.
                if (page == 1) {
                    myAnswerAdapter?.setNewData(data.data.meta)
                } else {
                    myAnswerAdapter?.addData(data.data.meta)
                }
            }

            override fun onError() {
                // Rolls back a load-more page and stops the indicators, leaving the answers
                // already shown.
                if (page > 1) page--
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                mLoadingView?.visibility = View.GONE
            }
        })
    }

}
