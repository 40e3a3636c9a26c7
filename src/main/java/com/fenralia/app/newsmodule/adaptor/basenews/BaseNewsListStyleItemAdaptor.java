/*
 * Adapts a list of ArticleItem entries to list-view rows, mixing ordinary news rows with ads and
 * many component widgets, all told apart by the item's numeric type. For each row,
 * getLayoutResID(ArticleItem) picks the layout to inflate and getItemViewType tells the list which
 * recycled rows fit. decideViewHolderData then binds the item through a holder kept in the row
 * view's tag. Before each data-change notification, checkRepeat prunes mContentListData in place,
 * dropping blocked type-19 items, some subscribe components and items with repeated ids. The three
 * type switches must stay in step, because a recycled view's tag is cast to the holder class of
 * its own type.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinLiveComponent;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.component.ComponentType;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CMSFieldStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.kt.NewsListItemType;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.fenralia.app.newsmodule.adaptor.component.Component19Style;
import com.fenralia.app.newsmodule.adaptor.component.Component20Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component22Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component23Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component24Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component25Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component26Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component27Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component28Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component30Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component31Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component32Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component34Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component35Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component36Holder;
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.component.ComponentSubscribe16Style;
import com.fenralia.app.newsmodule.adaptor.component.ComponentSubscribe17Style;
import com.fenralia.app.newsmodule.adaptor.component.CptSubscribeSwitchStyle;
import com.fenralia.app.newsmodule.adaptor.component.EqualbannerHodler;
import com.fenralia.app.newsmodule.adaptor.component.GonggeHolder;
import com.fenralia.app.newsmodule.adaptor.component.Groupingpalacehodler;
import com.fenralia.app.newsmodule.adaptor.component.ScrollbroadcasStyletHolder;
import com.fenralia.app.newsmodule.adaptor.component.ScrollbroadcastHolder;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.BaoLiaoBlockListUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class BaseNewsListStyleItemAdaptor extends NewsListItemBaseAdaptor<ArticleItem>
		implements InterfaceLayout {
    /**
     * Serves items of type 10086 by supplying their layout, their view-type offset and their
     * binding; a new instance is built on every setNewsListStyle call.
     */
    protected ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    /**
     * True when the server config's content_list equals "1"; it is passed to each base-style news
     * row at bind time.
     */
    public boolean isLeftImgMode = false;
	/**
	 * When true, setListContentData gives every non-null incoming item one shared CMSFieldStyle
	 * before handing the list on.
	 */
	public boolean isEssenceList = false;
	public boolean isNewsDetailRecommend=false;
	/**
	 * A scratch value that each news-row bind rewrites from the item's mShowSwitch, and sets to
	 * true when that is null; after binding it holds the last bound row's value, not a per-row
	 * one.
	 */
	public boolean showComment=true;
	/**
	 * Runs the Context constructor first, so setNewsListStyle has already run when catalogItem is
	 * set; catalogItem is later handed to several component holders and to the component adaptor.
	 */
	public BaseNewsListStyleItemAdaptor(Context context, CatalogItem mineitem) {
		this(context);
		catalogItem = mineitem;
	}

	/**
	 * Calls setNewsListStyle with whatever mContext the base no-argument constructor leaves.
	 */
	public BaseNewsListStyleItemAdaptor() {
        setNewsListStyle();
    }

	public BaseNewsListStyleItemAdaptor(Context context) {
		super(context);
        setNewsListStyle();
	}

	/**
	 * Reads the server config through mContext, so mContext must be set before this runs. Because
	 * it is public, a later call rereads the flag and replaces the component adaptor.
	 */
	public void setNewsListStyle() {
        isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());
        componentListItemStyleAdaptor=new ComponentListItemStyleAdaptor(mContext);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated, with the layout for this item's type and no parent. A
		// recycled convertView is reused as it is, which relies on getItemViewType giving rows
		// with different layouts different types.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext)
					.inflate(getLayoutResID(getItem(position)), null);
		}
		// Binding runs for new and recycled rows alike.
		decideViewHolderData(convertView,getItem(position),position);
		return convertView;
	}

	/**
	 * Dispatches on the raw item type. Each case must match the layout that
	 * getLayoutResID(ArticleItem) chose for the same type, since the handlers cast the view's tag
	 * to their own holder class. Types not listed fall to the default news-row binding, which
	 * casts convertView to ViewGroup.
	 */
	protected void decideViewHolderData(View convertView, ArticleItem item, int itemPosition) {

		switch (item.getType()){
			case 1001011: {
				setAdvItemViewData(convertView, item);
				break;
			}
			case 999910: {
				showScrollbroadcastComponent(convertView, itemPosition);
				break;
			}
			case 99999:{
				showScrollbroadcastStyleComponent(convertView,itemPosition);
				break;
			}
			case 99991:
				setCPTypeGongge(convertView, itemPosition);
				break;
			case 99992:
				setCPTypeGroupImgPlace(convertView, itemPosition);
				break;
			case 99993:
				setCPTypeEqualBanner(convertView, itemPosition);
				break;
			case 999916:
				//表情订阅
				showSubscribe16Data(convertView,itemPosition);
				break;
			case 999917:
				//推荐订阅
				showSubscribe17Data(convertView,itemPosition);
				break;
			// Bound through the component adaptor, which reparses the item's raw JSON on every
			// call.
			case 10086: {
				setComponentViewItemData(convertView, item);
				break;
			}
			case 999919:
				//H5栏目
				setCPType19Data(convertView, itemPosition);
				break;
			case 999920:
				setCPType20Data(convertView, itemPosition);
				break;
			case 999921:
				setCPType21Data(convertView, itemPosition);
				break;
			case 999922:
				setCPType22Data(convertView, itemPosition);
				break;
			case 999923:
				setCPType23Data(convertView, itemPosition);
				break;
			case 999924:
				//招聘求职组件
				setCPType24Data(convertView, itemPosition);
				break;
			case 999925:
				//点赞组件
				setCPType25Data(convertView, itemPosition);
				break;
			case 999926:
				//问答和微调查组件
				setCPType26Data(convertView, itemPosition);
				break;
			case 999927:
				//视频投票组件
				setCPType27Data(convertView, itemPosition);
				break;
			case 999928:
				//视频转播组件
				setCPType28Data(convertView, itemPosition);
				break;
			case 999929:
				setCPType29Data(convertView, itemPosition);
				break;
			case 999930:
				setCPType30Data(convertView, itemPosition);
				break;
			case 999931:
				setCPType31Data(convertView, itemPosition);
				break;
			case 999932:
				setCPType32Data(convertView, itemPosition);
				break;
			case 999934:
				setCPType34Data(convertView, itemPosition);
				break;
			case 999935:
				setCPType35Data(convertView, itemPosition);
				break;
			case 999936:
				setCPType36Data(convertView, itemPosition);
				break;
			default:
                setNewsTypeViewHolderData((ViewGroup) convertView, item, itemPosition);
				break;
		}
	}

	/**
	 * The component handlers below share one pattern. Each builds a ComponentItem from the item at
	 * the position and stores that position in componentIndex. It then reuses the holder in the
	 * view's tag, or creates and stores one, and binds. The scroll-broadcast and subscribe
	 * handlers also pass catalogItem to the holder before binding.
	 */
	protected final void showScrollbroadcastComponent(View convertView, int dataItemIndex) {
		ComponentItem dataItem = getItem(dataItemIndex).buildComponent();
		// componentIndex is rewritten on each bind because a recycled row may now show a different
		// position.
		dataItem.componentIndex=dataItemIndex;
		ScrollbroadcastHolder scrollbroadcastHolder = (ScrollbroadcastHolder) convertView.getTag();
		if (scrollbroadcastHolder == null) {
			scrollbroadcastHolder = new ScrollbroadcastHolder(convertView);
			convertView.setTag(scrollbroadcastHolder);
		}
		// catalogItem is copied on every bind, so the holder follows any later change to this
		// adaptor's catalogItem.
		scrollbroadcastHolder.catalogItem=this.catalogItem;
		scrollbroadcastHolder.setViewHolderData(dataItem);
	}
	protected final void showScrollbroadcastStyleComponent(View convertView, int dataItemIndex) {
		ComponentItem dataItem = getItem(dataItemIndex).buildComponent();
		dataItem.componentIndex=dataItemIndex;
		ScrollbroadcasStyletHolder scrollbroadcastHolder = (ScrollbroadcasStyletHolder) convertView.getTag();
		if (scrollbroadcastHolder == null) {
			scrollbroadcastHolder = new ScrollbroadcasStyletHolder(convertView);
			convertView.setTag(scrollbroadcastHolder);
		}
		scrollbroadcastHolder.catalogItem=this.catalogItem;
		scrollbroadcastHolder.setViewHolderData(dataItem);
	}

	protected void showSubscribe16Data(View convertView,int dataItemIndex){
		ComponentItem dataItem = getItem(dataItemIndex).buildComponent();
		dataItem.componentIndex=dataItemIndex;
		ComponentSubscribe16Style holder16 = (ComponentSubscribe16Style) convertView.getTag();
		if (holder16 == null) {
			holder16 = new ComponentSubscribe16Style(convertView);
			convertView.setTag(holder16);
		}
		holder16.catalogItem=this.catalogItem;
		holder16.setViewHolderData(dataItem);
	}

	protected void showSubscribe17Data(View convertView,int dataItemIndex){
		ComponentItem dataItem = getItem(dataItemIndex).buildComponent();
		dataItem.componentIndex=dataItemIndex;
		ComponentSubscribe17Style holder17 = (ComponentSubscribe17Style) convertView.getTag();
		if (holder17 == null) {
			holder17 = new ComponentSubscribe17Style(convertView);
			convertView.setTag(holder17);
		}
		holder17.catalogItem=this.catalogItem;
		holder17.setViewHolderData(dataItem);
	}

	/**
	 * Unlike the scroll-broadcast and subscribe handlers, the numbered component handlers do not
	 * pass catalogItem to their holders.
	 */
	public void setCPType19Data(View convertView, int itemPosition) {
		Component19Style holder = (Component19Style) convertView.getTag();
		if (holder == null) {
			holder = new Component19Style(convertView);
			convertView.setTag(holder);
		}
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		holder.setData(dataItem);
	}

	/**
	 * Types 999920, 999925 to 999932 and 999936 bind through bindViewHolder, 999919 through
	 * setData, and the others through setViewHolderData; the call must match the holder class.
	 */
	public void setCPType20Data(View convertView, int itemPosition) {
		Component20Holder holder = (Component20Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component20Holder(convertView);
			convertView.setTag(holder);
		}
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		holder.bindViewHolder(dataItem);
	}

	public void setCPType21Data(View convertView, int itemPosition) {
		CptSubscribeSwitchStyle holder = (CptSubscribeSwitchStyle) convertView.getTag();
		if (holder == null) {
			holder = new CptSubscribeSwitchStyle(convertView);
			convertView.setTag(holder);
		}
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		holder.setViewHolderData(dataItem);
	}

	public void setCPType22Data(View convertView, int itemPosition) {
		Component22Holder holder = (Component22Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component22Holder(convertView);
			convertView.setTag(holder);
		}
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		holder.setViewHolderData(dataItem);
	}

	public void setCPType23Data(View convertView, int itemPosition) {
		Component23Holder holder = (Component23Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component23Holder(convertView);
			convertView.setTag(holder);
		}
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		holder.setViewHolderData(dataItem);
	}

	public void setCPType24Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component24Holder holder = (Component24Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component24Holder(convertView);
			convertView.setTag(holder);
		}
		holder.setViewHolderData(dataItem);
	}
	public void setCPType25Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component25Holder holder = (Component25Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component25Holder(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}
	public void setCPType26Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component26Holder holder = (Component26Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component26Holder(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}

	public void setCPType27Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component27Holder holder = (Component27Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component27Holder(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}

	public void setCPType28Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component28Holder holder = (Component28Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component28Holder(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}

	/**
	 * Type 999929 uses ShanShiPinLiveComponent from another package as its holder, built on the
	 * component29 layout.
	 */
	public void setCPType29Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		ShanShiPinLiveComponent holder = (ShanShiPinLiveComponent) convertView.getTag();
		if (holder == null) {
			holder = new ShanShiPinLiveComponent(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}

	public void setCPType30Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component30Holder holder = (Component30Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component30Holder(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}

	public void setCPType31Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component31Holder holder = (Component31Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component31Holder(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}

	public void setCPType32Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component32Holder holder = (Component32Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component32Holder(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}
	public void setCPType34Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component34Holder holder = (Component34Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component34Holder(convertView);
			convertView.setTag(holder);
		}
		holder.setViewHolderData(dataItem);
	}
	public void setCPType35Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component35Holder holder = (Component35Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component35Holder(convertView);
			convertView.setTag(holder);
		}
		holder.setViewHolderData(dataItem);
	}
	public void setCPType36Data(View convertView, int itemPosition) {
		ComponentItem dataItem = getItem(itemPosition).buildComponent();
		dataItem.componentIndex=itemPosition;
		Component36Holder holder = (Component36Holder) convertView.getTag();
		if (holder == null) {
			holder = new Component36Holder(convertView);
			convertView.setTag(holder);
		}
		holder.bindViewHolder(dataItem);
	}

	/**
	 * 设置宫格图
	 */
	public void setCPTypeGongge(View convertView, int position) {
		GonggeHolder holder = (GonggeHolder) convertView.getTag();
		if (holder == null) {
			holder = new GonggeHolder(convertView);
			convertView.setTag(holder);
		}
		ComponentItem dataItem = getItem(position).buildComponent();
		dataItem.componentIndex=position;
		holder.setViewHolderData(dataItem);
	}

	/**
	 * 设置等比轮播图
	 */
	public void setCPTypeEqualBanner(View convertView, int position) {
		EqualbannerHodler holder = (EqualbannerHodler) convertView.getTag();
		if (holder == null) {
			holder = new EqualbannerHodler(convertView);
			convertView.setTag(holder);
		}
		ComponentItem dataItem = getItem(position).buildComponent();
		dataItem.componentIndex=position;
		holder.setViewHolderData(dataItem);
	}

	/**
	 * 设置组图占位
	 */
	public void setCPTypeGroupImgPlace(View convertView, int position) {
		Groupingpalacehodler holder = (Groupingpalacehodler) convertView.getTag();
		if (holder == null) {
			holder = new Groupingpalacehodler(convertView);
			convertView.setTag(holder);
		}
		ComponentItem dataItem = getItem(position).buildComponent();
		dataItem.componentIndex=position;
		holder.setViewHolderData(dataItem);
	}

	/**
	 * Ads get the raw ArticleItem rather than a built component, and no position.
	 */
	protected final void setAdvItemViewData(View convertView, ArticleItem item) {
		AdvStyleCollectionHolder advStyleViewHolder = (AdvStyleCollectionHolder) convertView.getTag();
		if (advStyleViewHolder == null) {
			advStyleViewHolder = new AdvStyleCollectionHolder(convertView);
			convertView.setTag(advStyleViewHolder);
		}
		advStyleViewHolder.setItemAdvData(item);
	}
	/**
	 * Parses newsItem.orginDataObject into a new ComponentItem on every bind and passes null as
	 * the first argument; the component adaptor picks the widget view from it. catalogItem is
	 * copied across first, so that adaptor sees the current one.
	 */
	protected void setComponentViewItemData(View convertView, ArticleItem newsItem) {
		componentListItemStyleAdaptor.catalogItem=this.catalogItem;
		ComponentItem componentItem = new ComponentItem().parse(newsItem.orginDataObject);
		componentListItemStyleAdaptor.decideShowComponentItem(null,convertView,componentItem);
	}
	/**
	 * Fallback for every type that no component case matches; each row view keeps one
	 * NewsListViewBaseStyleHolder, found through its tag.
	 */
	protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem item, int itemPosition) {
		NewsListViewBaseStyleHolder holder = (NewsListViewBaseStyleHolder) convertView.getTag();
		if (holder == null) {
			holder = new NewsListViewBaseStyleHolder(convertView);
			convertView.setTag(holder);
		}
        setBaseNewsItemData(convertView, holder, item);
	}

    /**
     * Position overload; it looks up the item and delegates.
     */
    public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag holder, int position) {
        setExtraStyleNewsItemData(convertView,holder, getItem(position));
    }

    public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag holder, ArticleItem item) {
        // Forces the row visible on every bind, before the data is set.
        convertView.setVisibility(View.VISIBLE);
		// A missing mShowSwitch means comments are shown.
		if(item.mShowSwitch==null){
			showComment=true;
		}else {
			showComment=item.mShowSwitch.allowShowComment;
		}
        holder.setExtraStyleNewsItemData(item,showComment);
    }
    public void setBaseStyleNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, int position) {
        setBaseNewsItemData(convertView,holder, getItem(position));
    }

    /**
     * A null item returns at once, leaving the row's earlier content and showComment untouched.
     */
    public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, ArticleItem item) {
        if (item == null) {
            return;
        }
		if(item.mShowSwitch==null){
			showComment=true;
		}else {
			showComment=item.mShowSwitch.allowShowComment;
		}
        // Besides the item, the holder gets the row view, the comment flag and the left-image mode
        // read in setNewsListStyle.
        holder.setBaseNewsItemData(convertView, item, showComment, isLeftImgMode);
    }

	@Override
	public int getViewTypeCount() {
		// Gives one slot for each news type plus one for each component type. getItemViewType must
		// stay below this total, and a subclass can widen it by overriding getCommponentCount.
		return NewsListItemType.INSTANCE.getListNewsTypeCount() + getCommponentCount();
	}

	protected int getCommponentCount() {
		return ComponentType.ComponetLength;
	}

	/**
	 * Android requires the result to lie between 0 and getViewTypeCount() - 1. Ads (1001011) and
	 * every type above 99990 are mapped through transformComponentType; 10086 takes the type of its
	 * component's widget after the news types, as its layout does. Other types are returned as they
	 * are, so they must already fall inside that range.
	 */
	@Override
	public int getItemViewType(int position) {
		ArticleItem mineitem = getItem(position);
		if (mineitem.getType()==1001011){
			return NewsListItemType.INSTANCE.transformComponentType(mineitem.getType());
		}
		if (mineitem.getType() == 10086) {
			return NewsListItemType.INSTANCE.getListNewsTypeCount() + componentListItemStyleAdaptor.getViewTypeX(mineitem.buildComponent());
		}
		int type = (mineitem.getType() > 99990) ? // 99990以上都是组件
				NewsListItemType.INSTANCE.transformComponentType(mineitem.getType()) : mineitem.getType();
		return type;

	}

	@Override
	public int getLayoutResID() {
		// Layout for ordinary news rows, used as the default case of getLayoutResID(ArticleItem).
		return R.layout.aappfactory_itemliststyle_basedefaultstyle;
	}

	/**
	 * 获取组件列表数据布局
	 */
	public int getLayoutResID(ArticleItem newsItem) {
        // The keys must match decideViewHolderData, because the layout inflated here is the view
        // that the chosen holder is built on.
        switch (newsItem.getType()) {
            case 1001011:
                return R.layout.aappfactory_itemliststyle_advitemstyle_collection;
            case 99999:
                return R.layout.ass_scrollbraadcaststly;
            case 999910:
                return R.layout.ass_scrollbraadcast;
            case 99991:
                return R.layout.assenbly_viewpager;
            case 99992:
                return R.layout.assembly_gongge;
            case 99993:
                return R.layout.assembly_equalbanner;
            case 999916:
                return R.layout.component_subcribe16;
            case 999917:
                return R.layout.component_subcribe17;
            case 10086:
                // For type 10086, the layout depends on the component's widget, which is built
                // from the item on each call.
                return componentListItemStyleAdaptor.getLayoutResID(newsItem.buildComponent().getWidget());
            case 999919:
                return R.layout.componenttype19;
            case 999920:
                return R.layout.componenttype20;
			case 999921:
				return R.layout.cpt_sub_switch_style;
			case 999922:
				return R.layout.component_type22;
			case 999923:
				return R.layout.component_type23;
			case 999924:
				return R.layout.component_type24;
			case 999925:
				return R.layout.component_type25;
			case 999926:
				return R.layout.component_type26;
			case 999927:
				return R.layout.component27;
			case 999928:
				return R.layout.component28;
			case 999929:
				return R.layout.component29;
			case 999930:
				return R.layout.component30;
			case 999931:
				return R.layout.component31;
			case 999932:
				return R.layout.component32;
			case 999934:
				return R.layout.component34;
			case 999935:
				return R.layout.component35;
			case 999936:
				return R.layout.component36;
			default:
                return getLayoutResID();
        }
	}

	@Override
	public void notifyDataSetChanged() {
		// Pruning runs first, so the list is already filtered when the base class notifies.
		checkRepeat();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		checkRepeat();
		super.notifyDataSetInvalidated();
	}

	/**
	 * Removes entries from mContentListData in place in two passes. The first is a filter pass
	 * through an iterator, and the second is a pairwise duplicate pass. Nothing is returned;
	 * callers only see the shorter list.
	 */
	protected void checkRepeat() {
		Iterator<ArticleItem> it = this.mContentListData.iterator();
		// 过滤已屏蔽的爆料及其发布人
		Set<String> pNames = BaoLiaoBlockListUtils.getUserBlockedList(mContext);
		Set<String> pUids = BaoLiaoBlockListUtils.getUserBlockedPeopleList(mContext);

		// Type-19 items are removed when their id, as a string, is in the first blocked set or
		// their uid is in the second. They never reach the component checks below.
		while (it != null && it.hasNext()) {
			ArticleItem item = it.next();
			if (item.getType() == 19){
				BaoNiaoListItem baoNiaoListItem = item.buildBaoLiaoItem();
				// The id is turned into a string with + "" to match the string set; for example,
				// id 42 is looked up as "42".
				if (pNames.contains(baoNiaoListItem.getId() + "")
						|| pUids.contains(baoNiaoListItem.getUid()))
					it.remove();
				continue;
			}
			// 今日优先组件，仅当非今日优先进入该栏目不显示
			if (item.getType() == 999916
					|| item.getType() == 999916 ) {
				ComponentItem component = item.buildComponent();
				try {
					// Defaults to 1 both when other_field is absent and when it has no trigger
					// key, so only an explicit trigger of 2 can remove the item.
					int trigger = 1;
					JSONObject otherField = component.orginDataObject.optJSONObject("other_field");
					if (otherField != null){
						trigger = component.orginDataObject.optJSONObject("other_field").optInt("trigger", 1) ;
					}
					// Removed only when trigger is 2 and the isTodayFirst config flag is false;
					// any exception while reading leaves the item in the list.
					if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
						it.remove();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}



		// A quadratic duplicate pass that compares each item with every later one and removes the
		// later matches, so the first occurrence is kept. Both loop bounds call getCount() again
		// on every pass.
		for (int i = 0; i < getCount(); i++) {
			ArticleItem items = this.mContentListData.get(i);
			// Ads are never used as the reference item.
			if (items.getType() == 1001011 ) {
				continue;
			}
			for (int j = (i + 1); j < getCount(); j++) {
				try {
					ArticleItem itemj = this.mContentListData.get(j);
					// For type-8 items in a catalog whose type is "4", duplicates are matched by
					// cid, and otherwise by id. Both values must be positive, so items with an id
					// or cid of 0 or below are never removed as duplicates.
					if (items.getType() == 8 && catalogItem != null && "4".equals(catalogItem.getCatalog_type())) {
						if (items.getCid() > 0 && itemj.getCid() > 0 && items.getCid() == itemj.getCid()) {
							this.mContentListData.remove(j);
							// Steps back so the item that moved into index j is checked too. For
							// example, with ids [5, 7, 5, 5], index 2 is removed when i is 0, j
							// returns to 2 and the next 5 is removed, leaving [5, 7].
							j--;
						}
					} else if (items.getId() > 0 && itemj.getId() > 0 && items.getId() == itemj.getId()) {
						this.mContentListData.remove(j);
						j--;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	@Override
    public void setListContentData(List<ArticleItem> mListData) {
		
		// One CMSFieldStyle object is shared by all items in this batch.
		CMSFieldStyle fieldStyle=new CMSFieldStyle();
		if(isEssenceList && mListData != null)
			for(ArticleItem item : mListData){
				if(item != null)
					item.setCmsCustomStyle(fieldStyle);
			}
		
		// A null list skips the styling and is passed on as it is.
		super.setListContentData(mListData);
	}


	/**
	 * Returns convertView unchanged, without inflating or binding.
	 */
	public View getView(int position, View convertView) {
		return convertView;
	}

}
