/*
 * Shows one organization's detail screen: a horizontal row of the organization path returned by
 * getOrgCrumbs, and a vertical list that mixes sub-organizations, a member-count header and
 * members. The orgId and orgName arguments feed initData, which loads the path and page 1 of the
 * list. Refresh and load-more reuse getOrgMember through the shared page counter. Tapping a path
 * item or a sub-organization row replaces this fragment with a new instance for that id on the
 * back stack. Admin flags taken from the page-1 member list control the swipe delete menu and the
 * action sheet, and deletions go through MemberViewModel, whose observer updates the list and the
 * member count.
 */
package com.torvarex.project.yunfu.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baoyz.actionsheet.ActionSheet
import com.baoyz.actionsheet.ActionSheet.ActionSheetListener
import com.torvarex.project.yunfu.activity.AddMemberActivity
import com.torvarex.project.yunfu.adapter.OrgHeaderListAdapter
import com.torvarex.project.yunfu.adapter.OrgListAdapter
import com.torvarex.project.yunfu.model.GroupBean
import com.torvarex.project.yunfu.model.MemberBean
import com.torvarex.project.yunfu.model.MemberResult
import com.torvarex.project.yunfu.model.OrgBean
import com.torvarex.project.yunfu.model.OrgResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.torvarex.project.yunfu.view.ActionSheetX
import com.torvarex.project.yunfu.view.DialogJoinOrg
import com.torvarex.project.yunfu.view.DialogOutOrg
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.model.utils.EventBusUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import org.greenrobot.eventbus.EventBus

/**
 * initOther uses the adapters with !!, so initView must already have run when initOther is called.
 * The fragment is its own click listener and its own refresh/load-more listener.
 */
class OrganizationListFragment : HqyNavFragment(), OnClickListener, OnRefreshLoadMoreListener {
    private var mIvBack: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mRecyclerView: SwipeRecyclerView? = null
    private var mRefreshLayout: XSmartRefreshLayout? = null
    private var mRvHeader: RecyclerView? = null
    private var mIvMore: ImageView? = null
    private var mBtnJoin: QMUIRoundButton? = null
    private var dialog: DialogJoinOrg? = null
    private var dialogOut: DialogOutOrg? = null
    /**
     * Holds isOfOrg from page 1: true means the user already belongs to the organization, so the
     * join button is hidden and the more icon is shown.
     */
    private var isShowBtn = false
    private var mAdapter: OrgListAdapter? = null
    /**
     * Set while page 1 is processed when the current user's member row has isAdmin 1 or 2; the
     * swipe menu shows nothing while this is false.
     */
    var selfIsAdmin = false

    /**
     * True only for isAdmin 1; only then may members with isAdmin 2 be swiped for deletion.
     */
    var isSuperAdmin = false

    /**
     * Starts as 0 unless the arguments supply it. A click overwrites it just before initFragment
     * copies it into the new instance's arguments.
     */
    private var orgId = 0
    private var orgName: String? = null
    /**
     * The same list instance backs OrgListAdapter. In order it holds the optional "子组织" header,
     * the sub-organizations, the "成员(n)" header and then the members.
     */
    private val orgList: MutableList<OrgBean> = ArrayList()
    /**
     * The member-count header built on page 1; the delete observer lowers its total and rewrites
     * its label.
     */
    var orgAdminBean: OrgBean? = null
    /**
     * Set on page 1 to the list size right after the member header is added, which is the index of
     * the first member.
     */
    private var countPos = 0
    private var mHeaderAdapter: OrgHeaderListAdapter? = null
    private val headerList: MutableList<GroupBean> = ArrayList()
    /**
     * Current page, starting at 1; several branches in getOrgMember run only while it is 1.
     */
    private var page = 1
    private var userInfo: UserInfo? = null

    val memberViewModel: MemberViewModel by lazy {
        ViewModelProviders.of(this)[MemberViewModel::class.java]
    }

    /**
     * Adapter position of the pending delete. The delete observer reads it, and it stays -1 until
     * a swipe delete is clicked.
     */
    var deletePositon = -1

    /**
     * Rebuilt on page 1 as [edit, out_organization] for admins or [out_organization] otherwise;
     * the action sheet matches entries by their text.
     */
    var actionMenuList = ArrayList<String>()

    override fun getLayoutResID(): Int {
        return R.layout.fragment_organization_list
    }

