/*
 * Turns a list of ArticleItem rows into ListView row views, choosing one layout and one binder for
 * each row. The choice depends first on the catalog's type and then on the item's numeric type.
 * getView inflates the layout from getLayoutResID only when no recycled view is passed in.
 * setViewItemData then tries the catalog-wide styles in setSpecialCategoryStyle, and otherwise
 * dispatches on the item type in setViewHolderData. Most binders cache a holder and a per-row
 * sub-adaptor in the row view's tag: the first bind creates them, and later binds on a recycled
 * view reuse them with the current catalog and style. A LoginEvent subscription and per-spider
 * LiveEventBus observers keep each item's attention flag in step with the sign-in state, and
 * bottom-sheet choices add block entries before the list is refreshed.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoAdapterKt;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.kt.NewsListItemType;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityListAdaptor;
import com.fenralia.app.newsmodule.adaptor.adv.AdvItemStyleAdapter;
import com.fenralia.app.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.fenralia.app.newsmodule.adaptor.audio.vod.AudioVodNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.audio.vod.AudioVodNewsViewHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineHolder;
import com.fenralia.app.newsmodule.adaptor.drama.DramanewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.groupimage.PhotoImageNewsViewHolder;
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTextNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTextNewsViewHolder;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsViewHolder;
import com.fenralia.app.newsmodule.adaptor.microlive.MicroLiveHolder;
import com.fenralia.app.newsmodule.adaptor.microlive.MicroLiveListAdapter;
import com.fenralia.app.newsmodule.adaptor.movie.MovieDataListAdapter;
import com.fenralia.app.newsmodule.adaptor.movie.MovieViewHolder;
import com.fenralia.app.newsmodule.adaptor.recommend.BigImgRecommendListAdaptor;
import com.fenralia.app.newsmodule.adaptor.recommend.RecommentBigImgDefaultStyleHolder;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsViewHolder;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsViewHolder;
import com.fenralia.app.newsmodule.adaptor.video.vod.VideoNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.vod.VideoNewsViewHolder;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.BaoLiaoBlockListUtils;
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SpiderAttention;
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.ViewHolder;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the Observer for SpiderAttention values posted on per-spider LiveEventBus keys. It is
 * also the SimpleBottomSheetDialog.ItemClickListener that showBaoliaoStyle gives to each nested
 * BaoLiaoNavListAdapter, so menu choices from nested lists land in itemClicked here.
 */
