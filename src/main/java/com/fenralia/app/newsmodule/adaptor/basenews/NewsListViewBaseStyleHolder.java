/*
 * Binds an ArticleItem into a standard list row that puts a thumbnail beside a text block, with
 * the image at the start or the end side. The constructor looks up the row's views and hides the
 * divider. setBaseNewsItemData is the bind entry: it resets per-item views and inflates the hit
 * stub through judgeHit. It then loads the image and fills the comment or interaction label,
 * source name, hit count and publish date, and finally calls setImageDirection. The hit views stay
 * null until the left hit stub is inflated, so judgeHit must run before the hit-count block reads
 * them.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder {

    /**
     * Null until initHitStub runs on the inflated left stub; the bind checks for null before each
     * use.
     */
    public View hitContainer;

    public TextView newsHitCountLabel;
    public TextView newsPubdate;
    public TextView newsReferNameLabel;
    public TextView appfacStylePublishDate;
    public TextView videoappfacPublishDateOnImage;

    public View contentView;

    public View imgLayout;
    public NetImageViewX guideImg;
    public View videoPlayIcon;

    public View txtLayout;
    public TextView newsTitile;
    public TextView videoDurationTxt;
    public TextView newsDescription;
    public TextView newsTypeLabel;
    public View newsTypeCommentNum;
    public TextView newsCommentLabel;

    /**
     * judgeHit replaces hitStubLeft with the inflated view when it is still a ViewStub.
     */
    protected View hitStubLeft;
    protected View hitStubRight;
    public View listDivider;

    ImageView hitContainerIcon;

    /**
     * Created on the first bind that needs a source icon and reused by later binds of this holder,
     * always pointing at newsReferNameLabel.
     */
    protected TextViewTarget textViewTarget;

    public NewsListViewBaseStyleHolder(View itemView) {
        super(itemView);

        contentView = Utility.findViewById(itemView, R.id.contentView);

        imgLayout =  itemView.findViewById(R.id.imgLayout);
        guideImg =  itemView.findViewById(R.id.guideImg);
        videoPlayIcon =  itemView.findViewById(R.id.videoPlayIcon);
        txtLayout =  itemView.findViewById(R.id.txtLayout);
        newsTitile =  itemView.findViewById(R.id.newsTitile);
        videoDurationTxt =  itemView.findViewById(R.id.videoDurationTxt);
        newsDescription =  itemView.findViewById(R.id.newsDescription);
        newsTypeLabel = Utility.findViewById(itemView, R.id.newsTypeLabel);
        newsTypeCommentNum =  itemView.findViewById(R.id.newsTypeCommentNum);
        newsCommentLabel = itemView.findViewById(R.id.newsCommentLabel);


        hitStubLeft = itemView.findViewById(R.id.hitStubLeft);
        hitStubRight = itemView.findViewById(R.id.hitStubRight);

        newsReferNameLabel = Utility.findViewById(itemView, R.id.newsReferNameLabel);
        newsPubdate = Utility.findViewById(itemView, R.id.newsPubdate);

        appfacStylePublishDate = findViewById(R.id.appfacStylePublishDate);
        videoappfacPublishDateOnImage = findViewById(R.id.videoappfacPublishDateOnImage);

        listDivider = Utility.findViewById(itemView, R.id.listDivider);

        listDivider.setVisibility(View.GONE);
    }

    /**
     * Reads the hit views from the inflated stub's subtree; within this class the three fields are
     * assigned only here.
     */
    protected final void initHitStub(View hitStub){
        hitContainerIcon = hitStub.findViewById(R.id.hitContainerIcon);
        newsHitCountLabel = Utility.findViewById(hitStub, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(hitStub, R.id.hitContainer);
    }

    /**
     * Inflates the left hit stub at most once per holder. After inflate, hitStubLeft holds the
     * inflated view, which is not a ViewStub, so later binds skip the block. The right stub is not
     * touched here.
     */
    protected final void judgeHit(){
        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext());
        boolean isRound = configInfo.isRound();

        if ( hitStubLeft instanceof  ViewStub) {
            this.hitStubLeft = ((ViewStub)hitStubLeft).inflate();
            initHitStub(hitStubLeft);
        }
    }


    public void setBaseNewsItemData(ViewGroup root, ArticleItem newsItem, boolean bCommentState, boolean showPicAtLeft) {

        // A null item returns before anything is reset, so the row keeps whatever the previous
        // bind showed.
        if (newsItem == null) {
            return;
        }

        // The caller passes the row root to make visible; its resources also supply the
        // interaction suffix string below.
        root.setVisibility(View.VISIBLE);


        if(videoappfacPublishDateOnImage !=null){
            videoappfacPublishDateOnImage.setVisibility(View.GONE);
        }
        if(appfacStylePublishDate !=null){
            appfacStylePublishDate.setVisibility(View.GONE);
        }
        // Must run before the hit-count section, since hitContainer and newsHitCountLabel are set
        // only by this inflate.
        judgeHit();
        imgLayout.setVisibility(View.VISIBLE);
        newsTypeLabel.setVisibility(View.GONE);
        videoPlayIcon.setVisibility(View.GONE);
        videoDurationTxt.setVisibility(View.GONE);

        PayTipsUtilsKt.payTips(newsTitile,itemView.getResources().getText(R.string.pay_a_pei),newsItem,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        // Placeholder resources are set and applied before load so the image shows the default
        // while loading; the round flag from server config is passed to the loader too.
        guideImg.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(itemView.getContext());
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();

        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext());
        guideImg.load(newsItem.getLogo(),configInfo.isRound());

        newsDescription.setText(newsItem.getSummary());

        newsCommentLabel.setText(serializeCommentNum(newsItem.getCommentCount(),newsItem));

        // A comment count is shown only when the caller's comment state is on and the item's
        // comment flag is the string 1.
        boolean bCommentVisible = ( bCommentState ) && "1".equals(newsItem.getIsComment());

        boolean forInteract = ( newsItem.mShowSwitch!=null) && newsItem.mShowSwitch.allowShowInteractionCount;

        // In comment mode the label is hidden unless comments are allowed. In interaction mode,
        // when setInteractSpecialIcon returns false, the label is forced visible with the count
        // plus the interaction suffix and a rectangle background. When it returns true, this
        // method changes nothing more on the label.
        if(! forInteract){
            newsCommentLabel.setVisibility(bCommentVisible ?View.VISIBLE:View.GONE);
            if(bCommentVisible){
                newsCommentLabel.setText(serializeCommentNum(newsItem.getCommentCount(),newsItem));
                setInteractSpecialIcon(newsCommentLabel,newsItem.getCommentCount());
            }
        }else{
            if( ! setInteractSpecialIcon(newsCommentLabel,newsItem.getInteractionCount()) ){
                newsCommentLabel.setVisibility(View.VISIBLE);
                newsCommentLabel.setText(newsItem.getInteractionCount()+root.getResources().getString(R.string.interact_label));
                newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect  );
            }
        }


        // Clearing the compound drawables first removes a source icon a previous item may have
        // left on a reused row; only the round-style branch adds one back.
        if(newsReferNameLabel !=null){
            newsReferNameLabel.setCompoundDrawablesRelative(null,null,null,null);
        }
        // The source name needs a non-empty refer name and a show switch with allowShowSource; a
        // missing switch hides it.
        if(!TextUtils.isEmpty(newsItem.getReferName()) && newsItem.mShowSwitch!=null && newsItem.mShowSwitch.allowShowSource){
            if(newsReferNameLabel !=null){
                newsReferNameLabel.setVisibility(View.VISIBLE);

                // In round style with an http or https source image, the image is loaded into
                // textViewTarget as a start drawable sized by sizeArr. The name gets a leading
                // space to keep a gap after the icon.
                if(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound() && URLUtil.isNetworkUrl(newsItem.getSourceImage())){
                    if(textViewTarget == null){
                        textViewTarget = new TextViewTarget(newsReferNameLabel,sizeArr, TextViewTarget.DrawableDirection.START);
                    }

                    GlideUtils.loadUrl(newsItem.getSourceImage(),newsReferNameLabel.getContext(),textViewTarget,sizeArr,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),false,false,null);

                    newsReferNameLabel.setText(" "+newsItem.getReferName());
                }else{
                    newsReferNameLabel.setText(newsItem.getReferName());
                }
            }

        }else if(newsReferNameLabel !=null){
            newsReferNameLabel.setVisibility(View.GONE);
        }

        // With content_show_hit_count above 1, a row shows its count only when its reading-count
        // flag is 1; a server value of 1 hides the count on every row. With a switch present,
        // allowShowHitCount and the same flag decide instead.
        if (newsItem.mShowSwitch == null) {
            //没有设置显示开关 按照频道配置处理
                /* 优先判断总开关*/
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).content_show_hit_count > 1) {
                //如果 一个子项设置不显示 则都不显示
                if (hitContainer != null && newsItem.getShowreadingcountflag() == 1) {
                    hitContainer.setVisibility(View.VISIBLE);
                    if(newsHitCountLabel !=null){
                        newsHitCountLabel.setText(""+newsItem.getHitCount());
                    }

                } else {
                    if(this.hitContainer != null){
                        hitContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                if(this.hitContainer !=null) {
                    hitContainer.setVisibility(View.GONE);
                }
            }
        } else {
            if (newsItem.mShowSwitch.allowShowHitCount && newsItem.getShowreadingcountflag() == 1) {
                if(hitContainer !=null) {
                    if(newsHitCountLabel !=null){

                        newsHitCountLabel.setText(""+newsItem.getHitCount());
                    }
                    hitContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if(this.hitContainer !=null) {
                    hitContainer.setVisibility(View.GONE);
                }
            }
        }


        // A true result means round style has already handled the date, so the plain publish-date
        // label is skipped. Otherwise the date shows unless a switch exists with
        // allowShowPublishDate off.
        if(!setappfacStyleLabel(newsItem)){
            if (newsItem.mShowSwitch != null ) {
                // 判断总开关决定显不显示
                if (newsItem.mShowSwitch.allowShowPublishDate) {
                    if (newsPubdate != null) {
                        newsPubdate.setText(newsItem.getPublishdate_format());
                        newsPubdate.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(newsPubdate != null){
                        newsPubdate.setVisibility(View.GONE);
                    }
                }
            } else {
                //没有设置显示开关 直接显示出来就完事
                if(newsPubdate != null){
                    newsPubdate.setText(newsItem.getPublishdate_format());
                    newsPubdate.setVisibility(View.VISIBLE);
                }
            }
        }
        // The relative rules are rewritten on every bind, since a reused row may have been laid
        // out for the other image side.
        setImageDirection(showPicAtLeft);
        setNewsTypeMarkAndBordColor(newsItem, newsTypeLabel);


    }

    /**
     * 该子项依然可以 被覆写
     */
    protected boolean setappfacStyleLabel(ArticleItem newsItem) {
        // 如果是圆角 则需要显示发布时间
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {

            // Without a show switch the round-style date stays hidden: it was set to GONE at the
            // start of the bind and only becomes visible here.
            boolean publishdateON = newsItem.mShowSwitch != null && newsItem.mShowSwitch.allowShowPublishDate;

            if (appfacStylePublishDate != null && publishdateON) {
                appfacStylePublishDate.setVisibility(View.VISIBLE);
                appfacStylePublishDate.setText(newsItem.getPublishdate_format() );
            }

            if (newsPubdate != null ){
                newsPubdate.setVisibility(View.GONE);
            }
            // True tells the caller the date is handled, even when no date label was made visible.
            return  true;
        }
        return false;
    }




    /**
     * 根据 图片在左还是右 动态调整 图片和文字的布局
     */
    protected final void setImageDirection(boolean isImgLeft) {
        RelativeLayout.LayoutParams photoParam = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
        RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams) txtLayout.getLayoutParams();
        RelativeLayout.LayoutParams difLayoutParams = (RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams();


        // When the server gives both logo sizes, the image width follows their ratio against the
        // current height. Width 4 and height 3 with a 90 px tall image give (int)(90 * 1.3333334)
        // = 120 px. If either size is 0 or less, the layout's width is kept.
        AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(contentView.getContext());
        if( serverAppConfigInfo.listlogoHeight>0&&serverAppConfigInfo.listlogoWidth>0){
            float ratio = (serverAppConfigInfo.listlogoWidth*1.0f/serverAppConfigInfo.listlogoHeight);
            photoParam.height = photoParam.height;
            photoParam.width = (int) (photoParam.height *ratio);
        }

        // Gap between image and text, put on whichever view's start side faces the other.
        int space = contentView.getResources().getDimensionPixelSize(R.dimen.dime_eight);

        // Each branch removes the opposite side's rules first, since a reused row may still carry
        // them from a bind with the other direction. A rule is added only when its slot reads 0,
        // meaning no anchor is set yet.
        if (isImgLeft ) {

            photoParam.alignWithParent = true;
            photoParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            photoParam.removeRule(RelativeLayout.END_OF);
            photoParam.removeRule(RelativeLayout.ALIGN_PARENT_END);

            textParam.removeRule(RelativeLayout.START_OF);

            if (textParam.getRules()[RelativeLayout.END_OF] == 0)
                textParam.addRule(RelativeLayout.END_OF, R.id.imgLayout);
            textParam.setMarginStart(space);

            difLayoutParams.removeRule(RelativeLayout.START_OF);

            if (difLayoutParams.getRules()[RelativeLayout.END_OF] == 0)
                difLayoutParams.addRule(RelativeLayout.END_OF, R.id.imgLayout);
            difLayoutParams.setMarginStart(space);

            // Image at start: the text and the type/comment row carry the start margin, and the
            // image has none.
            photoParam.setMarginStart(0);



        } else {
            photoParam.alignWithParent = true;
            photoParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            photoParam.removeRule(RelativeLayout.END_OF);
            photoParam.removeRule(RelativeLayout.ALIGN_PARENT_START);

            textParam.removeRule(RelativeLayout.END_OF);
            if (textParam.getRules()[RelativeLayout.START_OF] == 0)
                textParam.addRule(RelativeLayout.START_OF, R.id.imgLayout);
            textParam.setMarginStart(0);

            difLayoutParams.removeRule(RelativeLayout.END_OF);
            if (difLayoutParams.getRules()[RelativeLayout.START_OF] == 0)
                difLayoutParams.addRule(RelativeLayout.START_OF, R.id.imgLayout);
            difLayoutParams.setMarginStart(0);
            // Image at end: the margin moves to the image's start, so the gap still sits between
            // text and image.
            photoParam.setMarginStart(space);

        }

        // Setting the params back makes the views pick up the changed rules and sizes.
        txtLayout.setLayoutParams(textParam);
        imgLayout.setLayoutParams(photoParam);
        newsTypeCommentNum.setLayoutParams(difLayoutParams);
    }

    /**
     * Returns null in this class; the method is public and not final, so a subclass can return its
     * own value.
     */
    public String getNewsTypeListStyle(Context context){
        return null;
    }

}
