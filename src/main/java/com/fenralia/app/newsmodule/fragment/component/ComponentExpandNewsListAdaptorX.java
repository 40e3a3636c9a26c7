/*
 * Expandable list adapter that draws one news catalog. It picks each child's layout, view-type
 * number and binding code from the catalog's type and style and from the child's own type. For
 * catalog types "6" and "16", groups, children and counts come from an embedded live or VOD album
 * adaptor; for any other type the base-class data is used as a single group. getChildViewResId,
 * getChildType and setChildViewData make the same checks in the same order, so a recycled view,
 * its layout and its binder stay matched. The public catalogItem field must be set and then passed
 * on with setCatalogItem, and setGroupOpend turns the group header on or off. A click on a row's
 * more icon records which row was hit, and itemClicked later uses that record to block or remove
 * entries.
 */
package com.fenralia.app.newsmodule.fragment.component;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.core.util.Pair;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.model.adaptor.BaseExpandableListAdapterX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.album.live.LiveAlbumNewsListAdaptor;
import com.fenralia.app.newsmodule.adaptor.album.live.RecyclerGridStyleHolder;
import com.fenralia.app.newsmodule.adaptor.album.vod.VodAlbumAudioNewsListHolder;
import com.fenralia.app.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter;
import com.fenralia.app.newsmodule.adaptor.album.vod.VodAlbumVideoNewsListHolder;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsExtraStyle2LayoutHolder;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListImgVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListPureTxtHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.BaoLiaoBlockListUtils;
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.dralania.activity.PoliticsItemDetailActivity;
import com.dralania.holder.list.PoliticsListItemHolderBase;
import com.dralania.holder.list.PoliticsListRichMediaHolder;
import com.dralania.model.IPoliticsItemHolder;
import com.dralania.model.IPoliticsListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic over the child element E; the base class holds a List<String> of group keys and a Map
 * from key to child list. It also listens to the bottom sheet that shows the more-action menu on
 * list rows, so the menu's choices come back to itemClicked here.
 */
public class ComponentExpandNewsListAdaptorX<E> extends BaseExpandableListAdapterX<List<String>, Map<String, List<E>>, String, E> implements SimpleBottomSheetDialog.ItemClickListener {
    /**
     * Nearly every method reads this to pick a delegate or a layout; when it is null they all fall
     * back to the base data and the generic ArticleItem style path. Assign it, then call
     * setCatalogItem to pass it to the helper adaptors.
     */
    public CatalogItem catalogItem;
    /**
     * When false, the group row is an empty title layout with group type 0; set it through
     * setGroupOpend so the two album adaptors get the same value.
     */
    public boolean groupOpend;
    /**
     * intAdapters creates the two album adaptors, which own the data for catalog types "6" and
     * "16"; init creates the two style adaptors, which pick layouts and bind child rows after
     * being handed the current group's children by reflection.
     */
    LiveAlbumNewsListAdaptor liveAlbumNewsListAdaprer;
    VodAlbumNewsListItemAdapter vodAlbumNewsListItemAdapter;
    BigImageNoSliceLineAdaptor bigImageNoSliceLineAdaptor;
    NewsListItemStyleAdaptor newsListItemStyleAdaptor;

    /**
     * Skips init, so the four helper adaptors stay null; clear is the only method that checks them
     * for null.
     */
    public ComponentExpandNewsListAdaptorX() {
    }

    /**
     * Builds the helper adaptors using the style adaptor's constructor that takes no play-click
     * listener.
     */
    public ComponentExpandNewsListAdaptorX(Context context) {
        super(context);
        init(context);
    }
    /**
     * The anonymous subclass pins getCommponentCount to 1 for the style adaptor; the second
     * overload is the same except that it forwards a PlayClickListener. Both end in intAdapters,
     * so all four helpers exist once either one has run.
     */
    protected void init(Context context) {
        newsListItemStyleAdaptor = new NewsListItemStyleAdaptor(context) {
            @Override
            protected int getCommponentCount() {
                return 1;
            }
        };
        intAdapters(context);
    }
    protected void init(Context context,PlayClickListener playClickListener) {
        newsListItemStyleAdaptor = new NewsListItemStyleAdaptor(context,playClickListener) {
            @Override
            protected int getCommponentCount() {
                return 1;
            }
        };
        intAdapters(context);
    }

    protected void intAdapters(Context context) {
        // Each album adaptor starts with its own empty ArrayList and LinkedHashMap, so its data is
        // separate from this adaptor's base groups and children until something fills it.
        liveAlbumNewsListAdaprer = new LiveAlbumNewsListAdaptor(new ArrayList<>(), new LinkedHashMap<>(), context);
        vodAlbumNewsListItemAdapter = new VodAlbumNewsListItemAdapter(new ArrayList<>(), new LinkedHashMap<>(), context);
        bigImageNoSliceLineAdaptor=new BigImageNoSliceLineAdaptor(context);

    }

    /**
     * Groups and children go to the base class; for catalog types "6" and "16" the routing methods
     * later read the album adaptors' data instead.
     */
    public ComponentExpandNewsListAdaptorX(List<String> groups, Map<String, List<E>> childs, Context context) {
        super(groups, childs, context);
        init(context);
    }