public class NewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor
        implements Observer<SpiderAttention>, SimpleBottomSheetDialog.ItemClickListener {

    /**
     * Set only by the Context-plus-PlayClickListener constructor and null otherwise. It is handed
     * to the live, video, big-image and recommend holders and adaptors only at the moment they are
     * first created for a row view.
     */
    PlayClickListener playClickListener;
    /**
     * One shared instance serves every type 14 row, with no per-view tag. That is why
     * setDramaNewsHolderData and getLayoutResID reset its catalogItem and style each time they use
     * it. Only the two Context-based constructors create it.
     */
    DramanewsListItemStyleAdaptor dramanewsListItemStyleAdaptor;
    /**
     * Shared adapter used by setMicroLiveListStyle for catalog type "26".
     * setMicroLiveNewsHolderData also reads its isappfacDetailUse flag into each per-row adapter,
     * so this field must exist before type 15 rows bind. It is created only by the two
     * Context-based constructors.
     */
    public MicroLiveListAdapter microLiveListAdapter;

    /**
     * Created by every constructor. For catalog type "7" it picks the layout in getLayoutResID and
     * binds the row in setActivityListStyle.
     */
    ActivityListAdaptor activityListAdaptor;

    /**
     * Assigned from outside this adaptor. Each BaoLiaoNavListAdapter receives whatever value this
     * field holds when showBaoliaoStyle first creates that adapter; later changes do not reach
     * adapters that already exist.
     */
    public ListView listView;

    /**
     * Creates only the activity adaptor. The drama and micro-live adaptors stay null, which is why
     * setupStyle checks each helper before use.
     */
    public NewsListItemStyleAdaptor() {
        activityListAdaptor = new ActivityListAdaptor();
    }

    /**
     * Builds the helper adaptors without a catalog argument, so microLiveListAdapter gets the
     * catalogItem field in whatever state the base Context constructor left it; setupStyle copies
     * in a later value. Only this constructor, also reached through the PlayClickListener one,
     * subscribes to EventBus, so only such instances receive LoginEvent posts.
     */
    public NewsListItemStyleAdaptor(Context context) {
        super(context);
        activityListAdaptor = new ActivityListAdaptor();
        activityListAdaptor.setContext(context);
        dramanewsListItemStyleAdaptor = new DramanewsListItemStyleAdaptor(context);
        dramanewsListItemStyleAdaptor.setNewsListStyle();
        microLiveListAdapter = new MicroLiveListAdapter(context, catalogItem, true);
        microLiveListAdapter.setNewsListStyle();
        // Only this constructor registers for LoginEvent. The guard prevents a second
        // registration, which would otherwise throw. The adaptor unregisters when its host
        // activity is destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ShanShiPinVideoAdapterKt.unregisterFromEventBusWithHost(context, this);

    }

    /**
     * Runs the Context constructor first, so the EventBus registration happens as well. The
     * listener is stored afterwards and reaches only holders created from then on.
     */
    public NewsListItemStyleAdaptor(Context context, PlayClickListener playClickListener) {
        this(context);
        this.playClickListener = playClickListener;
    }

    /**
     * Catalog-aware constructor: the activity and drama adaptors get catalogItem up front, and the
     * activity style is set at once. It does not register with EventBus, so LoginEvent posts never
     * reach this instance; loginState still runs whenever notifyDataSetChanged is called.
     */
    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
        activityListAdaptor = new ActivityListAdaptor();
        activityListAdaptor.setContext(context);
        activityListAdaptor.catalogItem = catalogItem;
        activityListAdaptor.setupStyle();
        dramanewsListItemStyleAdaptor = new DramanewsListItemStyleAdaptor(context, catalogItem);
        dramanewsListItemStyleAdaptor.setNewsListStyle();
        microLiveListAdapter = new MicroLiveListAdapter(context, catalogItem, true);
        microLiveListAdapter.setNewsListStyle();
    }

    /**
     * Pushes the current catalogItem and mContext into each helper adaptor that exists, so a
     * catalog change on this adaptor reaches the nested ones. The null checks let it run after the
     * no-arg constructor, where the drama and micro-live adaptors were never created. For the
     * drama adaptor the style is applied before its context is set, unlike the other two.
     */
    public void setupStyle() {
        if (activityListAdaptor != null) {
            activityListAdaptor.catalogItem = catalogItem;
            activityListAdaptor.setContext(mContext);
            activityListAdaptor.setupStyle();
        }
        if(dramanewsListItemStyleAdaptor!=null){
            dramanewsListItemStyleAdaptor.catalogItem=catalogItem;
            dramanewsListItemStyleAdaptor.setNewsListStyle();
            dramanewsListItemStyleAdaptor.setContext(mContext);
        }
        if (microLiveListAdapter != null) {
            microLiveListAdapter.catalogItem = catalogItem;
            microLiveListAdapter.setContext(mContext);
            microLiveListAdapter.setNewsListStyle();
        }
    }

    /**
     * Applies the base style first, then re-syncs the helper adaptors so they render with the same
     * catalog.
     */
    @Override
    public void setNewsListStyle() {
        super.setNewsListStyle();
        setupStyle();
    }

    /**
     * Delegates to the two-argument form; the parent is not used.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    /**
     * A new row is inflated only when there is no recycled view. Because a recycled view arrives
     * already laid out, getItemViewType and getLayoutResID must agree on which rows share a
     * layout. Any exception from inflating or binding is logged and swallowed. The method then
     * returns the partly bound view if one exists, otherwise an empty View, and null only when
     * mContext is null too.
     */
    @Override
    public View getView(int position, View convertView) {
        View view = null;
        try {
            if (convertView == null) {
                // getLayoutResID also re-syncs the activity and drama adaptors when their cases
                // are hit, so layout choice sees the current catalog.
                view = LayoutInflater.from(mContext).inflate(getLayoutResID(this.getItem(position)), null);
            } else {
                view = convertView;
            }
            setViewItemData(position, view);
            return view;
        } catch (Exception e) {
            // The stack trace and a debug log are the only record of the failure; a view is still
            // returned so the list keeps drawing.
            e.printStackTrace();
            Log.d("zxd", "-----------异常view");
        }
        if (view != null) {
            return view;
        } else if (mContext != null) {
            view = new View(mContext);
        }
        return view;
    }

    /**
     * Catalog-wide styles take priority over the item's own type: when setSpecialCategoryStyle has
     * bound the row, the per-type dispatch is skipped. Example: in a catalog of type "26", an item
     * of type 5 is bound by setMicroLiveListStyle and never reaches the video binder.
     */
    public void setViewItemData(int position, View view) {
          boolean isSpecialCategory = setSpecialCategoryStyle(view,position);
          if(isSpecialCategory){
              return;
          }
        // getItem(position) is dereferenced here without a check; a null item would already have
        // thrown in getItemViewType.
        setViewHolderData(view, position, getItem(position).getType());
    }

    /**
     * Passes straight to the base class. Helper adaptors receive the list separately, inside the
     * binders that need it, each time they run.
     */
    @Override
    public void setListContentData(List<ArticleItem> listContentData) {
        super.setListContentData(listContentData);
    }

    /**
     * 根据栏目的类型设置布局样式
     * 如活动类型栏目的活动样式列表
     */

    public boolean setSpecialCategoryStyle(View convertView, int position) {

        // Rows of type 1001011 always skip the catalog-wide styles and go to the per-type
        // dispatch. getLayoutResID and getItemViewType treat them the same way.
        if (getItem(position) != null && getItem(position).getType() == 1001011) {
            return false;
        }

        // Returns true only when the catalog type is "7", "26" or "19" and the row was bound here.
        // A null catalog, an empty catalog type or any other code returns false, and the caller
        // then dispatches on the item type.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "7":
                    setActivityListStyle(convertView, position);
                    break;
                case "26":
                    setMicroLiveListStyle(convertView, position);
                    break;
                case "19":
                    setBigImgRecommendStyle(convertView, position);
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the item's numeric type to exactly one binder. Some binders serve several
     * types: 5 and 9 use the video binder, and 3 and 10 the live binder. Types not listed, such as
     * 20, fall to the image-text binder, and getLayoutResID also gives them the image-text layout.
     * Each binder here works on the view that getLayoutResID inflated for the same item, so a new
     * type needs matching cases in both methods.
     */
    public void setViewHolderData(View convertview, int position, int dataType) {
        switch (dataType) {
            case 1:
                setNormalNewsHolderData(convertview, position);
                break;
            case 2:
                setGroupImgNewsHolderData(convertview, position, dataType);
                break;
            case 3:
                setLiveNewsHolderData(convertview, position, dataType);
                break;
            case 4:
                setLinkNewsHolderData(convertview, position, dataType);
                break;
            case 5:
                setVideoNewsHolderData(convertview, position, dataType);
                break;
            case 8:
                setTopicNewsHolderData(convertview, position, dataType);
                break;
            case 9:
                setVideoNewsHolderData(convertview, position, dataType);
                break;
            case 10:
                setLiveNewsHolderData(convertview, position, dataType);
                break;
            case 14:
                setDramaNewsHolderData(convertview, position, dataType);
                break;
            case 15:
                setMicroLiveNewsHolderData(convertview, position, dataType);
                break;
            case 17:
                setMoviesHolderData(convertview, position, dataType);
                break;
            case 1001011:
                setAdvItemStyleHolderData(convertview, position, dataType);
                break;
            case 999910:
                showScrollbroadcastComponent(convertview, position);
                break;
            case 99999:
                showScrollbroadcastStyleComponent(convertview, position);
                break;
            case 99991:
                this.setCPTypeGongge(convertview, position);
                break;
            case 99992:
                this.setCPTypeGroupImgPlace(convertview, position);
                break;
            case 99993:
                this.setCPTypeEqualBanner(convertview, position);
                break;

            case 19:
                this.setBaoliaoHolderData(convertview, position);
                break;
            case 11:
                setAudioVodNewsHolderData(convertview, position, 11);
                break;
            case 10086:
                this.setComponentStyleHolderData(convertview, position, dataType);
                break;
            case 999916:
                this.showSubscribe16Data(convertview, position);
                break;
            case 999917:
                this.showSubscribe17Data(convertview, position);
                break;
            case 999920:
                this.setCPType20Data(convertview, position);
                break;
            case 999919:
                this.setCPType19Data(convertview, position);
                break;
            case 999921:
                this.setCPType21Data(convertview, position);
                break;
            case 999922:
                this.setCPType22Data(convertview, position);
                break;
            case 999923:
                this.setCPType23Data(convertview, position);
                break;
            case 999924:
                this.setCPType24Data(convertview, position);
                break;
            case 999925:
                this.setCPType25Data(convertview, position);
                break;
            case 999926:
                this.setCPType26Data(convertview, position);
                break;
            case 999927:
                this.setCPType27Data(convertview, position);
                break;
            case 999928:
                this.setCPType28Data(convertview, position);
                break;
            case 999929:
                this.setCPType29Data(convertview, position);
                break;
            case 999930:
                this.setCPType30Data(convertview, position);
                break;
            case 999931:
                this.setCPType31Data(convertview, position);
                break;
            case 999932:
                this.setCPType32Data(convertview, position);
                break;
            case 999934:
                this.setCPType34Data(convertview, position);
                break;
            case 999935:
                this.setCPType35Data(convertview, position);
                break;
            case 999936:
                this.setCPType36Data(convertview, position);
                break;
            // Unlisted types, including 20 and any new code, bind as image-text rows.
            default:
                setNormalNewsHolderData(convertview, position);
                break;
        }


    }


    /**
     * 显示报料列表
     *
     * @param convertView
     * @param position
     */
    public void setBaoliaoHolderData(View convertView, int position) {

        // The type 19 row either shows its nested RecyclerView or is bound as a normal image-text
        // row, and the other branch hides the RecyclerView. The cast has no null check, so the
        // inflated layout must contain baoliaoNavStyle.
        RecyclerView childRecyclerView = (RecyclerView) convertView.findViewById(R.id.baoliaoNavStyle);

        //判断是否为报料
        if (!isEssenceList && !isNewsDetailRecommend && AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).content_list_baoliao == 2) {
            // Reached only outside essence lists and news-detail recommendations, and only when
            // the app server config sets content_list_baoliao to 2; any other value binds the row
            // as image-text.
            childRecyclerView.setVisibility(View.VISIBLE);
            showBaoliaoStyle(childRecyclerView, position);
        } else {
            childRecyclerView.setVisibility(View.GONE);
            setNormalNewsHolderData(convertView, position);
        }

    }

    /**
     * Each row's RecyclerView keeps one BaoLiaoNavListAdapter that holds exactly one item built
     * from this row's article. On reuse the data is cleared and rebuilt, so the nested list never
     * shows the previous row's item. saveTag is reassigned on every bind, pointing the adapter at
     * the article it currently shows.
     */
    protected void showBaoliaoStyle(RecyclerView childLayout, int position) {

        ArticleItem articleItem = getItem(position);
        BaoLiaoNavListAdapter adapter;
        if (childLayout.getAdapter() == null) {
            adapter = new BaoLiaoNavListAdapter(mContext, listView);
            // Bottom-sheet choices from this nested adapter come back to itemClicked on this
            // adaptor.
            adapter.simpleBtmItemClickListener = this;
            adapter.getData().add(articleItem.buildBaoLiaoItem());
            childLayout.setAdapter(adapter);
            adapter.setItemClickListener((view, position1, adapter1) -> {

                // The lambda is attached once per adapter, so it reads saveTag when clicked rather
                // than capturing articleItem. A recycled row therefore opens the article it shows
                // now, as type 19 with the current catalog.
                ArticleItem article = (ArticleItem) adapter.saveTag;
                NewsItemClickUtils.OpenItemNewsHandle(mContext, 19, article, catalogItem);

            });

        } else {
            adapter = (BaoLiaoNavListAdapter) childLayout.getAdapter();
            adapter.getData().clear();
            adapter.getData().add(articleItem.buildBaoLiaoItem());
            adapter.notifyDataSetChanged();
        }
        adapter.saveTag = articleItem;

    }

    /**
     * 微直播item数据
     *
     * @param convertView
     * @param position
     */
    public void setMicroLiveNewsHolderData(View convertView, int position, int type) {
        // On first bind, creates the holder and a per-row MicroLiveListAdapter and stores both in
        // the view's tag; later binds on the recycled view reuse them. The per-row adapter is
        // built with the two-argument constructor, unlike the shared field.
        ViewHolder<MicroLiveHolder, MicroLiveListAdapter> tag = null;
        if (convertView.getTag() == null) {
            tag = new ViewHolder<>();
            MicroLiveHolder microLiveHolder = new MicroLiveHolder(convertView);
            MicroLiveListAdapter microLiveListAdapter1 = new MicroLiveListAdapter(mContext, catalogItem);
            tag.setHolder(microLiveHolder);
            tag.setAdaptor(microLiveListAdapter1);
            convertView.setTag(tag);
        }
        // The unchecked cast relies on each row view being bound by one binder only. A tag left by
        // another binder would throw on getHolder or getAdaptor, and getView would catch the
        // exception. Matching view types keep recycled views within one binder.
        tag = (ViewHolder<MicroLiveHolder, MicroLiveListAdapter>) convertView.getTag();
        MicroLiveListAdapter microLiveListAdapter = tag.getAdaptor();
        MicroLiveHolder holder = tag.getHolder();
        microLiveListAdapter.isEssenceList = isEssenceList;
        // Copies flags on every bind so a reused per-row adapter reflects the shared adapter and
        // this list's current essence setting.
        microLiveListAdapter.isappfacDetailUse = this.microLiveListAdapter.isappfacDetailUse;
        microLiveListAdapter.catalogItem = catalogItem;
        microLiveListAdapter.setNewsListStyle();
        microLiveListAdapter.setViewHolderData(convertView, holder, getItem(position));
    }

    /**
     * 电影数据
     *
     * @param convertView
     * @param position
     * @param dataType
     */
    public void setMoviesHolderData(View convertView, int position, int dataType) {
        // Same tag caching as the other binders, but the movie adaptor receives the whole list and
        // binds by position, not by item, so the position must index getListContentData.
        ViewHolder<MovieViewHolder, MovieDataListAdapter> tag;
        if (convertView.getTag() == null) {
            tag = new ViewHolder<>();
            MovieViewHolder movieViewHolder = new MovieViewHolder(convertView);
            MovieDataListAdapter dataListAdapter = new MovieDataListAdapter(mContext, catalogItem);
            tag.setHolder(movieViewHolder);
            tag.setAdaptor(dataListAdapter);
            convertView.setTag(tag);
        }
        tag = (ViewHolder<MovieViewHolder, MovieDataListAdapter>) convertView.getTag();
        MovieDataListAdapter movieDataListAdapter = tag.getAdaptor();
        MovieViewHolder holder = tag.getHolder();
        movieDataListAdapter.catalogItem = catalogItem;
        movieDataListAdapter.setNewsListStyle();
        movieDataListAdapter.setListContentData(getListContentData());
        movieDataListAdapter.setViewHolderData(convertView, holder, position);

    }


    /**
     * 大图无分割线样式
     *
     * @param convertView
     * @param position
     */
    public void setBigImageNoSliceLineStyle(View convertView, int position) {

        // Caches the holder and adaptor in the tag, refreshes the adaptor's list, and passes along
        // whether this row is the last one.
        ViewHolder<BigImageNoSliceLineHolder, BigImageNoSliceLineAdaptor> tag = null;
        if (convertView.getTag() == null) {
            BigImageNoSliceLineHolder bigImageNoSliceLineHolder = new BigImageNoSliceLineHolder(convertView, playClickListener);
            BigImageNoSliceLineAdaptor bigImageNoSliceLineAdaptor = new BigImageNoSliceLineAdaptor(mContext, catalogItem, playClickListener);
            tag = new ViewHolder<>();
            tag.setAdaptor(bigImageNoSliceLineAdaptor);
            tag.setHolder(bigImageNoSliceLineHolder);
            convertView.setTag(tag);
        }
        tag = (ViewHolder<BigImageNoSliceLineHolder, BigImageNoSliceLineAdaptor>) convertView.getTag();
        BigImageNoSliceLineHolder bigImageNoSliceLineHolder = tag.getHolder();
        BigImageNoSliceLineAdaptor bigImageNoSliceLineAdaptor = tag.getAdaptor();
        bigImageNoSliceLineAdaptor.setNewsListStyle();
        bigImageNoSliceLineAdaptor.setListContentData(getListContentData());
        // Example: with 10 items only position 9 gives true; with an empty list the size minus one
        // is -1, so no position matches.
        boolean isLastLine = position == getListContentData().size() - 1;
        bigImageNoSliceLineAdaptor.setViewHolderData(bigImageNoSliceLineHolder, getItem(position),
                isLastLine,catalogItem);
    }


    /**
     * Binds type 1001011 rows. This adapter is created without the catalog, and only the item and
     * the holder are passed at bind time.
     */
    protected void setAdvItemStyleHolderData(View convertview, int position, int dataType) {
        ViewHolder<AdvStyleCollectionHolder, AdvItemStyleAdapter> viewholder = null;
        if (convertview.getTag() == null) {
            AdvStyleCollectionHolder holder = new AdvStyleCollectionHolder(convertview);
            AdvItemStyleAdapter advItemStyleAdapter = new AdvItemStyleAdapter(mContext);
            viewholder = new ViewHolder<>();
            viewholder.setAdaptor(advItemStyleAdapter);
            viewholder.setHolder(holder);
            convertview.setTag(viewholder);
        }
        viewholder = (ViewHolder<AdvStyleCollectionHolder, AdvItemStyleAdapter>) convertview.getTag();
        AdvStyleCollectionHolder holder = viewholder.getHolder();
        AdvItemStyleAdapter advItemStyleAdapter = viewholder.getAdaptor();
        advItemStyleAdapter.setItemAdvData(getItem(position), holder);
    }

    /**
     * Binds type 11 rows. The holder's isEssenceList is copied only when the holder is created, so
     * a later change to isEssenceList does not reach views already built; catalogItem and the
     * style are re-applied on every bind.
     */
    protected void setAudioVodNewsHolderData(View convertView, int position, int dataType) {
        ViewHolder<AudioVodNewsViewHolder, AudioVodNewsListItemStyleAdaptor> viewholder = null;
        if (convertView.getTag() == null) {
            AudioVodNewsViewHolder holder = new AudioVodNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;
            AudioVodNewsListItemStyleAdaptor audioListItemStyleAdaptor = new AudioVodNewsListItemStyleAdaptor(mContext, catalogItem);
            viewholder = new ViewHolder<>();
            viewholder.setAdaptor(audioListItemStyleAdaptor);
            viewholder.setHolder(holder);
            convertView.setTag(viewholder);
        }
        viewholder = (ViewHolder<AudioVodNewsViewHolder, AudioVodNewsListItemStyleAdaptor>) convertView.getTag();
        AudioVodNewsViewHolder holder = viewholder.getHolder();
        AudioVodNewsListItemStyleAdaptor audioNewsListItemStyleAdaptor = viewholder.getAdaptor();
        audioNewsListItemStyleAdaptor.catalogItem = catalogItem;
        audioNewsListItemStyleAdaptor.setNewsListStyle();
        audioNewsListItemStyleAdaptor.setViewHolderData(convertView, holder, getItem(position));


    }

    /**
     * Type 10086 rows use the base class's component binder, and getLayoutResID takes their layout
     * from the base class too.
     */
    protected void setComponentStyleHolderData(View convertview, int position, int dataType) {
        ArticleItem article = getItem(position);
        setComponentViewItemData(convertview, article);
    }

    /**
     * 普通列表数据
     *
     * @param convertView
     * @param position
     */
    public void setNormalNewsHolderData(View convertView, int position) {
        // Handles type 1, unlisted types, and type 19 rows that do not show the nested list.
        // isEssenceList reaches the holder only when the holder is created, while catalogItem and
        // the style are set on the adaptor at every bind.
        ViewHolder<ImageTextNewsViewHolder, ImageTextNewsListItemStyleAdaptor> tag = null;
        if (convertView.getTag() == null) {
            tag = new ViewHolder<>();
            ImageTextNewsViewHolder imageTextNewsViewHolder = new ImageTextNewsViewHolder(convertView);
            imageTextNewsViewHolder.isEssenceList = isEssenceList;
            ImageTextNewsListItemStyleAdaptor imageTextNewsListItemStyleAdaptor = new ImageTextNewsListItemStyleAdaptor(mContext, catalogItem);
            tag.setHolder(imageTextNewsViewHolder);
            tag.setAdaptor(imageTextNewsListItemStyleAdaptor);
            convertView.setTag(tag);
        }

        tag = (ViewHolder<ImageTextNewsViewHolder, ImageTextNewsListItemStyleAdaptor>) convertView.getTag();
        ImageTextNewsListItemStyleAdaptor imageTextNewsListItemStyleAdaptor = tag.getAdaptor();
        ImageTextNewsViewHolder holder = tag.getHolder();
        // catalogItem is set before setNewsListStyle so the style is worked out from this list's
        // catalog, not from the one the reused adaptor was built with.
        imageTextNewsListItemStyleAdaptor.catalogItem = catalogItem;
        imageTextNewsListItemStyleAdaptor.setNewsListStyle();
        imageTextNewsListItemStyleAdaptor.setViewHolderData(convertView, holder, getItem(position));

    }


    /**
     * 组图列表数据
     *
     * @param convertView
     * @param position
     * @param dataType
     */
    public void setGroupImgNewsHolderData(View convertView, int position, int dataType) {
        // Binds type 2 rows. On every call the group-photo adaptor also receives the full list and
        // has its extra style fields set before the item is bound.
        ViewHolder<PhotoImageNewsViewHolder, GroupPhotoNewsListItemStyleAdaptor> tag;
        if (convertView.getTag() == null) {
            tag = new ViewHolder<>();
            GroupPhotoNewsListItemStyleAdaptor groupPhotoNewsListItemStyleAdaptor = new GroupPhotoNewsListItemStyleAdaptor(mContext, catalogItem);
            PhotoImageNewsViewHolder phoImgHolder = new PhotoImageNewsViewHolder(convertView);
            phoImgHolder.isEssenceList = isEssenceList;
            tag.setAdaptor(groupPhotoNewsListItemStyleAdaptor);
            tag.setHolder(phoImgHolder);
            convertView.setTag(tag);
        }

        tag = (ViewHolder<PhotoImageNewsViewHolder, GroupPhotoNewsListItemStyleAdaptor>) convertView.getTag();

        PhotoImageNewsViewHolder photoImageNewsHolder = tag.getHolder();
        GroupPhotoNewsListItemStyleAdaptor groupPhotoNewsListItemStyleAdaptor = tag.getAdaptor();
        groupPhotoNewsListItemStyleAdaptor.catalogItem = catalogItem;
        groupPhotoNewsListItemStyleAdaptor.setNewsListStyle();
        groupPhotoNewsListItemStyleAdaptor.setListContentData(getListContentData());
        groupPhotoNewsListItemStyleAdaptor.setExtraStyleExtendField();
        groupPhotoNewsListItemStyleAdaptor.setViewHolderData(convertView, photoImageNewsHolder,
                getItem(position));
    }

    /**
     * 直播列表数据
     *
     * @param convertView
     * @param position
     * @param dataType
     */
    public void setLiveNewsHolderData(View convertView, int position, int dataType) {
        // Serves types 3 and 10. playClickListener is handed to the holder and adaptor once, when
        // a row view is first bound.
        ViewHolder<LiveNewsViewHolder, LiveNewsListItemStyleAdaptor> tag;
        if (convertView.getTag() == null) {
            tag = new ViewHolder<>();
            LiveNewsViewHolder liveNewsViewHolder = new LiveNewsViewHolder(convertView, playClickListener);
            liveNewsViewHolder.isEssenceList = isEssenceList;
            LiveNewsListItemStyleAdaptor liveNewsListItemStyleAdaptor = new LiveNewsListItemStyleAdaptor(mContext, catalogItem, playClickListener);
            tag.setAdaptor(liveNewsListItemStyleAdaptor);
            tag.setHolder(liveNewsViewHolder);
            convertView.setTag(tag);
        }
        tag = (ViewHolder<LiveNewsViewHolder, LiveNewsListItemStyleAdaptor>) convertView.getTag();
        LiveNewsViewHolder liveNewsViewHolder = tag.getHolder();
        LiveNewsListItemStyleAdaptor liveNewsListItemStyleAdaptor = tag.getAdaptor();
        liveNewsListItemStyleAdaptor.catalogItem = catalogItem;
        liveNewsListItemStyleAdaptor.setNewsListStyle();
        liveNewsListItemStyleAdaptor.setViewHolderData(convertView, liveNewsViewHolder, getItem(position));
    }

    /**
     * 视频列表数据
     *
     * @param convertView
     * @param position
     * @param dataType
     */
    public void setVideoNewsHolderData(View convertView, int position, int dataType) {
        // Serves types 5 and 9. The adaptor's constructor is chosen by whether playClickListener
        // is null, while the holder always receives the field as it stands.
        ViewHolder<VideoNewsViewHolder, VideoNewsListItemStyleAdaptor> tag;
        if (convertView.getTag() == null) {
            tag = new ViewHolder<>();
            VideoNewsViewHolder videoNewsViewHolder = new VideoNewsViewHolder(convertView, playClickListener);
            videoNewsViewHolder.isEssenceList = isEssenceList;
            VideoNewsListItemStyleAdaptor videoNewsListItemStyleAdaptor;
            if (playClickListener == null)
                videoNewsListItemStyleAdaptor = new VideoNewsListItemStyleAdaptor(mContext, catalogItem);
            else
                videoNewsListItemStyleAdaptor = new VideoNewsListItemStyleAdaptor(mContext, catalogItem, playClickListener);
            tag.setAdaptor(videoNewsListItemStyleAdaptor);
            tag.setHolder(videoNewsViewHolder);
            convertView.setTag(tag);
        }
        tag = (ViewHolder<VideoNewsViewHolder, VideoNewsListItemStyleAdaptor>) convertView.getTag();
        VideoNewsViewHolder videoNewsViewHolder = tag.getHolder();
        VideoNewsListItemStyleAdaptor videoNewsListItemStyleAdaptor = tag.getAdaptor();
        videoNewsListItemStyleAdaptor.isEssenceList = isEssenceList;
        videoNewsListItemStyleAdaptor.catalogItem = catalogItem;
        videoNewsListItemStyleAdaptor.setNewsListStyle();
        videoNewsListItemStyleAdaptor.setViewHolderData(convertView, videoNewsViewHolder, getItem(position));
    }

    /**
     * 专题列表数据
     *
     * @param convertView
     * @param position
     * @param dataType
     */

    public void setTopicNewsHolderData(View convertView, int position, int dataType) {
        // Binds type 8 rows. isEssenceList is refreshed on the adaptor at every bind, but on the
        // holder only at creation.
        ViewHolder<TopicNewsViewHolder, TopicNewsListItemStyleAdaptor> tag;
        if (convertView.getTag() == null) {
            tag = new ViewHolder<>();
            TopicNewsViewHolder topicNewsViewHolder = new TopicNewsViewHolder(convertView);
            topicNewsViewHolder.isEssenceList = isEssenceList;
            TopicNewsListItemStyleAdaptor topicNewsListItemStyleAdaptor = new TopicNewsListItemStyleAdaptor(mContext, catalogItem);
            tag.setHolder(topicNewsViewHolder);
            tag.setAdaptor(topicNewsListItemStyleAdaptor);
            convertView.setTag(tag);
        }
        tag = (ViewHolder<TopicNewsViewHolder, TopicNewsListItemStyleAdaptor>) convertView.getTag();
        TopicNewsViewHolder topicNewsViewHolder = tag.getHolder();
        TopicNewsListItemStyleAdaptor topicNewsListItemStyleAdaptor = tag.getAdaptor();
        topicNewsListItemStyleAdaptor.isEssenceList = isEssenceList;
        topicNewsListItemStyleAdaptor.catalogItem = catalogItem;
        topicNewsListItemStyleAdaptor.setNewsListStyle();
        topicNewsListItemStyleAdaptor.setViewHolderData(convertView, topicNewsViewHolder, getItem(position));
    }

    /**
     * 链接列表数据
     *
     * @param convertView
     * @param position
     * @param dataType
     */

    public void setLinkNewsHolderData(View convertView, int position, int dataType) {
        // Binds type 4 rows with the same tag caching; the holder's isEssenceList is fixed when
        // the holder is created.
        ViewHolder<LinkNewsViewHolder, LinkNewsListItemStyleAdaptor> tag;
        if (convertView.getTag() == null) {
            LinkNewsViewHolder linkNewsViewHolder = new LinkNewsViewHolder(convertView);
            linkNewsViewHolder.isEssenceList = isEssenceList;
            tag = new ViewHolder<>();
            LinkNewsListItemStyleAdaptor linkNewsListItemStyleAdaptor = new LinkNewsListItemStyleAdaptor(mContext, catalogItem);
            tag.setHolder(linkNewsViewHolder);
            tag.setAdaptor(linkNewsListItemStyleAdaptor);
            convertView.setTag(tag);
        }
        tag = (ViewHolder<LinkNewsViewHolder, LinkNewsListItemStyleAdaptor>) convertView.getTag();
        LinkNewsViewHolder linkNewsViewHolder = tag.getHolder();
        LinkNewsListItemStyleAdaptor linkNewsListItemStyleAdaptor = tag.getAdaptor();
        linkNewsListItemStyleAdaptor.catalogItem = catalogItem;
        linkNewsListItemStyleAdaptor.setNewsListStyle();
        linkNewsListItemStyleAdaptor.setViewHolderData(convertView, linkNewsViewHolder, getItem(position));
    }

    /**
     * 短剧列表数据
     *
     * @param convertView
     * @param position
     * @param dataType
     */
    public void setDramaNewsHolderData(View convertView, int position, int dataType) {
        // All type 14 rows share the single drama adaptor, which receives the whole list and the
        // position. No tag is set here, so any per-view caching belongs to that adaptor. The field
        // must be non-null, which only the Context-based constructors ensure.
        dramanewsListItemStyleAdaptor.catalogItem = catalogItem;
        dramanewsListItemStyleAdaptor.setNewsListStyle();
        dramanewsListItemStyleAdaptor.setListContentData(getListContentData());
        dramanewsListItemStyleAdaptor.setViewHolderData(convertView,position);

    }

    /**
     * Binds every row of catalog type "19" except type 1001011. The adaptor only receives the
     * current list here, and the cached holder binds the item itself through setItemViewData.
     */
    public void setBigImgRecommendStyle(View convertview, int position) {
        ViewHolder<RecommentBigImgDefaultStyleHolder, BigImgRecommendListAdaptor> tag;
        if (convertview.getTag() == null) {
            tag = new ViewHolder<>();
            BigImgRecommendListAdaptor adapter1 = new BigImgRecommendListAdaptor(mContext, catalogItem, playClickListener);
            RecommentBigImgDefaultStyleHolder childHolder = new RecommentBigImgDefaultStyleHolder(convertview, playClickListener);
            tag.setAdaptor(adapter1);
            tag.setHolder(childHolder);
            convertview.setTag(tag);
        }
        tag = (ViewHolder<RecommentBigImgDefaultStyleHolder, BigImgRecommendListAdaptor>) convertview.getTag();
        BigImgRecommendListAdaptor adapter = tag.getAdaptor();
        adapter.setListContentData(getListContentData());
        tag.getHolder().setItemViewData(getItem(position));
    }

    /**
     * 设置rv活动类型样式列表
     *
     * @param convertView
     * @param position
     */
    public void setActivityListStyle(View convertView, int position) {
        // The same activity adaptor serves all rows, so its context, catalog and style are
        // re-synced on each bind before the list and the item are passed in.
        activityListAdaptor.setContext(mContext);
        activityListAdaptor.catalogItem = catalogItem;
        activityListAdaptor.setupStyle();
        activityListAdaptor.setListContentData(getListContentData());
        activityListAdaptor.setViewData(getItem(position), convertView, position);
    }


    /**
     * Re-syncs the shared adapter, then hands it the row cast to ViewGroup, so the root of the
     * catalog "26" layout must be a ViewGroup.
     */
    public void setMicroLiveListStyle(View convertView, int position) {
        microLiveListAdapter.setContext(mContext);
        microLiveListAdapter.catalogItem = catalogItem;
        microLiveListAdapter.setNewsListStyle();
        microLiveListAdapter.setListContentData(getListContentData());
        microLiveListAdapter.setNewsTypeViewHolderData((ViewGroup) convertView, getItem(position), position);

    }


    @Override
    public int getLayoutResID(ArticleItem item) {
        // Picks the layout in the same priority order as binding: type 1001011 first, then the
        // catalog-wide layouts for "7", "26" and "19", then the item's own type, and finally the
        // image-text layout. Example: an item of type 2 in a catalog of type "26" gets the
        // micro-live collection layout; with no catalog type it gets the group-photo layout.
        int itemType = item.getType();
        if (itemType == 1001011) {
            return R.layout.aappfactory_itemliststyle_advitemstyle_collection;
        }

        //新闻列表布局
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "7":
                    // For catalog "7" the activity adaptor is synced first, because its own view
                    // type for the item decides which layout is returned.
                    activityListAdaptor.setContext(mContext);
                    activityListAdaptor.catalogItem = catalogItem;
                    activityListAdaptor.setupStyle();
                    return activityListAdaptor.getLayoutResID(activityListAdaptor.getItemViewType(item));
                case "26":
                    return R.layout.aappfactory_itemliststyle_microlive_collection;
                case "19":
                    return R.layout.aappfactory_adaptor_bigimg_recommendlist_style;
            }
        }

        int datatype = item.getType();
        switch (datatype) {
            case 1:
                return R.layout.aappfactory_itemliststyle_imgtxtcollection;
            case 2:
                return R.layout.aappfactory_itemliststyle_group_photo_collection;
            case 3: //直播文章
                return R.layout.aappfactory_itemliststyle_live_collection;
            case 4:
                return R.layout.aappfactory_itemliststyle_link_collection;
            case 5: //视频文章
                return R.layout.aappfactory_itemliststyle_video_collection;
            case 8:
                return R.layout.aappfactory_itemliststyle_topic_collection;
            case 9:
                return R.layout.aappfactory_itemliststyle_video_collection;
            case 14:
                // Syncs the shared drama adaptor before asking it, so its layout choice reflects
                // the current catalog.
                dramanewsListItemStyleAdaptor.catalogItem = catalogItem;
                dramanewsListItemStyleAdaptor.setNewsListStyle();
                return dramanewsListItemStyleAdaptor.getLayoutResID(item);
            case 15:
                return R.layout.aappfactory_itemliststyle_microlive_collection;
            case 17:
                return R.layout.yod_moivelist_item;
            case 10086:
                return super.getLayoutResID(item);
            case 99999:
                return R.layout.ass_scrollbraadcaststly;
            case 999910:
                return R.layout.ass_scrollbraadcast;
            case 99991:
                return R.layout.assenbly_viewpager;
            case 99993:
                return R.layout.assembly_equalbanner;
            case 99992:
                return R.layout.assembly_gongge;
            case 999916:
                return R.layout.component_subcribe16;
            case 999917:
                return R.layout.component_subcribe17;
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
            case 10:
                return R.layout.aappfactory_itemliststyle_live_collection;
            case 11: //音频

                return R.layout.aappfactory_itemliststyle_audiovod_collection;
            // Type 19 gets one layout whether setBaoliaoHolderData then shows the nested list or
            // binds the row as image-text.
            case 19:
                return
                        R.layout.aappfactory_itemliststyle_baoliaocollection;
            case 20:
                return
                        R.layout.aappfactory_itemliststyle_imgtxtcollection;
        }

        // Any type not matched above, and any catalog type other than the three handled, falls
        // back to image-text, matching the default in setViewHolderData.
        return R.layout.aappfactory_itemliststyle_imgtxtcollection;


    }

    @Override
    public int getItemViewType(int position) {
        // A null item throws at once with its position, instead of failing later in inflation or
        // binding.
        ArticleItem item = getItem(position);
        if (item == null) {
            throw new RuntimeException("item is null when call getItemViewType position is "
                    + position);
        }
        // Special catalogs return one view type for every non-ad row, so those rows share one
        // recycle pool and one layout; ad rows keep their own type, as in getLayoutResID.
        if (item.getType() != 1001011 && catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "7":
                    return NewsListItemType.INSTANCE.getOTHER_ACTIVITY();
                case "19":
                    return NewsListItemType.INSTANCE.getOTHER_BigImgRecommend();
                case "26":
                    return NewsListItemType.INSTANCE.getOTHER_MICRO_LIVE();
            }
        }
        // Every other row uses the base class's view type, which decides which recycled views
        // getView may receive for it.
        return super.getItemViewType(position);
    }

    /**
     * Runs on the main thread for each LoginEvent, and also directly from notifyDataSetChanged
     * with a null event; the event is never read. When the context, its host FragmentActivity or
     * the list is missing, or the activity is destroyed, it unregisters from EventBus and stops.
     * When signed in, it observes each item's attention key, tied to the activity's lifecycle, and
     * hands the list to SpiderAttentionUtils. When signed out, it removes this observer from those
     * keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent event) {
        FragmentActivity fragmentActivity = ViewUtils.searchTintContextHostActivity(mContext);
        List<ArticleItem> listContentData = getListContentData();
        if (mContext == null || fragmentActivity == null || fragmentActivity.isDestroyed() || listContentData == null) {
            //释放总线
            EventBus.getDefault().unregister(this);
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(mContext);
        if (userInfo.isLogin()) {
            for (ArticleItem item : listContentData) {
                // Items with an empty spider id get no observer and are also skipped when signing
                // out.
                if (!TextUtils.isEmpty(item.getSpiderId())) {
                    // Example: an item with spider id 42 is observed on the key
                    // SPIDER_USER_ATTENTION42.
                    LiveEventBus.get("SPIDER_USER_ATTENTION" + item.getSpiderId(), SpiderAttention.class)
                            .observe(fragmentActivity, this);
                }
            }
            SpiderAttentionUtils.handleAttentionList(userInfo, listContentData);
        } else {
            for (ArticleItem item : listContentData) {
                if (!TextUtils.isEmpty(item.getSpiderId())) {
                    LiveEventBus.get("SPIDER_USER_ATTENTION" + item.getSpiderId(), SpiderAttention.class)
                            .removeObserver(this);
                }
            }
        }


    }

    /**
     * Copies the posted attention flag into every item whose spider id equals the posted id, so
     * several items by the same spider all update. Only the data changes here; this method does
     * not redraw the list. getSpider_user must be non-null for any item with a spider id that
     * matches.
     */
    @Override
    public void onChanged(SpiderAttention spiderAttention) {
        List<ArticleItem> listContentData = getListContentData();
        for (ArticleItem item : listContentData) {
            if (!TextUtils.isEmpty(item.getSpiderId())) {
                if (item.getSpiderId().equals(spiderAttention.getId())) {
                    item.getSpider_user().isAttention = spiderAttention.getAttention();
                }
            }
        }
    }

    /**
     * Every refresh also re-runs loginState, so the observers follow the current list and sign-in
     * state. If the host activity is gone, that call also unregisters this adaptor from EventBus.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        loginState(null);
    }

    ///////////////////以下为报料本地屏蔽项的代码
    @Override
    public void itemClicked(int pos, Object data) {

        // Ignores data that is not a BaoNiaoListItem, including null. Position 0 adds the item's
        // uid to the blocked people, and position 1 adds the item's id to the blocked items; both
        // then call checkRepeat and refresh the list. Position 2 opens the report dialog, and
        // other positions do nothing.
        BaoNiaoListItem tag = null;
        if (data instanceof BaoNiaoListItem) {
            tag = (BaoNiaoListItem) data;
        }

        if (tag == null) {
            return;
        }

        switch (pos) {
            case 0:
                ToastUtil.show(mContext, "屏蔽此人");
                // Appending an empty string converts the uid into the String the block list takes.
                BaoLiaoBlockListUtils.addBlockPeople(mContext, tag.getUid() + "");
                // checkRepeat runs before the refresh so the redraw reflects its result; the
                // refresh also re-runs loginState.
                checkRepeat();
                notifyDataSetChanged();

                break;
            case 1:
                BaoLiaoBlockListUtils.addUserBlockItem(mContext, tag.getId() + "");
                checkRepeat();
                notifyDataSetChanged();
                break;
            case 2:
                // The FragmentActivity is found from mContext and used without a null check, so
                // this branch needs mContext to resolve to a FragmentActivity.
                FragmentActivity fragmentActivity = ViewUtils.searchTintContextHostActivity(mContext);
                BaoLiaoItemMoreHandler.showReportDialog(mContext, tag.getUid(), fragmentActivity.getSupportFragmentManager());

                break;
        }

    }
}