    override fun initView() {
        mIvBack = findViewById<ImageView>(R.id.iv_back)
        mTvTitle = findViewById<TextView>(R.id.tv_title)
        mIvMore = findViewById<ImageView>(R.id.iv_more)
        mTvTitle?.text = "组织详情"
        mRefreshLayout = findViewById<XSmartRefreshLayout>(R.id.refresh)
        mRecyclerView = findViewById<SwipeRecyclerView>(R.id.rv_list)
        mRvHeader = findViewById<RecyclerView>(R.id.rv_header)
        mBtnJoin = findViewById<QMUIRoundButton>(R.id.btn_join)
        mAdapter = OrgListAdapter(orgList)
        mRecyclerView?.setLayoutManager(LinearLayoutManager(activity))
        mRecyclerView?.setHasFixedSize(true)
        // Read once here; the swipe creator below dereferences it with !!.
        val userInfo = UserInfo.getUserInfo(activity)
        // Runs per row: the right menu is cleared first and stays empty unless every check passes.
        // For example, an admin with isAdmin 2 sees no delete on another isAdmin 2 member, but
        // does see it on a member with any other isAdmin value.
        val mSwipeMenuCreator = SwipeMenuCreator { menu, rightMenu, i ->
            rightMenu.menuItems.clear()
            if (!selfIsAdmin) {
                return@SwipeMenuCreator
            }
            // Positions past the adapter data, such as the empty view, get no menu.
            if (i >= mAdapter!!.data.size) {
                return@SwipeMenuCreator
            }
            if (mAdapter!!.data[i] !is MemberBean) {
                return@SwipeMenuCreator
            }
            val bean: MemberBean = mAdapter!!.data[i] as MemberBean
            if (userInfo!!.userid == bean.userId) {
                return@SwipeMenuCreator
            }
            if (bean.isAdmin == 1) {
                return@SwipeMenuCreator
            }
            if (bean.isAdmin == 2 && !isSuperAdmin) {
                return@SwipeMenuCreator
            }
            val width = requireActivity().resources
                .getDimensionPixelSize(R.dimen.dimen75)
            val height = requireActivity().resources
                .getDimensionPixelSize(R.dimen.dimen50)


            val deleteItem = SwipeMenuItem(activity) // 各种文字和图标属性设置。
                .setBackgroundColor(Color.RED)
                .setHeight(height)
                .setTextColor(Color.WHITE)
                .setTextSize(16)
                .setWidth(width)
                .setText(R.string.delete)
            rightMenu.addMenuItem(deleteItem) // 添加菜单到右侧。

        }
        // A right-side click records the row and sends the delete with userId and orgId as
        // strings. The list only changes when deleteMemberObserver reports back.
        mRecyclerView?.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            if (SwipeRecyclerView.RIGHT_DIRECTION == menuBridge.getDirection()) {
                val userInfo = UserInfo.getUserInfo(activity)
                val bean: OrgBean? = mAdapter!!.data[adapterPosition]
                if (bean is MemberBean) {
                    deletePositon = adapterPosition

                    memberViewModel.deleteOrgMember(userInfo!!.userid, bean.userId.toString() + "", orgId.toString() + "")
                }
            }
            menuBridge.closeMenu()
        }
        mRecyclerView?.setSwipeMenuCreator(mSwipeMenuCreator)
        mRecyclerView?.setAdapter(mAdapter)
        // The loading layout stands in as the empty view until the first member response replaces
        // or disables it.
        mAdapter!!.setEmptyView(R.layout.lib_request_loading_layout, mRecyclerView)
        mHeaderAdapter = OrgHeaderListAdapter(headerList)
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mRvHeader?.setLayoutManager(manager)
        mRvHeader?.setAdapter(mHeaderAdapter)
        // Stacking from the end keeps the last path item, the current organization, at the right
        // edge of the header row.
        manager.setStackFromEnd(true)
        manager.scrollToPositionWithOffset(mAdapter!!.itemCount - 1, Int.MIN_VALUE)
        mIvBack?.setOnClickListener(this)
        mIvMore?.setOnClickListener(this)
        mBtnJoin?.setOnClickListener(this)
        // Load-more stays off until a member response reports more pages via haveMore.
        mRefreshLayout?.setEnableLoadMore(false)
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initOther() {
        super.initOther()
        initData()
        initLister()

        // On success removes the row at deletePositon and lowers the header count, e.g. total 12
        // becomes 11 and the label "成员(11)". Any null or failed result only shows the failure
        // toast.
        memberViewModel.deleteMemberObserver.observe((this as LifecycleOwner), Observer { t ->
            if (t != null && t.isState()) {
                mAdapter?.data?.removeAt(deletePositon)
                if (orgAdminBean != null) {
                    orgAdminBean!!.total = orgAdminBean!!.total - 1
                    orgAdminBean!!.label = "成员(" + orgAdminBean!!.total + ")"
                }
                mAdapter?.notifyDataSetChanged()

                ToastUtil.show(activity, "删除成功")
            } else {
                ToastUtil.show(activity, "删除失败")
            }
        })
    }

