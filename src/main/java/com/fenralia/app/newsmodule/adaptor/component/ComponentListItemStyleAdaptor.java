/*
 * Turns a list of ComponentItem rows into ListView views, choosing a layout, a recycling view type
 * and a view holder from each item's widget code. getView first checks the item's other_field
 * trigger. It inflates the layout from getLayoutResID only when no recycled view is given, then
 * passes the view to decideShowComponentItem, which switches on the same code to a binder. Each
 * binder reuses or creates the holder kept in the view's tag and hands it the item plus shared
 * state such as catalogItem, fragmentName, the parent's first-add flag or the small video
 * listener.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvarex.project.qinghai.adpater.Component33Holder;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinLiveComponent;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.component.ComponentType;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.fenralia.app.newsmodule.interfaces.ComponentParent;
import com.fenralia.app.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;

public class ComponentListItemStyleAdaptor extends NewsListItemBaseAdaptor<ComponentItem> {
	/**
	 * Passed unchanged as otherData to the holders for codes 99991, 99993, 999912 and 999911 on
	 * every bind; it stays null unless a caller assigns it.
	 */
	public String fragmentName;

	/**
	 * Handed to the small video holder each time a 999913 item is bound; it is null until
	 * setOnSmallVideoPlayListner is called, and a later call only reaches holders bound after it.
	 */
	OnSmallVideoPlayListner mOnSmallVideoPlayListner ;

	public ComponentListItemStyleAdaptor() {
	}

	public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner onSmallVideoPlayListner) {
		mOnSmallVideoPlayListner = onSmallVideoPlayListner;
	}

	public ComponentListItemStyleAdaptor(Context mContext) {
		super(mContext);

	}

	/**
	 * Stores the catalog item that most binders below copy onto their holder's catalogItem before
	 * binding; this class does not set it in the other constructors.
	 */
	public ComponentListItemStyleAdaptor(Context context, CatalogItem item){
		super(context);
		catalogItem = item;
	}

	/**
	 * Returns null instead of a view in two cases: a trigger-2 item is hidden, or the item at
	 * position is null and there is no recycled view. Otherwise it returns the recycled or newly
	 * inflated view after binding. Example: other_field {"trigger":2} with isTodayFirst false
	 * gives null, while an item with no other_field keeps trigger 1 and is bound normally.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isTodayFirst = true;
		ComponentItem data = getItem(position);
		try {
			// Any failure while reading the trigger, such as a null item or a null
			// orginDataObject, is printed and ignored, so the item then goes on as if its trigger
			// were 1.
			JSONObject other_field = data.orginDataObject.optJSONObject("other_field");
			int trigger = 1;
			if(other_field != null){
				// A missing other_field object or a missing trigger key both leave trigger at 1,
				// which never hides the item.
				trigger = other_field.optInt("trigger", 1);
			}
			// components with trigger 2 are only shown when isTodayFirst is set
			if(trigger == 2){
				  isTodayFirst = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst;
				if(!isTodayFirst){
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a fresh view is inflated. A recycled convertView already has the layout of this
		// item's view type, as chosen by getItemViewType, so it is only rebound.
		if (convertView == null) {
			ComponentItem componentItem = getItem(position);
			if (componentItem == null) return null;
			// Widget codes missing from getLayoutResID fall back to the empty component layout.
			// The view is inflated with no parent, so it is not attached here and the ListView
			// adds it itself.
			int layoutID = getLayoutResID(getItem(position).getWidget());
			convertView = LayoutInflater.from(mContext).inflate(layoutID, null);
		}

		decideShowComponentItem(parent, convertView, getItem(position));
		return convertView;
	}


	/**
	 * Sends the widget code to the method that binds that kind of component; codes with no case
	 * reach the default and leave the view as it was. An exception thrown while binding, including
	 * a ClassCastException when the tag holds a different holder class, is passed to
	 * FileUtil.saveCrashInfo2FileDaemon, and the view keeps whatever state it had. The log call
	 * sits before the try, so it runs for every item that gets this far.
	 */
	public void decideShowComponentItem(ViewGroup parent, View convertView, ComponentItem componentItem) {
		Log.i(getClass().getSimpleName(), "decideShowComponentItem  componentItem.getWidget()==>" + componentItem.getWidget());
		try {
			switch (componentItem.getWidget()) {
				//轮播图栏目组件
				case 99991:
					showgonggeComponent(parent, convertView, componentItem);
					break;
				//等宽图片组件
				case 99993:
				// 999912 shares the equal banner binder with 99993, though getLayoutResID inflates
				// a different layout for it.
				case 999912:
					showEqualbannerComponent(parent, convertView, componentItem);
					break;
				//宫格列表组件
				case 99992:
					showGroupingpalaceComponent(parent, convertView, componentItem);
					break;
				//单标题组件
				case 99994:
					showAloneTitileComponent(convertView, componentItem);
					break;
				//分割线组件
				case 99995:
					showSliceLineComponent(convertView, componentItem);
					break;
				//精华2栏目组件
				case 99996:
					showCatalogEssenceComponent(convertView, componentItem);
					break;
				//同栏2栏目组件
				case 99997:
					showTongLanStyleComponent(convertView, componentItem);
					break;
				//同栏2-2栏目组件
				case 99998:
					showTongLanHengFuComponent(convertView, componentItem);
					break;
				//表格文章组件
				case 999911:
					showTable1Component(convertView, componentItem);
					break;
				//流动播报栏目组件
				case 99999:
					showScrollbroadcastStyleComponent(convertView, componentItem);
					break;
				//左右滚动组件
				case 999910:
					showScrollbroadcastComponent(convertView, componentItem);
					break;
				case 1000008:
					showCatalogEssenceGridComponent(convertView, componentItem);
					break;
				case 999913:
					showSmallVideoComponent(convertView, componentItem);
					break;
				case 999916:
					showSubscribe16Data(convertView, componentItem);
					break;
				case 999917:
					showSubscribe17Data(convertView, componentItem);
					break;
				case 999920:
					showPreViewComponent(convertView, componentItem);
					break;
				case 999919:
					setCPType19Data(convertView, componentItem);
					break;
				case 999921:
					setCPType21Data(convertView,componentItem);
					break;
				case 999922:
					setCPType22Data(convertView,componentItem);
					break;
				case 999923:
					setCPType23Data(convertView,componentItem);
					break;
				case 999924:
					setCPType24Data(convertView,componentItem);
					break;
				case 999925:
					setCPType25Data(convertView,componentItem);
					break;
				case 999926:
					setCPType26Data(convertView,componentItem);
					break;
				case 999927:
					setCPType27Data(convertView,componentItem);
					break;
				case 999928:
					setCPType28Data(convertView,componentItem);
					break;
				case 999929:
				// 999933 is bound exactly like 999929, matching the layout and view type 25 the
				// two codes share.
				case 999933:
					setCPType29Data(convertView,componentItem);
					break;
				case 999930:
					setCPType30Data(convertView,componentItem);
					break;
				case 999931:
					setCPType31Data(convertView,componentItem);
					break;
				case 999932:
					setCPType32Data(convertView,componentItem);
					break;
				case 999934:
					setCPType34Data(convertView,componentItem);
					break;
				case 999935:
					setCPType35Data(convertView,componentItem);
					break;
				case 999936:
					setCPType36Data(convertView,componentItem);
					break;
				case 999939:
					setCPType39Data(convertView,componentItem);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			FileUtil.saveCrashInfo2FileDaemon(e);
		}
	}

	/**
	 * Reuses the holder stored in the view's tag, or creates one and tags the view on first bind,
	 * so the holder's setup runs once per inflated view rather than on every scroll; every binder
	 * below follows this pattern.
	 */
	private void setCPType39Data(View convertView, ComponentItem componentItem) {
		Component39Holder viewHolder39 = (Component39Holder) convertView.getTag();
		if(viewHolder39 == null){
			viewHolder39 = new Component39Holder(convertView);
			convertView.setTag(viewHolder39);
		}
		viewHolder39.bindViewHolder(componentItem);
	}

	private void setCPType36Data(View convertView, ComponentItem componentItem) {
		Component36Holder viewHolder36 = (Component36Holder) convertView.getTag();
		if(viewHolder36 == null){
			viewHolder36 = new Component36Holder(convertView);
			convertView.setTag(viewHolder36);
		}
		viewHolder36.bindViewHolder(componentItem);
	}

	private void setCPType33Data(View convertView, ComponentItem componentItem) {
		Component33Holder viewHolder33 = (Component33Holder) convertView.getTag();
		if(viewHolder33 == null){
			viewHolder33 = new Component33Holder(convertView);
			convertView.setTag(viewHolder33);
		}
		viewHolder33.bindViewHolder(componentItem);
	}

	private void setCPType25Data(View convertView, ComponentItem componentItem) {
		Component25Holder viewHolder25 = (Component25Holder) convertView.getTag();
		if(viewHolder25 == null){
			viewHolder25 = new Component25Holder(convertView);
			convertView.setTag(viewHolder25);
		}
		viewHolder25.bindViewHolder(componentItem);
	}

	private void setCPType26Data(View convertView, ComponentItem componentItem) {
		Component26Holder Component26Holder = (Component26Holder) convertView.getTag();
		if(Component26Holder == null){
			Component26Holder = new Component26Holder(convertView);
			convertView.setTag(Component26Holder);
		}
		Component26Holder.bindViewHolder(componentItem);
	}

	private void setCPType27Data(View convertView, ComponentItem componentItem) {
		Component27Holder Component27Holder = (Component27Holder) convertView.getTag();
		if(Component27Holder == null){
			Component27Holder = new Component27Holder(convertView);
			convertView.setTag(Component27Holder);
		}
		Component27Holder.bindViewHolder(componentItem);
	}

	private void setCPType28Data(View convertView, ComponentItem componentItem) {
		Component28Holder Component28Holder = (Component28Holder) convertView.getTag();
		if(Component28Holder == null){
			Component28Holder = new Component28Holder(convertView);
			convertView.setTag(Component28Holder);
		}
		Component28Holder.bindViewHolder(componentItem);
	}

	private void setCPType29Data(View convertView, ComponentItem componentItem) {
		// The live component holder from the imported package serves both 999929 and 999933 items.
		ShanShiPinLiveComponent viewHolder = (ShanShiPinLiveComponent) convertView.getTag();
		if(viewHolder == null){
			viewHolder = new ShanShiPinLiveComponent(convertView);
			convertView.setTag(viewHolder);
		}
		viewHolder.bindViewHolder(componentItem);
	}

	private void setCPType30Data(View convertView, ComponentItem componentItem) {
		Component30Holder viewHolder = (Component30Holder) convertView.getTag();
		if(viewHolder == null){
			viewHolder = new Component30Holder(convertView);
			convertView.setTag(viewHolder);
		}
		viewHolder.bindViewHolder(componentItem);
	}

	private void setCPType31Data(View convertView, ComponentItem componentItem) {
		Component31Holder viewHolder = (Component31Holder) convertView.getTag();
		if(viewHolder == null){
			viewHolder = new Component31Holder(convertView);
			convertView.setTag(viewHolder);
		}
		viewHolder.bindViewHolder(componentItem);
	}

	private void setCPType32Data(View convertView, ComponentItem componentItem) {
		Component32Holder viewHolder = (Component32Holder) convertView.getTag();
		if(viewHolder == null){
			viewHolder = new Component32Holder(convertView);
			convertView.setTag(viewHolder);
		}
		viewHolder.bindViewHolder(componentItem);
	}

	/**
	 * This binder and those for codes 999935, 999922, 999923, 999924, 999916, 999917 and 999921
	 * call setViewHolderData instead of bindViewHolder on their holder.
	 */
	private void setCPType34Data(View convertView, ComponentItem componentItem) {
		Component34Holder viewHolder = (Component34Holder) convertView.getTag();
		if(viewHolder == null){
			viewHolder = new Component34Holder(convertView);
			convertView.setTag(viewHolder);
		}
		viewHolder.setViewHolderData(componentItem);
	}


	private void setCPType35Data(View convertView, ComponentItem componentItem) {
		Component35Holder viewHolder = (Component35Holder) convertView.getTag();
		if(viewHolder == null){
			viewHolder = new Component35Holder(convertView);
			convertView.setTag(viewHolder);
		}
		viewHolder.setViewHolderData(componentItem);
	}

	private void showPreViewComponent(View convertView, ComponentItem componentItem) {
		Component20Holder viewHolder = (Component20Holder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new Component20Holder(convertView);
			convertView.setTag(viewHolder);
		}
		// catalogItem is reassigned before each bind, so a recycled holder gets this adapter's
		// current catalog item before it reads the new data.
		viewHolder.catalogItem = catalogItem;
		viewHolder.bindViewHolder(componentItem);
	}

	public void setCPType19Data(View view, ComponentItem componentItem) {
		Component19Style viewHolder = (Component19Style) view.getTag();
		if (viewHolder == null) {
			viewHolder = new Component19Style(view, true);
			view.setTag(viewHolder);
		}
		viewHolder.setData(componentItem);
	}

	private void showSubscribe16Data(View convertView, ComponentItem componentItem) {

		ComponentSubscribe16Style subview16 = (ComponentSubscribe16Style) convertView.getTag();
		if (subview16 == null) {
			subview16 = new ComponentSubscribe16Style(convertView);
			convertView.setTag(subview16);
		}
		// The catalog item is set before the data, as in the other subscribe binder, so
		// setViewHolderData can read it.
		subview16.catalogItem = catalogItem;
		subview16.setViewHolderData(componentItem);
	}

	public void setCPType21Data(View view, ComponentItem componentItem) {
		CptSubscribeSwitchStyle subview21 = (CptSubscribeSwitchStyle) view.getTag();
		if (subview21 == null) {
			subview21 = new CptSubscribeSwitchStyle(view);
			view.setTag(subview21);
		}
		subview21.setViewHolderData(componentItem);
	}

	public void setCPType22Data(View view, ComponentItem componentItem) {
		Component22Holder viewHolder22 = (Component22Holder) view.getTag();
		if(viewHolder22 == null){
			viewHolder22  = new Component22Holder(view);
			view.setTag(viewHolder22);
		}
		viewHolder22.setViewHolderData(componentItem);
	}

	private void setCPType24Data(View view, ComponentItem componentItem) {
		Component24Holder viewHolder = (Component24Holder) view.getTag();
		if(viewHolder == null){
			viewHolder = new Component24Holder(view);
			view.setTag(viewHolder);
		}
		viewHolder.setViewHolderData(componentItem);
	}

	public void setCPType23Data(View view, ComponentItem componentItem) {
		Component23Holder viewHolder23 = (Component23Holder) view.getTag();
		if(viewHolder23 == null){
			viewHolder23 = new Component23Holder(view);
			view.setTag(viewHolder23);
		}
		viewHolder23.setViewHolderData(componentItem);
	}


	private void showSubscribe17Data(View convertView, ComponentItem componentItem) {

		ComponentSubscribe17Style subview17 = (ComponentSubscribe17Style) convertView.getTag();
		if (subview17 == null) {
			subview17 = new ComponentSubscribe17Style(convertView);
			convertView.setTag(subview17);
		}
		subview17.catalogItem = catalogItem;
		subview17.setViewHolderData(componentItem);
	}

	/**
	 * Binds code 999913 and hands the holder the catalog item, the data and the play listener, in
	 * that order.
	 */
	private void showSmallVideoComponent(View convertView, ComponentItem componentItem) {
		SmallVideoHolder componentHolder = (SmallVideoHolder) convertView.getTag();
		if (componentHolder == null) {
			componentHolder = new SmallVideoHolder(convertView);
			convertView.setTag(componentHolder);
		}
		componentHolder.catalogItem = catalogItem;
		componentHolder.setViewHolderData(componentItem);
		// The listener is set after the data on every bind, so a holder recycled for another item
		// picks up the current listener; it may be null.
		componentHolder.setOnSmallVideoPlayListner(mOnSmallVideoPlayListner);
	}

	private void showScrollbroadcastComponent(View convertView, ComponentItem componentItem) {
		ScrollbroadcastHolder scrollbroadcastHolder = (ScrollbroadcastHolder) convertView.getTag();
		if (scrollbroadcastHolder == null) {
			scrollbroadcastHolder = new ScrollbroadcastHolder(convertView);
			convertView.setTag(scrollbroadcastHolder);
		}
		scrollbroadcastHolder.catalogItem = catalogItem;
		scrollbroadcastHolder.setViewHolderData(componentItem);
	}

	private void showScrollbroadcastStyleComponent(View convertView, ComponentItem componentItem) {
		ScrollbroadcasStyletHolder scrollbroadcastStyletHolder = (ScrollbroadcasStyletHolder) convertView.getTag();
		if (scrollbroadcastStyletHolder == null) {
			scrollbroadcastStyletHolder = new ScrollbroadcasStyletHolder(convertView);
			convertView.setTag(scrollbroadcastStyletHolder);
		}
		scrollbroadcastStyletHolder.catalogItem = catalogItem;
		scrollbroadcastStyletHolder.setViewHolderData(componentItem);
	}

	protected void showCatalogEssenceGridComponent(View convertView, ComponentItem componentItem) {
		JingHuaItemViewHolder componentHolder = (JingHuaItemViewHolder) convertView.getTag();
		if (componentHolder == null) {
			componentHolder = new JingHuaItemViewHolder(convertView);
			convertView.setTag(componentHolder);
		}
		// A new JingHuaItem is built on each bind carrying only the catalog item, with an empty
		// CatalogItem in its place when none was given. The holder is fed from catalogItem rather
		// than from componentItem.
		JingHuaItem jingHuaItem = new JingHuaItem();
		jingHuaItem.catalogItem = catalogItem != null ? catalogItem : new CatalogItem();
		// The holder's own field gets the raw catalogItem, which may be null, while the
		// JingHuaItem above carries the non-null fallback.
		componentHolder.catalogItem = catalogItem;
		componentHolder.setItemJingHuaData(jingHuaItem, mContext);
	}

	protected void showSliceLineComponent(View convertView, ComponentItem componentItem) {
		SliceLineHolder componentHolder = (SliceLineHolder) convertView.getTag();
		if (componentHolder == null) {
			componentHolder = new SliceLineHolder(convertView);
			convertView.setTag(componentHolder);
		}

		componentHolder.setViewHolderData(componentItem);
	}

	/**
	 * When the list parent implements ComponentParent, its isFirstAdd flag is copied to the
	 * holder. For any other parent, or a null one, the holder keeps the flag from its previous
	 * bind, or its initial value on a new holder.
	 */
	protected void showgonggeComponent(ViewGroup parent, View convertView, ComponentItem componentItem) {

		GonggeHolder compHolder = (GonggeHolder) convertView.getTag();
		if (compHolder == null) {
			compHolder = new GonggeHolder(convertView);
			convertView.setTag(compHolder);
		}
		compHolder.otherData = fragmentName;
		if (parent != null) {
			if (parent instanceof ComponentParent) {
				compHolder.parentIsFirstAdded = ((ComponentParent) parent).isFirstAdd();
			}
		}
		compHolder.setViewHolderData(componentItem);
	}

	/**
	 * Only fragmentName is passed as extra state here; this binder does not give catalogItem to
	 * the holder.
	 */
	protected void showTable1Component(View convertView, ComponentItem componentItem) {

		Table1ListHolder compHolder = (Table1ListHolder) convertView.getTag();
		if (compHolder == null) {
			compHolder = new Table1ListHolder(convertView);
			convertView.setTag(compHolder);
		}
		compHolder.otherData = fragmentName;
		compHolder.setViewHolderData(componentItem);
	}

	/**
	 * The holder gets the parent's first-add flag, under the same rule as showgonggeComponent, and
	 * then the catalog item before the data.
	 */
	protected void showGroupingpalaceComponent(ViewGroup parent, View convertView, ComponentItem componentItem) {

		Groupingpalacehodler compHolder = (Groupingpalacehodler) convertView.getTag();
		if (compHolder == null) {
			compHolder = new Groupingpalacehodler(convertView);
			convertView.setTag(compHolder);
		}
		if (parent != null) {
			if (parent instanceof ComponentParent) {
				compHolder.parentIsFirstAdded = ((ComponentParent) parent).isFirstAdd();
			}
		}
		compHolder.catalogItem = catalogItem;
		compHolder.setViewHolderData(componentItem);
	}

	/**
	 * Serves both 99993 and 999912. It sets the first-add flag under the same rule as
	 * showgonggeComponent, and it sets fragmentName, but not catalogItem.
	 */
	protected void showEqualbannerComponent(ViewGroup parent, View convertView, ComponentItem componentItem) {

		EqualbannerHodler compHolder = (EqualbannerHodler) convertView.getTag();
		if (compHolder == null) {
			compHolder = new EqualbannerHodler(convertView);
			convertView.setTag(compHolder);
		}
		if (parent != null) {
			if (parent instanceof ComponentParent) {
				compHolder.parentIsFirstAdded = ((ComponentParent) parent).isFirstAdd();
			}
		}
		compHolder.otherData = fragmentName;
		compHolder.setViewHolderData(componentItem);
	}

	protected void showCatalogEssenceComponent(View convertView, ComponentItem componentItem) {
		CatalogEssenceHolder componentHolder = (CatalogEssenceHolder) convertView.getTag();
		if (componentHolder == null) {
			componentHolder = new CatalogEssenceHolder(convertView);
			convertView.setTag(componentHolder);
		}
		componentHolder.catalogItem = catalogItem;
		componentHolder.setViewHolderData(componentItem);
	}

	protected void showAloneTitileComponent(View convertView, ComponentItem componentItem) {

		AloneTitileHolder componentHolder = (AloneTitileHolder) convertView.getTag();
		if (componentHolder == null) {
			componentHolder = new AloneTitileHolder(convertView);
			convertView.setTag(componentHolder);
		}
		componentHolder.catalogItem = catalogItem;
		componentHolder.setViewHolderData(componentItem);

	}

	/**
	 * Binds code 99997 with the shared catalog item set first, like the horizontal variant below
	 * for 99998.
	 */
	protected void showTongLanStyleComponent(View convertView, ComponentItem componentItem) {
		TongLanStyleHolder componentHolder = (TongLanStyleHolder) convertView.getTag();
		if (componentHolder == null) {
			componentHolder = new TongLanStyleHolder(convertView);
			convertView.setTag(componentHolder);
		}
		componentHolder.catalogItem = catalogItem;
		componentHolder.setViewHolderData(componentItem);
	}

	protected void showTongLanHengFuComponent(View convertView, ComponentItem componentItem) {
		TongLanHengFuHolder componentHolder = (TongLanHengFuHolder) convertView.getTag();
		if (componentHolder == null) {
			componentHolder = new TongLanHengFuHolder(convertView);
			convertView.setTag(componentHolder);
		}
		componentHolder.catalogItem = catalogItem;
		componentHolder.setViewHolderData(componentItem);
	}

	/**
	 * Follows the same tag reuse pattern and gives the holder the catalog item before its data.
	 */
	protected void showTableChooseNavigateComponent(View convertView, ComponentItem componentItem) {
		ChooseTableComponentHolder tableComponent = (ChooseTableComponentHolder) convertView.getTag();
		if (tableComponent == null) {
			tableComponent = new ChooseTableComponentHolder(convertView);
			convertView.setTag(tableComponent);
		}
		tableComponent.catalogItem = catalogItem;
		tableComponent.setViewHolderData(componentItem);
	}

	/**
	 * ListView requires every value from getItemViewType to lie between 0 and getViewTypeCount() -
	 * 1. getViewTypeX returns values up to 32, so ComponetLength must be at least 33.
	 */
	@Override
	public int getViewTypeCount() {

		return ComponentType.ComponetLength;
	}

	@Override
	public int getItemViewType(int position) {


		// Views are recycled per value returned here, so widget codes sharing a value get each
		// other's views: 99993 and 999912 share 3, 999929 and 999933 share 25.
		return getViewTypeX(getItem(position));
	}

	public int getViewTypeX(ComponentItem componentItem) {
		return getViewTypeX(componentItem.getWidget());
	}

	/**
	 * Maps a widget code to the layout getView inflates for it. Example: 999933 returns
	 * component29, the same as 999929, and an unlisted code such as 12345 gets the empty component
	 * layout.
	 */
	public int getLayoutResID(int type) {
		switch (type) {
			case 99991:
				return R.layout.assenbly_viewpager;
			case 99992:
				return R.layout.assembly_gongge;
			case 99993:
				return R.layout.assembly_equalbanner;
			case 99994:
				return R.layout.aappfactory_itemliststyle_component_alonetitle;
			case 99996:
				return R.layout.aappfactory_itemliststyle_component_jinghua;
			case 99997:
				return R.layout.aappfactory_component_style_tonglanstyle;
			case 99998:
				return R.layout.aappfactory_component_style_tonglanhengfu;
			case 1000008:
				return R.layout.aappfactory_jinghualist_itemgridview;
			case 99999:
				return R.layout.ass_scrollbraadcaststly;
			case 999910:
				return R.layout.ass_scrollbraadcast;
			case 999911:
				return R.layout.component_tabstyle1;
			case 999912:
				return R.layout.component_tabstyle2;
			case 99995:
				return R.layout.aappfactory_itemliststyle_component_sliceline;
			case 999913:
				return R.layout.small_video_list_layout;
			case 999916:
				return R.layout.component_subcribe16;
			case 999917:
				return R.layout.component_subcribe17;
			case 999920:
				return R.layout.componenttype20;
			case 999919:
				return R.layout.componenttype19;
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
			case 999933:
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
			case 999939:
				return R.layout.component39;
			default:
				return R.layout.aappfactory_itemliststyle_component_none;
		}
	}

	/**
	 * Maps a widget code to the recycling bucket that ListView uses; the buckets do not follow the
	 * order of the codes. Example: 99997 maps to 1 and 99991 to 2, while 999939 maps to 32, the
	 * highest value returned.
	 */
	public int getViewTypeX(int type) {
		switch (type) {
			case 99991:
				return 2;
			case 99992:
				return 6;
			case 99993:
				return 3;
			case 99994:
				return 4;
			case 99996:
				return 5;
			case 1000008:
				return 7;
			case 99997:
				return 1;
			case 999911:
				return 11;
			case 99998:
				return 8;
			case 99999:
				return 10;
			case 999910:
				return 9;
			case 999912:
				return 3;
			case 999913:
				return 12;
			case 999916:
				return 14;
			case 999917:
				return 16;
			case 999920:
				return 15;
			case 999919:
				return 13;
			case 999921:
				return 17;
			case 999922:
				return 18;
			case 999923:
				return 19;
			case 999924:
				return 20;
			case 999925:
				return 21;
			case 999926:
				return 22;
			case 999927:
				return 23;
			case 999928:
				return 24;
			case 999929:
			case 999933:
				return 25;
			case 999930:
				return 26;
			case 999931:
				return 27;
			case 999932:
				return 28;
			case 999934:
				return 29;
			case 999935:
				return 30;
			case 999936:
				return 31;
			case 999939:
				return 32;
			// The slice line code falls through to the default, so it shares bucket 0 with every
			// unlisted code.
			case 99995:
			default:
				return 0;//暂时跟我的订阅列表（虚拟栏目）一样
		}
	}


}
