/*
 * Shows a ranking screen with a score panel at the top, a three-place podium header and a paged
 * list for the remaining ranks, filtered by an indicator tab either for everyone or for one of the
 * current user's organisations. onCreate builds the views first, then starts the rank fetch and
 * the organisation fetch. Every rank fetch goes through getdata, which reads the shared page and
 * org_id fields, so callers set those two fields before calling it. The refresh control, the
 * indicator tabs and the organisation list each reset or advance page and org_id, and setFirstData
 * splits a rank list between the podium cards and the adapter.
 */
package com.nortanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvarex.project.yunfu.adapter.StudyFormOrgAdapter
import com.torvarex.project.yunfu.model.GroupBean
import com.torvarex.project.yunfu.model.OrgResult
import com.torvarex.project.yunfu.view.FragmentContainerHelperX
import com.torvarex.project.yunfu.view.YunFuStudyFormIndicator
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.yft.YftRankAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.nortanix.mod.RankModel
import com.nortanix.view.ScoreView

import kotlinx.android.synthetic.main.activity_yft_rank.*

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * Activity for the ranking screen; the podium views below are lateinit and can only be used after
 * setRecycler has assigned them.
 */
class YftRankActivity : BaseBackActivity() {

    //on头像
    private lateinit var headImageViewOne: ImageView
    //tw头像
    private lateinit var headImageViewTwo: ImageView
    //three头像
    private lateinit var headImageViewThree: ImageView
    //nameOne
    private lateinit var nameOne: TextView
    //nameTwo
    private lateinit var nameTwo: TextView
    //nameThree
    private lateinit var nameThree: TextView
    //积分one
    private lateinit var pointOne: TextView
    //积分two
    private lateinit var pointTwo: TextView
    //积分three
    private lateinit var pointThree: TextView
    //等级one
    private lateinit var levelOne: TextView
    //等级two
    private lateinit var levelTwo: TextView
    //等级three
    private lateinit var levelThree: TextView
    //cardviewOne
    private lateinit var cardViewOne: CardView
    //cardviewTwo
    private lateinit var cardViewTwo: CardView
    //cardviewThree
    private lateinit var cardViewThree: CardView

    /**
     * Loading layout reused as the adapter's empty view, set up in onCreate to show a no-content
     * image instead of a spinner.
     */
    lateinit var emptyView: LibRequestLoadingLayoutBinding
    /**
     * Page number sent with each rank request, starting at 1; refresh and any tab or organisation
     * change reset it to 1, and load-more increments it.
     */
    var page = 1
    /**
     * Ten rows are requested per page.
     */
    private var perPage = 10
    internal var randAdapter = YftRankAdapter(R.layout.item_yft_rank)
    /**
     * Set to true once requestOrgList has started; also exposed through getHaveInvokeOrg and
     * setHaveInvokeOrg.
     */
    private var haveInvokeOrg: Boolean = false
    /**
     * Organisation filter passed to the rank request: an empty string on tab 0, otherwise the id
     * of the chosen GroupBean.
     */
    var org_id = ""
    /**
     * Created on first use, which happens inside requestOrgList.
     */
    val orgAdapter: StudyFormOrgAdapter by lazy {
        StudyFormOrgAdapter(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_yft_rank
    }

    override fun getStatusBarColor(): Int {
        return DefaultBgUtil.getTintColor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent so it can later be handed to the adapter as its empty view.
        emptyView = LibRequestLoadingLayoutBinding.inflate(layoutInflater, null, false)

        emptyView.progressBar.visibility = View.GONE
        emptyView.imageLoading.visibility = View.VISIBLE
        // Loads the server-configured no-content image, passing the bundled no_content drawable as
        // the fallback argument.
        GlideUtils.loadUrl(
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).noContent,
                emptyView.imageLoading,
                null,
                ContextCompat.getDrawable(this, R.drawable.no_content)
        )

        findViewById<YunFuStudyFormIndicator>(R.id.indicator).inflateTable()

        setTitle("学习报表")

        // setRecycler must run before getdata and requestOrgList, because the podium fields it
        // assigns are lateinit and both setFirstData and the tab click handler write to them.
        setRecycler()

        setScore()

        getdata()

        requestOrgList()

    }