    /**
     * Same as the three-argument constructor, except that the style adaptor is built with the
     * given play listener.
     */
    public ComponentExpandNewsListAdaptorX(List<String> groups, Map<String, List<E>> childs, Context context,PlayClickListener playClickListener) {
        super(groups, childs, context);
        init(context,playClickListener);
    }

    /**
     * Must run after catalogItem is assigned. The matching album adaptor gets the catalog only for
     * type "6" or "16", while both style adaptors always get it (null included) and rebuild their
     * style through setNewsListStyle.
     */
    public void setCatalogItem(){
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6": {//直播
                    liveAlbumNewsListAdaprer.catalogItem = this.catalogItem;
                    break;
                }
                case "16": {//点播
                    vodAlbumNewsListItemAdapter.catalogItem = this.catalogItem;
                    break;
                }
                default:
                    break;
            }
        }
        newsListItemStyleAdaptor.catalogItem = this.catalogItem;
        newsListItemStyleAdaptor.setNewsListStyle();

        bigImageNoSliceLineAdaptor.catalogItem=this.catalogItem;
        bigImageNoSliceLineAdaptor.setNewsListStyle();
    }

    /**
     * Live type reads group keys from the live album adaptor, VOD type from the VOD one, and a
     * missing or other type from the base list; getGroup, getChildren, getChild and
     * getChildrenCount route the same way.
     */
    @Override
    public List<String> getBaseExpandableListParents() {
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6": {//直播
                    return liveAlbumNewsListAdaprer.getBaseExpandableListParents();

                }
                case "16": {//点播
                    return vodAlbumNewsListItemAdapter.getBaseExpandableListParents();

                }
                default:
                    break;
            }
        }
        return super.getBaseExpandableListParents();
    }
    /**
     * The raw Map cast drops the delegate's own element type so the result can be returned as
     * Map<String, List<E>>; callers get whatever the album adaptor stored.
     */
    @Override
    public Map<String, List<E>> getBaseExpandableLisChilds() {
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6": {//直播
                    return (Map) liveAlbumNewsListAdaprer.getBaseExpandableLisChilds();

                }
                case "16": {//点播
                    return (Map) vodAlbumNewsListItemAdapter.getBaseExpandableLisChilds();

                }
                default:
                    break;
            }
        }
        return super.getBaseExpandableLisChilds();
    }

    /**
     * Empties the album adaptors' groups and children and the style adaptors' content lists in
     * place. It does not touch the base-class groups and children and does not call
     * notifyDataSetChanged.
     */
    public void clear(){

        if(liveAlbumNewsListAdaprer!=null){
            if(liveAlbumNewsListAdaprer.getBaseExpandableLisChilds()!=null) {
                liveAlbumNewsListAdaprer.getBaseExpandableLisChilds().clear();
            }
            if(liveAlbumNewsListAdaprer.getBaseExpandableListParents()!=null) {
                liveAlbumNewsListAdaprer.getBaseExpandableListParents().clear();
            }
        }

        if(vodAlbumNewsListItemAdapter!=null){
            if(vodAlbumNewsListItemAdapter.getBaseExpandableLisChilds()!=null) {
                vodAlbumNewsListItemAdapter.getBaseExpandableLisChilds().clear();
            }
            if(vodAlbumNewsListItemAdapter.getBaseExpandableListParents()!=null) {
                vodAlbumNewsListItemAdapter.getBaseExpandableListParents().clear();
            }
        }

        if(newsListItemStyleAdaptor != null) {
            if (newsListItemStyleAdaptor.getListContentData() != null) {
                newsListItemStyleAdaptor.getListContentData().clear();
            }
        }

        if(bigImageNoSliceLineAdaptor != null){
            if(bigImageNoSliceLineAdaptor.getListContentData() != null){
                bigImageNoSliceLineAdaptor.getListContentData().clear();
            }
        }
    }

    /**
     * Types "6" and "16" report the album adaptor's group count; every other case reports exactly
     * one group, whatever the base list holds.
     */
    @Override
    public int getGroupCount() {
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6": {//直播
                    return liveAlbumNewsListAdaprer.getGroupCount();
                }
                case "16": {//点播
                    return vodAlbumNewsListItemAdapter.getGroupCount();
                }
                default:
                    break;
            }
        }
        return 1;
    }


    /**
     * Group index and child index of the row whose more icon was clicked last, -1 until the first
     * click; itemClicked reads both to find the entry to remove.
     */
    int clickGroupPosition = -1;
    int currentClickMorePosition = -1;
    /**
     * Group type 0 is the empty title row, used while groupOpend is false and for catalog types
     * other than "6" and "16"; 1 and 2 select the live and VOD headers, and getGroupTypeCount
     * returns 3 to cover 0 to 2.
     */
    @Override
    public int getGroupType(int groupPosition) {
        if (!groupOpend) {
            return 0;
        }
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6":
                    return 1;
                case "16":
                    return 2;
                default:
                    break;
            }
        }
        return 0;
    }


    /**
     * A recycled view that is still attached to the parent is detached first. The album adaptors
     * always get null as convertView, so they inflate a fresh header each time. When groupOpend is
     * true and the catalog type is neither "6" nor "16", the method returns null.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View recycleView, ViewGroup parent) {
        if (recycleView != null) {
            if (recycleView.getParent() == parent) {
                parent.removeView(recycleView);
            }
        }

        if (groupOpend) {
                if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
                    switch (catalogItem.getCatalog_type()) {
                        case "6": {//直播
                            return liveAlbumNewsListAdaprer.getGroupView(groupPosition, isExpanded, null, parent);

                        }
                        case "16": {//点播
                            return vodAlbumNewsListItemAdapter.getGroupView(groupPosition, isExpanded, null, parent);
                        }
                        default:
                            break;
                    }
                }
        } else {
            // Inflated with no parent, so the root element's layout params are not applied.
            return LayoutInflater.from(mContext).inflate(R.layout.aappfactory_album_groupemptytitle,null);
        }

        return null;
    }
    @Override
    public String getGroup(int groupPosition) {
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6": {//直播
                    return liveAlbumNewsListAdaprer.getGroup(groupPosition);

                }
                case "16": {//点播
                    return vodAlbumNewsListItemAdapter.getGroup(groupPosition);

                }
                default:
                    break;
            }
        }
        return super.getGroup(groupPosition);
    }

    /**
     * These casts are unchecked: the album adaptors' elements are handed back as E, and a type
     * mismatch only appears where callers cast the elements.
     */
    @Override
    public List<E> getChildren(int groupPosition) {
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6": {//直播
                    return (List<E>) liveAlbumNewsListAdaprer.getChildren(groupPosition);
                }
                case "16": {//点播
                    return (List<E>) vodAlbumNewsListItemAdapter.getChildren(groupPosition);
                }
                default:
                    break;
            }
        }
        return super.getChildren(groupPosition);
    }

    @Override
    public E getChild(int groupPosition, int childPosition) {
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6": {//直播
                    return (E) liveAlbumNewsListAdaprer.getChild(groupPosition,childPosition);
                }
                case "16": {//点播
                    return (E) vodAlbumNewsListItemAdapter.getChild(groupPosition,childPosition);
                }
                default:
                    break;
            }
        }
        return super.getChild(groupPosition,childPosition);
    }

    /**
     * getChildViewResId chooses the layout and setChildViewData binds it. The binders cast the
     * view's tag to a specific holder, so a recycled convertView from another layout throws
     * ClassCastException. That exception triggers one fresh inflate and rebind. Any other
     * exception, with no view yet, yields an empty View so the list still has something to place.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(getChildViewResId(groupPosition, childPosition), null);
            }
            setChildViewData(groupPosition,childPosition,isLastChild,convertView);
        } catch (Exception e) {
            if (e instanceof ClassCastException) {
                try {
                    //复用的View类型不符时重新创建
                    convertView = LayoutInflater.from(mContext).inflate(getChildViewResId(groupPosition, childPosition), null);
                    setChildViewData(groupPosition,childPosition,isLastChild,convertView);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }else{
                if(convertView ==null){
                    convertView = new View(mContext);
                }
            }
        }
        return convertView;
    }
    /**
     * Makes the same checks as getChildViewResId and getChildType in the same order, so each row
     * is bound by the holder that matches the layout inflated for it. Any change to one of these
     * three chains needs the same change in the other two.
     */
    public void setChildViewData(int groupPosition, final int childPosition, boolean isLastChild, View convertView){
        // A non-null child that does not implement Parcelable throws ClassCastException here,
        // which getChildView catches.
        Parcelable child = (Parcelable) getChild(groupPosition, childPosition);
        newsListItemStyleAdaptor.catalogItem = this.catalogItem;
        newsListItemStyleAdaptor.setupStyle();

        List<E>  newList = getChildren(groupPosition);

        // Both style adaptors get this group's full child list through their setListContentData by
        // reflection, before the null-child check, so the position-based calls below are made
        // against this group's list.
        Utility.invokeMethod(bigImageNoSliceLineAdaptor,"setListContentData",new Object[]{newList},new Class[]{List.class});
        Utility.invokeMethod(newsListItemStyleAdaptor,"setListContentData",new Object[]{newList},new Class[]{List.class});

        if (child == null) {
            return;
        }

        // articleItem stays null for children that are not ArticleItem, such as CatalogItem or
        // politics items, and isNoappfacStyle treats null as true.
        ArticleItem articleItem = null;
        if(catalogItem!=null) {
            if(child instanceof ArticleItem){
                articleItem = (ArticleItem) child;
            }
            if(articleItem!=null) {
                // Link cards are bound before any catalog check, which matches the link-card
                // layout and child type 7 chosen in the other two chains.
                if (articleItem.getType() == 1001011) {//链接卡片
                    newsListItemStyleAdaptor.setViewHolderData(convertView, childPosition, articleItem.getType());
                    return;
                }
            }
            // Style 51 sends every child without a listed special type to the big-image binder,
            // including children that are not ArticleItem, for which articleItem is null.
            if (catalogItem.getCatalogStyle() == 51) {
                if(isNoappfacStyle(articleItem)) {
                    bigImageNoSliceLineAdaptor.setNewsTypeViewHolderData((ViewGroup) convertView, articleItem,childPosition);
                    return;
                }
            }
            // A CMS custom style whose type is not 0, 8 or 9 takes priority over the catalog type.
            // For example, CMS type 3 gets the CMS field layout and child type 12, while type 8
            // falls through to the checks below.
            if (articleItem!=null&&articleItem.getCmsCustomStyle()!=null&&articleItem.getCmsCustomStyle().getType()!=0
                    &&articleItem.getCmsCustomStyle().getType()!=8&&articleItem.getCmsCustomStyle().getType()!=9) {
                CMSFieldStyleHolder viewHolder = (CMSFieldStyleHolder) convertView.getTag();
                if (viewHolder == null) {
                    viewHolder = new CMSFieldStyleHolder(convertView, null);
                    convertView.setTag(viewHolder);
                }
                // needInflate is set to true when any direct child of the root is still a
                // ViewStub; nothing here resets it to false.
                if(viewHolder.getRootView() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) viewHolder.getRootView();
                    for (int index = 0; index < viewGroup.getChildCount(); index++) {
                        if (viewGroup.getChildAt(index) instanceof ViewStub) {
                            viewHolder.needInflate = true;
                        }
                    }
                }
                viewHolder.setCMSFieldStyle((ArticleItem) child);
                return;
            }
            // The catalog-type switch runs only for children without a listed special type.
            // Special types skip to the "39" check and then, for ArticleItem children, to the
            // generic binder at the end.
            if(!TextUtils.isEmpty(catalogItem.getCatalog_type())){
                if(isNoappfacStyle(articleItem)) {
                    switch (catalogItem.getCatalog_type()) {
                        case "7":
                        case "19":
                        case "26": {//图文合集
                            // Types "7", "19" and "26" all bind through the style adaptor,
                            // although getChildViewResId gives "19" its own big-image recommend
                            // layout.
                            newsListItemStyleAdaptor.setViewItemData(childPosition, convertView);
                            return;
                        }
                        case "6": {//直播
                            Utility.invokeMethod(newsListItemStyleAdaptor,"setListContentData",new Object[]{liveAlbumNewsListAdaprer.getChildren(groupPosition)},new Class[]{List.class});
                            // Style 1 shows the whole group as one grid row. getChildrenCount
                            // returns 1 for it, so only childPosition 0 is bound and the grid gets
                            // every item. An empty list removes all padding; otherwise the side
                            // and top/bottom dimensions are applied.
                            if (catalogItem.getCatalogStyle() == 1) {
                                //1-1直播组件化，网格样式。
                                RecyclerGridStyleHolder viewHolder = (RecyclerGridStyleHolder) convertView.getTag();
                                if (viewHolder == null) {
                                    viewHolder = new RecyclerGridStyleHolder(convertView);
                                    viewHolder.catalogItem = this.catalogItem;
                                    convertView.setTag(viewHolder);
                                }
                                viewHolder.setGridAdapter((List) newList, this.catalogItem);
                                if (newList.size() == 0) {
                                    convertView.setPadding(0, 0, 0, 0);
                                } else {
                                    int padding_10 = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                                    int padding_10_top = mContext.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
                                    convertView.setPadding(padding_10, padding_10_top, padding_10, padding_10_top);
                                }

                                return;
                            } else if (catalogItem.getCatalogStyle() == 2) {
                                //2-1	直播    默认样式
                                LiveNewsExtraStyle2LayoutHolder holder = (LiveNewsExtraStyle2LayoutHolder) convertView.getTag();
                                // Style 2 binds each child with its own extra-style holder, which
                                // is reused from the view tag once it has been created.
                                if (holder == null) {
                                    holder = new LiveNewsExtraStyle2LayoutHolder(convertView);
                                    convertView.setTag(holder);
                                }
                                holder.setExtraLiveStyleItemData(articleItem);
                                return;
                            }
                            //其余样式继续按子目录判断
                        }
                        // Live catalogs with a style other than 1 or 2 fall through into this
                        // case, so their CatalogItem children are bound like VOD sub-catalogs.
                        case "16": {
                            if (child instanceof CatalogItem) {//子目录
                                // This local catalogItem is the child sub-catalog and shadows the
                                // field; this.catalogItem still refers to the parent catalog.
                                CatalogItem catalogItem = (CatalogItem) child;
                                if (this.catalogItem.getCatalogStyle() == 51) {
                                    //为了使用大图  封装了一下CatalogItem
                                    ArticleItem catalogArticle = new ArticleItem();
                                    catalogArticle.setLogo(catalogItem.getLogo());
                                    catalogArticle.setTitle(catalogItem.getCatname());
                                    BigImageNoSliceLineHolder viewHolder = (BigImageNoSliceLineHolder) convertView.getTag();
                                    if (viewHolder == null) {
                                        viewHolder = new BigImageNoSliceLineHolder(convertView, null);
                                        convertView.setTag(viewHolder);
                                    }

                                    // Example: with 3 children, childPosition 2 gives isLastItem
                                    // true, while 0 and 1 give false.
                                    boolean isLastItem = childPosition != getChildrenCount(groupPosition) - 1 ? false : true;
                                    bigImageNoSliceLineAdaptor.setViewHolderData(viewHolder, catalogArticle, isLastItem, this.catalogItem);
                                    return;
                                } else if (catalogItem.getCatalogStyle() == 10010) {
                                    VodAlbumVideoNewsListHolder viewHolder = null;
                                    if (convertView.getTag() == null) {
                                        viewHolder = new VodAlbumVideoNewsListHolder(convertView);
                                        convertView.setTag(viewHolder);
                                    } else {
                                        viewHolder = (VodAlbumVideoNewsListHolder) convertView.getTag();
                                    }
                                    viewHolder.setViewData(0, isLastChild, catalogItem);
                                    return;
                                } else if (catalogItem.getCatalogStyle() == 10011) {
                                    VodAlbumAudioNewsListHolder viewHolder = null;
                                    if (convertView.getTag() == null) {
                                        viewHolder = new VodAlbumAudioNewsListHolder(convertView);
                                        convertView.setTag(viewHolder);
                                    } else {
                                        viewHolder = (VodAlbumAudioNewsListHolder) convertView.getTag();
                                    }
                                    viewHolder.setViewData(0, isLastChild, catalogItem);
                                    return;
                                }
                            }
                            // Other sub-catalog styles and children that are not CatalogItem leave
                            // the switch unbound and go on to the "39" check and the generic
                            // binder.
                            break;
                        }
                        case "36": {//曝料列表item
                            // Only ArticleItems that carry a BaoNiaoListItem extend field are
                            // handled here; any other child breaks out to the generic binder.
                            if (articleItem != null && articleItem.getExtendField()!=null && articleItem.getExtendField() instanceof BaoNiaoListItem) {
                                BaoLiaoNavListPureTxtHolder holder;
                                BaoNiaoListItem extendField = (BaoNiaoListItem) articleItem.getExtendField();

                                // An item with no video and no image gets the pure-text holder;
                                // anything else gets the image/video holder, matching the two
                                // layouts from getChildViewResId. For example, one image and no
                                // video gives the image/video layout and holder. A new holder is
                                // built on every bind rather than read from the tag.
                                if ((extendField.getVideo()==null || extendField.getVideo().size()==0)
                                        &&(extendField.getImage()==null ||extendField.getImage().size()==0) ) {
                                        holder = new BaoLiaoNavListPureTxtHolder(convertView);
                                } else {
                                    holder = new BaoLiaoNavListImgVideoHolder(convertView);
                                }
                                ((BaoLiaoNavListAdapter.IBaoLiaoListHolder) holder).updateData(extendField);
                                View baoniaobiaoti = holder.baoniaobiaoti;
                                View moreIcon = holder.moreIcon;
                                // The row and the title both store the item under recyclerItemTag;
                                // the more icon stores it under recyclerItemData and also stores a
                                // Pair of group and child index. The listeners read these tags at
                                // click time, so rebinding a recycled view points them at the new
                                // row.
                                convertView.setTag(R.id.recyclerItemTag, extendField);
                                baoniaobiaoti.setTag(R.id.recyclerItemTag, extendField);


                                moreIcon.setTag(R.id.recyclerItemData, extendField);
                                moreIcon.setTag(R.id.recyclerItemTag, Pair.create(groupPosition, childPosition));
                                // Listeners are attached only once per view; later binds only
                                // refresh the tags above.
                                if (moreIcon.hasOnClickListeners() == false) {
                                    moreIcon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) v.getTag(R.id.recyclerItemTag);
                                                clickGroupPosition = pair.first;
                                                currentClickMorePosition = pair.second;
                                                // The click stores the positions and the item in
                                                // fields before showing the menu, because
                                                // itemClicked later reads those fields to know which
                                                // entry the choice applies to.
                                                blockItem = (BaoNiaoListItem) v.getTag(R.id.recyclerItemData);
                                                BaoLiaoItemMoreHandler.showMoreAction(v.getContext(), ComponentExpandNewsListAdaptorX.this, blockItem);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }


                                if(convertView.hasOnClickListeners() == false ) {
                                    View.OnClickListener detailClickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                BaoNiaoListItem recyclerItemTag = (BaoNiaoListItem) view.getTag(R.id.recyclerItemTag);
                                                // Entries whose is_display is 0 are logged and not
                                                // opened.
                                                if (recyclerItemTag.getIs_display() == 0) {
                                                    Log.w("APPTAG", "审核没过的  不能点");
                                                    return;
                                                }
                                                Intent intent = new Intent(view.getContext(), BaoLiaoDetailActivity.class);
                                                intent.putExtra("id",recyclerItemTag.getId());
                                                intent.putExtra("status",recyclerItemTag.getStatus());
                                                intent.putExtra("url",recyclerItemTag.getShareHtml());
                                                // A context derived from FragmentActivityBase starts
                                                // the detail screen through its own two-argument
                                                // startActivity; any other context uses the standard
                                                // call.
                                                if (view.getContext() instanceof FragmentActivityBase == true) {
                                                    ((FragmentActivityBase) view.getContext()).startActivity(intent, false);
                                                } else {
                                                    view.getContext().startActivity(intent);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    convertView.setOnClickListener(detailClickListener);
                                    baoniaobiaoti.setOnClickListener(detailClickListener);
                                }

                                return;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                // The "39" check sits outside the isNoappfacStyle guard, so politics items reach
                // it whether or not the special-type check passed. Content type 2 uses the
                // rich-media holder and any other value uses the base holder, matching
                // politics_list_picitem and politics_list_baseitem in getChildViewResId.
                if (TextUtils.equals("39",catalogItem.getCatalog_type())&&child instanceof IPoliticsListItem){
                    IPoliticsListItem politicsListItem=(IPoliticsListItem)child;
                    int contentType = politicsListItem.getContentType();
                    IPoliticsItemHolder holder= (IPoliticsItemHolder) convertView.getTag();
                    if(contentType==2){
                        if(holder==null){
                            holder=new PoliticsListRichMediaHolder(convertView,false);
                            convertView.setTag(holder);
                        }
                    }else {
                        if(holder==null){
                            holder=new PoliticsListItemHolderBase(convertView,false);
                            convertView.setTag(holder);
                        }
                    }
                    holder.updateData(politicsListItem,catalogItem);
                    // The click listener reads the item back from this tag when clicked and opens
                    // the detail screen with the adapter's context and the current parent catalog.
                    convertView.setTag(R.id.recyclerItemTag,politicsListItem);
                    if(!convertView.hasOnClickListeners()) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IPoliticsListItem item=(IPoliticsListItem)v.getTag(R.id.recyclerItemTag);
                                PoliticsItemDetailActivity.startActivity(item.getId(),mContext,item.getShareUrl(),catalogItem);

                            }
                        });
                    }
                }
            }
        }

        // Generic path: any ArticleItem not handled above, including every child when catalogItem
        // is null, is bound by the style adaptor; other child types keep the view as it was
        // inflated.
        ArticleItem item = null;
        if(child instanceof ArticleItem == true) {
            item = ((ArticleItem)child);
        }
        if (item != null) {
            newsListItemStyleAdaptor.setViewItemData(childPosition, convertView);
            return;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return super.getChildId(groupPosition, childPosition);
    }

    /**
     * Returns the layout to inflate for a child. It first gives catalogItem to the style adaptor
     * and calls setupStyle, so the style adaptor is set up before getLayoutResID is called below.
     * A null child, or a child that is not an ArticleItem and that no check claims, gets the
     * image-text collection layout.
     */
    public int getChildViewResId(int groupPosition, final int childPosition) {
        Parcelable child = (Parcelable) getChild(groupPosition, childPosition);
        newsListItemStyleAdaptor.catalogItem = this.catalogItem;
        newsListItemStyleAdaptor.setupStyle();

        ArticleItem item = null;
        if(child instanceof ArticleItem == true) {
            item = ((ArticleItem) child);
        }
        if (child == null) {
            return R.layout.aappfactory_itemliststyle_imgtxtcollection;
        }
        if(catalogItem!=null) {
            if(child instanceof ArticleItem){
                item = (ArticleItem) child;
            }
            if(item!=null) {
                if (item.getType() == 1001011) {//链接卡片
                    return R.layout.aappfactory_itemliststyle_advitemstyle_collection;
                }
            }

            // Style 51 claims children without a special type before the CMS and catalog-type
            // checks, so a CatalogItem child of a style-51 catalog gets the big-image layout here.
            if (catalogItem.getCatalogStyle() == 51) {
                if(isNoappfacStyle(item)) {
                    return R.layout.appfactoy_listitem_bigimage_nosliceline;
                }
            }

            if (item!=null&&item.getCmsCustomStyle()!=null&&item.getCmsCustomStyle().getType()!=0
                    &&item.getCmsCustomStyle().getType()!=8&&item.getCmsCustomStyle().getType()!=9) {
                return R.layout.aappfactory_itemliststyle_cmsfieldstyle_collection;
            }

            if(!TextUtils.isEmpty(catalogItem.getCatalog_type())){
                if(isNoappfacStyle(item)) {
                    switch (catalogItem.getCatalog_type()) {
                        case "7":
                        case "26": {
                            return newsListItemStyleAdaptor.getLayoutResID(item);
                        }
                        case "19": {
                            return R.layout.aappfactory_adaptor_bigimg_recommendlist_style;
                        }
                        // As in setChildViewData, live styles other than 1 and 2 fall through to
                        // the sub-catalog case below.
                        case "6": {//直播
                            if (catalogItem.getCatalogStyle() == 1) {
                                //1-1直播组件化，网格样式。
                                return R.layout.aappfactory_livechannellist_header_recyclerview_grid;
                            } else if (catalogItem.getCatalogStyle() == 2) {
                                //2-1	直播    默认样式
                                return R.layout.aappfactory_itemliststyle_extraliveliststyle2;
                            }
                            //其余样式继续按子目录判断
                        }
                        case "16": {
                            if (child instanceof CatalogItem) {//子目录
                                CatalogItem catalogItem = (CatalogItem) child;
                                if (this.catalogItem.getCatalogStyle() == 51) {
                                    return R.layout.appfactoy_listitem_bigimage_nosliceline;
                                }
                                if (catalogItem.getCatalogStyle() == 10010) {
                                    return R.layout.aappfactory_itemliststyle_album_videostyle_collection;
                                } else if (catalogItem.getCatalogStyle() == 10011) {
                                    return R.layout.aappfactory_itemliststyle_album_audiostyle_collection;
                                }
                            }
                            break;
                        }
                        case "36": {//曝料列表item
                            if (item != null && item.getExtendField()!=null && item.getExtendField() instanceof BaoNiaoListItem) {
                                BaoNiaoListItem extendField = (BaoNiaoListItem) item.getExtendField();
                                // By operator precedence this reads as video non-empty OR image
                                // non-empty, which is the inverse of the pure-text test used when
                                // binding, so layout and holder always agree.
                                if (extendField.getVideo()!=null && extendField.getVideo().size()>0
                                        ||extendField.getImage()!=null && extendField.getImage().size()>0) {
                                    return R.layout.baoniao_navlist_videoimgitem;
                                } else {
                                    return R.layout.baoniao_navlist_purtextitem;
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                }
                if (TextUtils.equals("39",catalogItem.getCatalog_type())&&child instanceof IPoliticsListItem){
                    IPoliticsListItem politicsListItem=(IPoliticsListItem)child;
                    int contentType = politicsListItem.getContentType();
                    if(contentType==2){
                        return R.layout.politics_list_picitem;
                    }
                    return R.layout.politics_list_baseitem;
                }

            }
        }
        // Non-ArticleItem children that no branch claimed end here with the default layout; every
        // other ArticleItem gets its layout from the style adaptor.
        if(item == null) {
            return R.layout.aappfactory_itemliststyle_imgtxtcollection;
        }
        return newsListItemStyleAdaptor.getLayoutResID(item);
    }


    /**
     * Returns false for the 24 listed item type codes and true for everything else, including a
     * null item. Because of this, children that are not ArticleItem always count as plain and can
     * reach the catalog-type switches. The three child-type chains all use it as the same gate.
     */
    boolean isNoappfacStyle(ArticleItem item){
        if(item==null){
            return true;
        }
        if(item.getType() == 999916
        ||   item.getType() == 999917
        ||   item.getType() == 999919
        ||   item.getType() == 999920
        ||   item.getType() == 999910
        ||   item.getType() == 99999
        ||   item.getType() == 999921
        ||   item.getType() == 999922
        ||   item.getType() == 999923
        ||   item.getType() == 999924
        ||   item.getType() == 999925
        ||   item.getType() == 999926
        ||   item.getType() == 999927
        ||   item.getType() == 999928
        ||   item.getType() == 999929
        ||   item.getType() == 999930
        ||   item.getType() == 999931
        ||   item.getType() == 999932
        ||   item.getType() == 999934
        ||   item.getType() == 999935
        ||   item.getType() == 999936
        ||   item.getType() == 99991
        ||   item.getType() == 99993
        ||   item.getType() == 99992){
            return false;
        }
        return true;
    }

    /**
     * Returns the view-type number the list uses to recycle child views; views are handed back
     * only to children with the same number. It follows the same decision order as
     * getChildViewResId, and its values run from 0 to 44, all below the 46 from getChildTypeCount.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {


        Parcelable child = (Parcelable) getChild(groupPosition, childPosition);

        if (child == null) {
            return 0;
        }

        if(catalogItem!=null) {

            ArticleItem item = null;
            if(child instanceof ArticleItem){
                item = (ArticleItem) child;
            }
            if(item!=null) {
                if (item.getType() == 1001011) {//链接卡片
                    return 7;
                }
            }

            if (catalogItem.getCatalogStyle() == 51) {
                if(isNoappfacStyle(item)) {
                    return 9;
                }
            }


            if (item!=null&&item.getCmsCustomStyle()!=null&&item.getCmsCustomStyle().getType()!=0
                    &&item.getCmsCustomStyle().getType()!=8&&item.getCmsCustomStyle().getType()!=9) {
                return 12;
            }
            // Example: for catalog type "7" and an ArticleItem of type 2 with no CMS style and a
            // parent style other than 51, this returns 10; with catalogItem null the same item
            // skips these checks and gets 1 from the switch below.
            if(!TextUtils.isEmpty(catalogItem.getCatalog_type())){
                if(isNoappfacStyle(item)) {
                    switch (catalogItem.getCatalog_type()) {
                        case "7": {//基本样式
                            return 10;
                        }
                        case "19": {//视频
                            return 11;
                        }
                        case "26": {//图文合集
                            return 18;
                        }
                        case "6": {//直播
                            if (catalogItem.getCatalogStyle() == 1) {
                                //1-1直播组件化，网格样式。
                                return 13;
                            } else if (catalogItem.getCatalogStyle() == 2) {
                                //2-1	直播    默认样式
                                return 14;
                            }
                            //其余样式继续按子目录判断
                        }
                        case "16": {

                            if (child instanceof CatalogItem) {//子目录
                                CatalogItem catalogItem = (CatalogItem) child;
                                if (this.catalogItem.getCatalogStyle() == 51) {
                                    return 9;
                                }
                                if (catalogItem.getCatalogStyle() == 10010) {
                                    return 16;
                                } else if (catalogItem.getCatalogStyle() == 10011) {
                                    return 15;
                                }
                            }
                            break;
                        }
                        case "36":{//曝料列表item
                            if (item != null && item.getExtendField()!=null && item.getExtendField() instanceof BaoNiaoListItem) {
                                BaoNiaoListItem extendField = (BaoNiaoListItem) item.getExtendField();
                                if (extendField.getVideo()!=null && extendField.getVideo().size()>0
                                        ||extendField.getImage()!=null && extendField.getImage().size()>0) {
                                    return 22;
                                } else {
                                    return 23;
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                if (TextUtils.equals("39",catalogItem.getCatalog_type())&&child instanceof IPoliticsListItem){
                    IPoliticsListItem politicsListItem=(IPoliticsListItem)child;
                    int contentType = politicsListItem.getContentType();
                    if(contentType==2){
                        return 24;
                    }
                    return 25;
                }
            }
        }

        ArticleItem item = null;
        if(child instanceof ArticleItem == true) {
            item = ((ArticleItem) child);
        }
        if(item == null) {
            return 0;
        }
        // Fallback mapping from the ArticleItem's own type, where types 5 and 9 share 5. Codes
        // 999920 and 999924 are listed in isNoappfacStyle but have no case here, so they get 0, as
        // does any unlisted type.
        int type = item.getType();
        switch (type) {
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 2;
            case 5:
            case 9:
                return 5;
            case 8:
                return 4;
            case 10:
                return 17;
            case 11:
                return 6;
            case 14:
                return 8;
            case 99999:
                return 27;
            case 999910:
                return 26;
            case 999919:
                return 19;
            case 1001011:
                return 7;
            case 99991:
                return 30;
            case 99992:
                return 32;
            case 99993:
                return 31;
            case 999916:
                return 20;
            case 999917:
                return 21;
            case 999921:
                return 28;
            case 999922:
                return 29;
            case 999923:
                return 33;
            case 999925:
                return 34;
            case 999926:
                return 35;
            case 999927:
                return 36;
            case 999928:
                return 37;
            case 999929:
                return 38;
            case 999930:
                return 39;
            case 999931:
                return 40;
            case 999932:
                return 41;
            case 999934:
                return 42;
            case 999935:
                return 43;
            case 999936:
                return 44;
            default:
                return 0;
        }

    }


    /**
     * Live catalogs in style 1 report exactly one child per group, the grid row that holds every
     * item. Other live styles and VOD use the album adaptor's count, and all other catalogs use
     * the base count.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(catalogItem!=null && !TextUtils.isEmpty(catalogItem.getCatalog_type())){
            switch (catalogItem.getCatalog_type()) {
                case "6": {//直播

                    if (catalogItem.getCatalogStyle() == 1) {
                        return 1;
                    }
                    return liveAlbumNewsListAdaprer.getChildrenCount(groupPosition);
                }
                case "16": {//点播
                    return vodAlbumNewsListItemAdapter.getChildrenCount(groupPosition);
                }
                default:
                    break;
            }
        }
        return super.getChildrenCount(groupPosition);
    }



    /**
     * Must stay above the largest number getChildType returns, which is 44; a new child type
     * numbered 46 or higher would exceed it.
     */
    @Override
    public int getChildTypeCount() {
        return 46;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    /**
     * Copies the flag to both album adaptors so their group views agree; it dereferences both, so
     * init must have run first.
     */
    public void setGroupOpend(boolean groupOpend) {
        this.groupOpend = groupOpend;
        liveAlbumNewsListAdaprer.groupOpend = groupOpend;
        vodAlbumNewsListItemAdapter.groupOpend = groupOpend;
    }

    /**
     * The BaoNiaoListItem whose more icon was clicked last; only that click handler sets it, and
     * itemClicked reads it.
     */
    BaoNiaoListItem blockItem;
    /**
     * Handles the menu choice for blockItem. Index 0 blocks the author's uid and drops all of
     * their entries from the clicked group, 1 blocks this item's id and removes it by its recorded
     * child index, and 2 opens the report dialog; any other index does nothing. Every case assumes
     * a more-icon click has already filled blockItem and the two positions.
     */
    @Override
    public void itemClicked(int index, Object data) {

        switch (index) {
            case 0:
                ToastUtil.show(mContext, "屏蔽此人");
                BaoLiaoBlockListUtils.addBlockPeople(mContext, "" + blockItem.getUid());
                removeDataByBlockPeople();
                break;
            case 1:
                BaoLiaoBlockListUtils.addUserBlockItem(mContext, "" + blockItem.getId());
                // Removes from the list object that getChildren returns, which belongs to the
                // album adaptor for catalog types "6" and "16", at the child index stored when the
                // menu was opened.
                getChildren(clickGroupPosition).remove(currentClickMorePosition);//列表数据移除当前项
                notifyDataSetChanged();
                break;
            case 2:
                BaoLiaoItemMoreHandler.showReportDialog(mContext, blockItem.getUid(), ViewUtils.searchTintContextHostActivity(mContext).getSupportFragmentManager());
                break;
        }
    }

    /**
     * Reads the whole blocked-uid set again and removes every entry in the clicked group whose
     * author is in it, then calls notifyDataSetChanged once. Example: with three entries, two of
     * them sharing a blocked uid, the copy is walked three times and two removals hit the real
     * list, leaving one entry.
     */
    private void removeDataByBlockPeople() {
        Set<String> userBlockedPeopleList = BaoLiaoBlockListUtils.getUserBlockedPeopleList(mContext);
        List<E> list = new ArrayList<>(getChildren(clickGroupPosition));//遍历副本，避免边遍历边删除
        for (E bli : list) {
            try {
                // Each element is cast to BaoNiaoListItem, either directly or through an
                // ArticleItem's extend field; an element that fails the cast is logged and kept.
                BaoNiaoListItem baoNiaoListItem = (BaoNiaoListItem) (bli instanceof ArticleItem ? ((ArticleItem) bli).getExtendField() : bli);
                if (userBlockedPeopleList.contains(baoNiaoListItem.getUid()) == true) {
                    getChildren(clickGroupPosition).remove(bli);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }
}
