/*
 * Binds a home-page ranking component, made of a header row and a horizontal carousel of ranking
 * cards parsed from the component's JSON element string. The init block wires the list and its
 * adapter, plus listeners that shrink cards by their distance from a centre slot.
 * setViewHolderData then fills the header, tint and visibilities and hands the parsed list to the
 * adapter. The bound ComponentItem is kept both in a field and as the view-all label's tag, which
 * the click handler reads back.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoRankActivity
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import org.json.JSONObject

/**
 *  首页--排行榜
 */
class Component24Holder(itemView: View) : ViewHolderBase(itemView), View.OnClickListener {

    // 标题
    var titleTv: TextView = itemView.findViewById(R.id.text_rank)

    var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

    //全部排行
    var rankAllTv: TextView = itemView.findViewById(R.id.text_all_rank)

    //适配器
    var mAdapter: BaoLiaoRankListAdapter = BaoLiaoRankListAdapter(context)

    //标题图标
    var titleImageView = itemView.findViewById<ImageView>(R.id.image_title)

    //文本和图片布局，用于控制是否显示
    var contentLyout = itemView. findViewById<RelativeLayout>(R.id.topLayout);

    //数据获取成功后显示的布局
    var containerLayout = itemView.findViewById<ConstraintLayout>(R.id.contentLayout);

    //是否已经加载数据
    private var isLoadData: Boolean = false

    /**
     * Last bound item; rebinding the very same object skips all work.
     */
    private var componentItem: ComponentItem? =null

    init {
        // Horizontal, non-reversed layout, so child index 0 is the leftmost visible card, which
        // the scaling code below relies on.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        //设置显示比例
        mAdapter?.setWidth(0.7f)
        //设置高度是否一致
        mAdapter?.setRegularHeight(true)
        recyclerView.adapter = mAdapter
        setRecycler()

        rankAllTv.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The tag is only set in setViewHolderData, so this handler needs a prior bind.
                val componentItem = v!!.tag as ComponentItem
                // Reads "other_field" from the origin data; a missing object gives an empty name.
                val other_field: JSONObject? = componentItem.orginDataObject.optJSONObject("other_field")
                val more_name: String=other_field?.optString("more_name") ?: ""
                BaoLiaoRankActivity.startActivity(context,more_name,componentItem.navigate_id.toString())
            }
        })
    }

    /**
     * Called once from init; calling it again would stack duplicate listeners that each rescale
     * the cards.
     */
    fun setRecycler() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each visible card gets a height scale from 1 at the centre slot down to 0.9 one
                // card width away; widths are untouched. Example: list width 1000 and first card
                // 700 give midX 150. A card at left 500 gets (850-500)/700 = 0.5, so scaleY 0.95,
                // and a card at left 150 gets 1.
                val count = recyclerView.childCount
                //获取第一个item的宽度
                val foucesWidth = recyclerView.getChildAt(0).width
                //计算出margin,用于比较
                val midX = (recyclerView.width - foucesWidth) / 2
                for (i in 0 until count) {
                    val child = recyclerView.getChildAt(i)
                    var percent = 0f
                    // Cards at or left of the centre slot: any card more than one card width past
                    // it keeps percent 1, giving the floor scale 0.9.
                    if (child.left <= midX) {
                        percent = 1f
                        if (child.left >= midX - child.width) {
                            //这里是指除了最后一个item
                            percent = 1f * (midX - child.left) / child.width
                        }
                        //这里是指最后一个item
                        percent *= 0.1f
                        child.scaleY = 1 - percent
                    } else {
                        // Cards right of centre: any card starting beyond width - midX keeps
                        // percent 0, which also gives 0.9.
                        if (child.left <= recyclerView.width - (midX)) {
                            percent = 1f * (recyclerView.width - (midX) - child.left) / child.width
                        }

                        //和上面的逻辑有些不同
                        percent = 0.9f + 0.1f * percent
                        child.scaleY = percent
                    }
                }
            }

        })
        // Sets the side-card scale after each layout change. With fewer than three children only
        // index 1 is shrunk; otherwise indices 0 and 2 are shrunk, leaving index 1 at full height.
        recyclerView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            //第一次还没有数据
            if (recyclerView.childCount < 3) {
                if (recyclerView.getChildAt(1) != null) {
                    val mCardView1 = recyclerView.getChildAt(1)
                    mCardView1.scaleY = 0.9f
                }
            } else {
                //给左右第一个  设置缩放
                recyclerView.getChildAt(0)?.scaleY = 0.9f
                //给左右第二个  设置缩放
                recyclerView.getChildAt(2)?.scaleY = 0.9f
            }
        }
    }
    fun setViewHolderData(componentItem: ComponentItem){
        if(this.componentItem===componentItem){
            return
        }
        this.componentItem=componentItem!!;
        isLoadData=false
        rankAllTv.setTag(componentItem);
        // title_type 1 shows the text title, 2 loads the title string as an image URL, and 3 hides
        // the header row. Other values leave visibilities as they were.
        when(componentItem!!.title_type){
            1->{
                titleTv.visibility=View.VISIBLE;
                titleImageView.visibility=View.GONE;
                contentLyout.visibility=View.VISIBLE;
            }
            2->{
                titleTv.visibility=View.GONE;
                titleImageView.visibility=View.VISIBLE;
                contentLyout.visibility=View.VISIBLE;

                GlideUtils.loadUrl(componentItem.title, titleImageView, null,  AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

            }
            3->{//不显示标题全部菜单
                contentLyout.visibility=View.GONE;
            }
        }
        titleTv.text=componentItem.title;

        // The view-all label and its right-hand icon share one tint, recomputed on each new bind.
        val tintColor = DefaultBgUtil.getTintColor(context)
        rankAllTv.setTextColor(tintColor);
        rankAllTv.setCompoundDrawablesWithIntrinsicBounds(null,null,
            Utility.tintDrawable(tintColor,
            ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_rank_all)),null);
        if(componentItem.text_align==1){//居中
            titleTv.gravity= Gravity.CENTER
        }else{//居左
            titleTv.gravity=Gravity.START
        }
        if(componentItem.show_more==1){//显示更多
            rankAllTv.visibility=View.VISIBLE;
        }else{
            rankAllTv.visibility=View.GONE;
        }

        val elementData = componentItem.element;
        // Elements are parsed once per bound item; a bind with a different item parses its own
        // list.
        if(!isLoadData){//如果没有加载数据，执行加载数据
            // element is a JSON array string of ranking items; the adapter's current list is
            // cleared before the new one is set.
            val list: MutableList<BaoNiaoListItem>? = JSON.parseArray(elementData, BaoNiaoListItem::class.java)
            mAdapter?.data?.clear()
            mAdapter?.setData(list)
            mAdapter?.notifyDataSetChanged()
            isLoadData=true
        }
        // The card area is hidden when parsing gave a null or empty list, so an empty ranking
        // shows only the header.
        val data = mAdapter?.data;
        if(data==null||data!!.size==0){
            containerLayout.visibility= View.GONE
        }else{
            containerLayout.visibility= View.VISIBLE
        }

    }

    override fun onClick(v: View) {

    }
}
