/*
 * Turns a flat OrgBean list into three kinds of row for a BaseQuickAdapter. The runtime subclass
 * of each item picks the view type and layout, and convert binds it. MemberBean rows go to a
 * MemberItemProvider, which supplies its own view type and layout and gets the adapter's context
 * before each bind. Plain OrgBean rows show their label and an add button. That button starts
 * AddMemberActivity for a result and passes xxOrgId under ACTION_ATTACH_DATA.
 */
package com.torvarex.project.yunfu.adapter

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.yunfu.activity.AddMemberActivity
import com.torvarex.project.yunfu.model.GroupBean
import com.torvarex.project.yunfu.model.MemberBean
import com.torvarex.project.yunfu.model.OrgBean
import com.fenralia.app.newsmodule.R

/**
 * Rows of an organisation (OrganizationListFragment): section rows (plain OrgBean: "子组织",
 * "成员(n)"), child organisations (GroupBean) and members (MemberBean, bound by MemberItemProvider).
 * An administrator's members section row offers "add member" (AddMemberActivity for xxOrgId).
 */
class OrgListAdapter(data: MutableList<OrgBean>) : BaseQuickAdapter<OrgBean, BaseViewHolder>(data) {

    private val memberProvider = MemberItemProvider()

    /**
     * Any OrgBean that is neither a MemberBean nor a GroupBean, including a plain section row,
     * gets TYPE_LABEL.
     */
    override fun getDefItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MemberBean -> memberProvider.viewType()
            is GroupBean -> TYPE_GROUP
            else -> TYPE_LABEL
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = when (viewType) {
            // The provider's view type is tested first, so it must differ from TYPE_LABEL (0) and
            // TYPE_GROUP (1). Otherwise label or group rows would be inflated with the member
            // layout.
            memberProvider.viewType() -> memberProvider.layout()
            TYPE_GROUP -> R.layout.item_org_group
            else -> R.layout.item_org_label
        }
        return createBaseViewHolder(parent, layout)
    }

    override fun convert(helper: BaseViewHolder, item: OrgBean) {
        when (item) {
            is MemberBean -> {
                memberProvider.mContext = mContext
                memberProvider.convert(helper, item, helper.adapterPosition)
            }
            is GroupBean -> {
                helper.setText(R.id.tv_item_name, item.orgName)
                    .setText(R.id.tv_item_content, "成员：" + item.allOrgNum + "   子组织：" + item.childStructureNum)
            }
            else -> {
                helper.setText(R.id.tv_name, item.label)
                    .setVisible(R.id.btn_item_add, item.isAdmin && item.xxOrgId != null)
                helper.getView<android.view.View>(R.id.btn_item_add).setOnClickListener {
                    val intent = Intent(mContext, AddMemberActivity::class.java)
                    intent.putExtra(Intent.ACTION_ATTACH_DATA, item.xxOrgId)
                    (mContext as Activity).startActivityForResult(intent, AddMemberActivity.REQUSETCODE)
                }
            }
        }
    }

    companion object {
        const val TYPE_LABEL = 0
        const val TYPE_GROUP = 1
    }
}