    /**
     * Applies the tint colour to the title bar and score view, and hides the loading overlay once
     * the score view reports that its initialisation is complete.
     */
    private fun setScore() {
        val tintColor: Int = DefaultBgUtil.getTintColor(this)

        mTitileBar.setBackgroundColor(tintColor)

        findViewById<ScoreView>(R.id.mScoreView).setMainColor(tintColor)

        // The completion callback is assigned before initData is called, so it is already in place
        // when initialisation finishes.
        findViewById<ScoreView>(R.id.mScoreView).call = (object : ScoreView.InitComplete {
            override fun onInitComplete() {
                findViewById<View>(R.id.mLoadingView).visibility = View.GONE
            }
        })

        findViewById<ScoreView>(R.id.mScoreView).initData()


    }

    /**
     * Builds the podium header, caches its views in the lateinit fields, and wires pull-to-refresh
     * and load-more to the page counter.
     */
    private fun setRecycler() {
        val view: View = LayoutInflater.from(this).inflate(R.layout.header_yft_rank, null)

        val img1: ImageView = view.findViewById(R.id.rankOne)
        val img2: ImageView = view.findViewById(R.id.rankTwo)
        val img3: ImageView = view.findViewById(R.id.rankThree)

        // Each rank badge is tinted with the same colour as the title bar.
        img1.setImageDrawable(
                Utility.tintDrawable(
                        DefaultBgUtil.getTintColor(this),
                        ContextCompat.getDrawable(this, R.drawable.yft_randk_one)
                )
        )

        img2.setImageDrawable(
                Utility.tintDrawable(
                        DefaultBgUtil.getTintColor(this),
                        ContextCompat.getDrawable(this, R.drawable.yft_randk_two)
                )
        )

        img3.setImageDrawable(
                Utility.tintDrawable(
                        DefaultBgUtil.getTintColor(this),
                        ContextCompat.getDrawable(this, R.drawable.yft_randk_three)
                )
        )

        cardViewOne = view.findViewById(R.id.rank_layout_one)

        cardViewTwo = view.findViewById(R.id.rank_layout_two)

        cardViewThree = view.findViewById(R.id.rank_layout_three)

        headImageViewOne = view.findViewById(R.id.heade_one)

        headImageViewTwo = view.findViewById(R.id.heade_two)

        headImageViewThree = view.findViewById(R.id.heade_three)

        nameOne = view.findViewById(R.id.name_one)

        nameTwo = view.findViewById(R.id.name_two)

        nameThree = view.findViewById(R.id.name_three)

        pointOne = view.findViewById(R.id.point_one)

        pointTwo = view.findViewById(R.id.point_two)

        pointThree = view.findViewById(R.id.point_three)

        levelOne = view.findViewById(R.id.level_one)

        levelTwo = view.findViewById(R.id.level_two)

        levelThree = view.findViewById(R.id.level_three)


        // The header is added to the adapter so it scrolls with the list, while the adapter's rows
        // hold only the entries below the podium.
        randAdapter.addHeaderView(view)

        recycler_rank.layoutManager = LinearLayoutManager(this)
        recycler_rank.adapter = randAdapter

        refreshLayout.setEnableRefresh(true)

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: after the first page and two load-more gestures, page is 3 and getdata
                // requests page 3 with 10 rows per page.
                page++
                getdata()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh always goes back to the first page and keeps the current org_id.
                page = 1
                getdata()
            }
        })


    }

    /**
     * Sends page, perPage and org_id to the rank list request, giving the callback this activity
     * instance.
     */
    private fun getdata() {
        DataInvokeUtil.getYftRankList(
                page,
                perPage,
                org_id,
                RankListCallback(this),
                BaseMessageReciver()
        )
    }

    fun getHaveInvokeOrg(): Boolean = haveInvokeOrg

    fun setHaveInvokeOrg(haveInvokeOrg: Boolean) {
        this.haveInvokeOrg = haveInvokeOrg
    }

    /**
     * Wires the tab and organisation-list click handlers, then loads the user's organisations into
     * orgAdapter.
     */
    private fun requestOrgList() {
        val fragmentContainerHelperX = FragmentContainerHelperX(indicator as YunFuStudyFormIndicator)
        // The organisation list stays hidden until an organisation tab is chosen and organisations
        // exist.
        orgList.visibility = View.GONE

        // Choosing an organisation highlights it, switches org_id to its id and reloads from the
        // first page.
        orgAdapter.setItemClickListener { position, _, _ ->
            orgAdapter.selectedIndex = position
            orgAdapter.notifyDataSetChanged()
            org_id = (orgAdapter.getItem(position) as GroupBean).id.toString()
            page = 1
            getdata()
        }

        indicator.itemClickListener = { v ->
            indicator.index = v
            if (fragmentContainerHelperX.selectedIndex != v) {
                // Any pending refresh or load-more is ended and the no-more-data state is cleared,
                // so the new tab starts with load-more available.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.setNoMoreData(false)
                fragmentContainerHelperX.handlePageSelected(v)
                // Tab 0 is the unfiltered ranking: org_id is cleared and the first page is
                // fetched.
                if (v == 0) {

                    refreshLayout.setEnableRefresh(true)
                    orgList.visibility = View.GONE
                    org_id = ""
                    page = 1
                    getdata()
                } else {
                    // Any other tab needs an organisation. It reuses the currently selected one,
                    // so returning to this tab keeps the earlier choice.
                    if (orgAdapter.getItemCount() > 0) {
                        orgList.visibility = View.VISIBLE
                        org_id = (orgAdapter.getItem(orgAdapter.selectedIndex) as GroupBean).id.toString()
                        page = 1
                        getdata()

                    } else {
                        // With no organisations there is nothing to request, so refresh and
                        // load-more are switched off and the podium and list are emptied to show
                        // the no-content view.
                        refreshLayout.setEnableLoadMore(false)
                        refreshLayout.setEnableRefresh(false)
                        orgList.visibility = View.GONE
                        cardViewOne.visibility = View.GONE
                        cardViewTwo.visibility = View.GONE
                        cardViewThree.visibility = View.GONE
                        randAdapter.replaceData(arrayListOf())
                        randAdapter.emptyView = emptyView.root
                    }
                }


            }
        }

        haveInvokeOrg = true
        orgList.adapter = orgAdapter
        // Requests page 1 with up to 200 organisations for the current user id, parsed into
        // OrgResult.
        DataInvokeUtil.getYunFuTongApi().getMyOrg(UserInfo.getUserInfo(this).userid, 1, 200)
            .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                // A null data or meta skips the handler entirely and leaves the adapter unchanged.
                it.data?.meta?.let {
                    // Results are appended to the adapter's existing data.
                    orgAdapter.data.addAll(it)
                    orgAdapter.notifyDataSetChanged()
                    // If the user moved to tab 1 before the organisations arrived, the click
                    // handler found an empty adapter. The list is therefore shown here and the
                    // first page is fetched for the selected organisation.
                    if (it.size > 0 && this.indicator.index == 1) {
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.setEnableRefresh(true)
                        orgList.visibility = View.VISIBLE
                        org_id = (orgAdapter.getItem(orgAdapter.selectedIndex) as GroupBean).id.toString()
                        page = 1
                        getdata()
                    }else if(it.size == 0 && this.indicator.index == 1){
                        refreshLayout.setEnableLoadMore(false)
                        refreshLayout.setEnableRefresh(false)
                    }
                }
            }, OrgListErrorIgnorer)
    }

    /**
     * Splits a rank list between the podium and the adapter: the first three entries fill cards
     * one to three, and only entries from index 3 on go into the list. Example: 10 entries fill
     * all three cards and leave 7 list rows, while 2 entries fill cards one and two and leave the
     * list empty.
     */
    fun setFirstData(taskList: ArrayList<RankModel>) {


        when (taskList.size) {
            0 -> {
                // An empty result hides every card and shows the no-content view.
                cardViewOne.visibility = View.GONE
                cardViewTwo.visibility = View.GONE
                cardViewThree.visibility = View.GONE

                randAdapter.replaceData(arrayListOf())
                randAdapter.emptyView = emptyView.root
            }
            1 -> {
                cardViewOne.visibility = View.VISIBLE
                cardViewTwo.visibility = View.GONE
                cardViewThree.visibility = View.GONE
                // Each avatar load passes the default user logo as its fallback drawable.
                GlideUtils.loadUrl(
                        taskList[0].avatar,
                        headImageViewOne,
                        null,
                        getDrawable(R.drawable.new_user_logo_login)
                )
                nameOne.text = taskList[0].nickName
                pointOne.text = taskList[0].studyintegral
                levelOne.text = taskList[0].groupname

                randAdapter.replaceData(arrayListOf())
                // Children of any current empty view are removed so the no-content image does not
                // appear below a filled podium.
                randAdapter.emptyView?.let { (it as ViewGroup).removeAllViews() }
            }
            2 -> {
                cardViewOne.visibility = View.VISIBLE
                cardViewTwo.visibility = View.VISIBLE
                cardViewThree.visibility = View.GONE

                GlideUtils.loadUrl(
                        taskList[0].avatar,
                        headImageViewOne,
                        null,
                        getDrawable(R.drawable.new_user_logo_login)
                )
                nameOne.text = taskList[0].nickName
                pointOne.text = taskList[0].studyintegral
                levelOne.text = taskList[0].groupname

                GlideUtils.loadUrl(
                        taskList[1].avatar,
                        headImageViewTwo,
                        null,
                        getDrawable(R.drawable.new_user_logo_login)
                )
                nameTwo.text = taskList[1].nickName
                pointTwo.text = taskList[1].studyintegral
                levelTwo.text = taskList[1].groupname

                randAdapter.replaceData(arrayListOf())
                randAdapter.emptyView?.let { (it as ViewGroup).removeAllViews() }
            }
            else -> {
                randAdapter.emptyView?.let { (it as ViewGroup).removeAllViews() }

                cardViewOne.visibility = View.VISIBLE
                cardViewTwo.visibility = View.VISIBLE
                cardViewThree.visibility = View.VISIBLE

                GlideUtils.loadUrl(
                        taskList[0].avatar,
                        headImageViewOne,
                        null,
                        getDrawable(R.drawable.new_user_logo_login)
                )
                nameOne.text = taskList[0].nickName
                pointOne.text = taskList[0].studyintegral
                levelOne.text = taskList[0].groupname

                GlideUtils.loadUrl(
                        taskList[1].avatar,
                        headImageViewTwo,
                        null,
                        getDrawable(R.drawable.new_user_logo_login)
                )
                nameTwo.text = taskList[1].nickName
                pointTwo.text = taskList[1].studyintegral
                levelTwo.text = taskList[1].groupname

                GlideUtils.loadUrl(
                        taskList[2].avatar,
                        headImageViewThree,
                        null,
                        getDrawable(R.drawable.new_user_logo_login)
                )
                nameThree.text = taskList[2].nickName
                pointThree.text = taskList[2].studyintegral
                levelThree.text = taskList[2].groupname

                // Everything from the fourth entry on is copied; setNewData replaces the adapter's
                // data rather than appending to it.
                val tempList = ArrayList<RankModel>()

                taskList.forEachIndexed { index, rankModel ->
                    if (index >= 3) {
                        tempList.add(rankModel)
                    }
                }
                randAdapter.setNewData(tempList)
            }
        }
    }

    /**
     * Parses a JSON array in two steps: first into a list of JsonObject using the type from
     * JsonObjectListType, then each element into clazz. The Class argument is needed because T is
     * erased at runtime and cannot be captured in a type token. Example: an array of two objects
     * yields a list of two T, and an empty array yields an empty list.
     */
    fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
        val type: Type = JsonObjectListType().type
        val jsonArray: ArrayList<JsonObject> = Gson().fromJson(json, type)

        val arrayList: ArrayList<T> = arrayListOf()
        jsonArray.forEach {
            val item: T = Gson().fromJson(it, clazz)
            arrayList.add(item)
        }

        return arrayList
    }

}