    private fun initLister() {
        // The last path item is the organization already shown, so tapping it does nothing. With
        // path [A, B, C], tapping C is ignored and tapping A opens A.
        mHeaderAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (adapter.data[position] is GroupBean) {
                if (position == adapter.data.size - 1) {
                    return@setOnItemClickListener
                }
                val itemBean = adapter.data[position] as GroupBean
                orgId = itemBean.id
                orgName = itemBean.orgName
                initFragment(itemBean.orgName)
            }
        }
        // Only GroupBean rows navigate; taps on member rows and headers are ignored.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (adapter.data[position] is GroupBean) {
                val itemBean = adapter.data[position] as GroupBean
                orgId = itemBean.id
                orgName = itemBean.orgName
                initFragment(itemBean.orgName)
            }
        }
    }

    private fun initData() {
        userInfo = UserInfo.getUserInfo(activity)
        getOrgCrumbs()
        getOrgMember(page, false)
    }

    /**
     * Without arguments orgId stays 0 and orgName stays null.
     */
    override fun initArgs() {
        super.initArgs()
        if (arguments != null) {
            orgId = requireArguments().getInt("orgId")
            orgName = requireArguments().getString("orgName")
        }
    }

    /**
     * Fetches the sub-organizations first, then chains the member request for the same page, so
     * the list always holds sub-organizations before members. Page 1 clears the list on the main
     * thread once the members arrive.
     */
    fun getOrgMember(pageNum: Int, isRefresh: Boolean) {
        // Filled inside map and read later by the subscriber after the member request; it reaches
        // the subscriber only through this capture.
        val subOrgList: MutableList<OrgBean> = ArrayList()
        DataInvokeUtil.getYunFuTongApi().getOrgList(orgId, null, pageNum, 20)
            .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
            .map(Function { result: OrgResult ->
                if (result.data.meta != null) {
                    // The "子组织" header goes to index 0 only when sub-organizations came back and
                    // the page field is 1; later pages add no sub-organizations.
                    val list: MutableList<OrgBean> = result.data.meta as MutableList<OrgBean>
                    if (list.size > 0) {
                        val bean = OrgBean()
                        bean.label = "子组织"
                        if (page == 1) {
                            subOrgList.add(0, bean)
                            subOrgList.addAll(list)
                        }
                    }
                }
                // flatMap ignores this value and starts the member request for the same orgId and
                // pageNum.
                subOrgList
            })
            .flatMap { list: MutableList<OrgBean>? ->
                DataInvokeUtil.getYunFuTongApi().getOrgMember(orgId, userInfo!!.userid, pageNum, 20)
            }
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(MemberResult::class.java))
            .subscribe(Consumer<MemberResult> { result ->
                if (isRefresh) mRefreshLayout!!.finishRefresh()
                // finishLoadMore is always called and finishRefresh only on a refresh, so either
                // indicator stops.
                mRefreshLayout!!.finishLoadMore()
                if (result.state && result.data.meta != null) {
                    if (pageNum == 1) {
                        orgList.clear()
                        orgList.addAll(subOrgList)
                    }
                    mRefreshLayout?.setEnableLoadMore(result.haveMore())
                    val list = result.data.meta
                    val userInfo = UserInfo.getUserInfo(activity)
                    if (page == 1) {
                        // Admin flags and the menu are recomputed from scratch. The loop stops at
                        // the first row that is the current user with isAdmin 1 or 2, and
                        // out_organization is always appended last.
                        selfIsAdmin = false
                        actionMenuList.clear()
                        isShowBtn = result.data.isOfOrg

                        mBtnJoin!!.visibility = if (isShowBtn) View.GONE else View.VISIBLE
                        mIvMore!!.visibility = if (isShowBtn) View.VISIBLE else View.GONE

                        for (bean in list) {
                            if ((bean.isAdmin == 1 || bean.isAdmin == 2) && userInfo.userid == bean.userId) {
                                actionMenuList.add(requireActivity().resources.getString(R.string.edit))
                                selfIsAdmin = true
                                //组织管理员
                                isSuperAdmin = bean.isAdmin == 1
                                break
                            }
                        }

                        actionMenuList.add(requireActivity().resources.getString(R.string.out_organization))
                    }
                    if (list.size > 0) {
                        val bean = OrgBean()
                        bean.isAdmin = selfIsAdmin
                        // Uses the paging total when the response has it, else the row count of
                        // this page. For example, page.total 45 with 20 rows gives "成员(45)".
                        val total = (if (result.data != null && result.data.page != null) result.data.page?.total else list.size)!!
                        bean.label = "成员($total)"
                        bean.total = total
                        // The header is added only for page 1, after the sub-organizations; later
                        // pages append members alone.
                        if (page == 1) {
                            orgAdminBean = bean
                            bean.xxOrgId = "" + orgId

                            orgList.add(orgList.size, bean)
                            countPos = orgList.size
                        }
                    }
                    orgList.addAll(list)
                    // A list still empty after appending shows the empty layout; otherwise the
                    // empty view is switched off so rows are drawn.
                    if (orgList.size == 0) {
                        mAdapter!!.setEmptyView(R.layout.empty_new, mRecyclerView)
                    } else {
                        mAdapter!!.isUseEmpty(false)
                    }
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    // A failed state or missing meta shows the empty layout and leaves orgList as
                    // it was.
                    mAdapter!!.setEmptyView(R.layout.empty_new, mRecyclerView)
                }
            }, Consumer { throwable: Throwable ->
                if (page > 1) page--
                mRefreshLayout!!.finishRefresh()
                // Both indicators are stopped whichever mode started the request; the error is
                // only logged.
                mRefreshLayout!!.finishLoadMore()
                Log.e(TAG, "throwable ==== > >" + throwable.message)
            })
    }

    /**
     * 获取组织层级
     */
    fun getOrgCrumbs() {
        // Cleared before the request, so the row is refilled and redrawn only when the response
        // has meta; errors are only logged.
        headerList.clear()
        DataInvokeUtil.getYunFuTongApi().getOrgCrumbs(orgId)
            .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ result: OrgResult ->
                if (result != null && result.data != null && result.data.meta != null) {
                    headerList.addAll(result.data.meta as MutableList<GroupBean>)
                    mHeaderAdapter!!.notifyDataSetChanged()
                }
            }) { throwable: Throwable -> Log.e(TAG, "throwable ==== > >" + throwable.message) }
    }

    /**
     * The dialog stays open until joinOrg succeeds. Validation stops at the first failing field:
     * empty name, a phone shorter than 11 characters (e.g. ten digits), or a popSelectType outside
     * 1..2.
     */
    private fun showDialog() {
        dialog = DialogJoinOrg(activity)
        dialog!!.setCancelListener(object : OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
            }
        })
        dialog!!.setConfirmListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (TextUtils.isEmpty(dialog!!.etName)) {
                    ToastUtil.show(activity, "请输入真实姓名")
                    return
                }
                if (TextUtils.isEmpty(dialog!!.etPhone) || dialog!!.etPhone.length < 11) {
                    ToastUtil.show(activity, "请输入电话")
                    return
                }
                if (dialog!!.popSelectType < 1 || dialog!!.popSelectType > 2) {
                    ToastUtil.show(activity, "请选择政治面貌")
                    return
                }
                joinOrg()
            }
        })
        dialog!!.showTipOrContent(dialog, false)
    }

    /**
     * 加入组织
     */
    private fun joinOrg() {
        // Returns without feedback when the user is not logged in. The values sent are read from
        // the open dialog, so it must still exist.
        if (!userInfo!!.isLogin) return
        val param: MutableMap<String, Any?> = HashMap()
        param["real_name"] = dialog!!.etName
        param["mobile"] = dialog!!.etPhone
        param["is_party_member"] = dialog!!.popSelectType
        param["user_id"] = userInfo!!.userid
        param["org_id"] = orgId
        DataInvokeUtil.getYunFuTongApi().joinOrg(param)
            .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ result: OrgResult ->
                if (result.state) {
                    ToastUtil.show(activity, "申请成功")
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                } else {
                    // A failed state keeps the dialog open and switches it to its tip content;
                    // request errors are only logged.
                    dialog!!.showTipOrContent(dialog, true)
                }
            }) { throwable: Throwable -> Log.e(TAG, "throwable ==== > >" + throwable.message) }
    }

    private fun showOutDialog() {
        val size = actionMenuList.size
        val actionSheetItems = arrayOfNulls<String>(size)
        // Copied into an array so it can be spread into the vararg titles.
        actionMenuList.toArray(actionSheetItems)
        ActionSheetX.createBuilder(activity!!, childFragmentManager)
            .setOtherButtonTitles(*actionSheetItems)
            .setCancelableOnTouchOutside(true)
            .setCancelButtonTitle("取消")
            .setListener(object : ActionSheetListener {
                override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {}
                override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                    // Matching by text is needed because index 0 is edit for admins but
                    // out_organization for everyone else.
                    if (activity!!.getString(R.string.edit) == actionMenuList[index]) {
                        requireEditOrgName()
                    } else if (activity!!.getString(R.string.out_organization) == actionMenuList[index]) {
                        outOrg()
                    }
                }
            }).show()
    }

    /**
     * 编辑组织名称
     */
    private fun requireEditOrgName() {
        // Passes the id and the current name as strings; the edited result comes back through
        // updateResultEditName.
        EditGroupResult(requireActivity(), orgId.toString(), "$orgName").createIntent()
    }

    /**
     * 更新名称
     */
    fun updateResultEditName(result: EditResultInfo?) {
        if (result != null) {
            if (mHeaderAdapter != null && mHeaderAdapter!!.data != null) {
                for ((i, groupBean) in mHeaderAdapter!!.data.withIndex()) {
                    // Ids are compared as strings because EditResultInfo carries orgId as a
                    // string; every matching path item is renamed and redrawn.
                    if (groupBean.id.toString() == result.orgId) {
                        groupBean.orgName = result.orgName
                        mHeaderAdapter!!.notifyItemChanged(i)
                    }
                }
            }
            val intent = Intent()
            // The result goes to the hosting activity under the ATTACH_DATA key, so the screen
            // that opened it can read the new name.
            intent.putExtra("android.intent.action.ATTACH_DATA", result)
            activity?.setResult(RESULT_OK, intent)
        }
    }


    private fun outOrg() {
        if (!userInfo!!.isLogin) return
        // On success posts EventBusUtils(true, 901) and closes the whole activity; a failed state
        // is ignored without a message.
        DataInvokeUtil.getYunFuTongApi().outOrg(userInfo!!.userid, orgId)
            .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ result: OrgResult ->
                if (result.state) {
                    ToastUtil.show(activity, "退出成功")
                    EventBus.getDefault().post(EventBusUtils<Any?>(true, 901))
                    requireActivity().finish()
                }
            }) { throwable: Throwable -> Log.e(TAG, "throwable ==== > >" + throwable.message) }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            activity?.finish()
        } else if (v.id == R.id.iv_more) {
            showOutDialog()
        } else if (v.id == R.id.btn_join) {
            showDialog()
        }
    }

    private fun initFragment(tag: String) {
        // The current orgId and orgName were set just before this call, so the new instance opens
        // the tapped organization. The back-stack entry is named with its name, and Back returns
        // here.
        val fragment: Fragment = OrganizationListFragment()
        val fragmentManager = fragmentManager
        val bundle = Bundle()
        bundle.putInt("orgId", orgId)
        bundle.putString("orgName", orgName)
        fragment.arguments = bundle
        fragmentManager!!.beginTransaction().replace(R.id.fragment_container, fragment)
            .addToBackStack(tag).commit()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request and is rolled back if the request fails.
        page++
        getOrgMember(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes getOrgMember clear and rebuild the list, headers and admin flags.
        page = 1
        getOrgMember(page, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == AddMemberActivity.REQUSETCODE) {
                // autoRefresh goes through onRefresh, so the whole list reloads from page 1 after
                // members are added.
                mRefreshLayout?.autoRefresh()
            }
        }
        // Runs for any request code with RESULT_OK; when the extra is absent the cast yields null
        // and updateResultEditName does nothing.
        if (resultCode == RESULT_OK) {
            updateResultEditName(
                data?.getParcelableExtra<Parcelable>("android.intent.action.ATTACH_DATA") as EditResultInfo?
            )
        }
    }
}
