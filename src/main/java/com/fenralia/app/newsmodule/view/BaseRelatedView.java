/*
 * Base for a block, hidden by default, that lists articles related to one article and is styled by
 * a ComponentItem. Subclasses supply the layout and receive the results. initView inflates that
 * layout, looks up the shared header and footer views and hides the block. setData with an article
 * id applies styles and requests the list; the callback shows the block and calls onNetDataSuccess
 * only for a non-empty list. setData with an ArticleItem applies styles without a request and
 * hides both more controls, which otherwise open RelatedListActivity with the stored component,
 * ids and type.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.RelatedListActivity;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseRelatedView extends FrameLayout {
    protected NetImageViewE mImageTitle;
    protected TextView mTextTitle;
    protected View mTitleView;
    public Context mContext;
    protected View mView;
    ArticleItem articleItem;
    List<ArticleItem> listArticles;
    protected TagView mTagView;
    /**
     * Related-list type sent with the request and to RelatedListActivity; it stays 1 until the
     * id-based setData replaces it.
     */
    public int type = 1;
    ComponentItem componentItem;
    View mFootMoreContainer;
    protected TextView mFootSeeMoreText;
    protected View mTopDownViewLine;
    protected View mTopContainer;
    protected View mTopMoreContainer;
    public TextView moreText;
    protected ImageView moreImage;
    protected RelativeLayout mTextTitleContainer;
    protected TextView hasMore;
    public String componentId;
    public String article_id;

    public BaseRelatedView(Context context) {
        super(context);
        mContext = context;
        // initView runs from every constructor and calls the abstract getViewLayOutId, so a
        // subclass must return its layout without relying on its own fields, which aren't
        // initialized yet.
        initView();
    }

    public BaseRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BaseRelatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public BaseRelatedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    public void setData(String articleId, ComponentItem componentItem, int relatedType) {
        // Styles come first. The request started by getRelateNewsList reads article_id,
        // componentId, componentItem and type, so all of them are set before it runs.
        setStyles(componentItem);
        this.article_id = articleId;
        this.componentId = "" + componentItem.getId();
        this.componentItem = componentItem;
        this.type = relatedType;
        getRelateNewsList();
    }

    public void setData(ArticleItem articleItem, ComponentItem componentItem) {
        setStyles(componentItem);
        this.componentItem = componentItem;
        this.componentId = "" + componentItem.getId();
        this.articleItem = articleItem;
        // Runs after setStyles, so it overrides whichever more control setStyles made visible;
        // with no request on this path, the block stays hidden unless a subclass shows it.
        setBuildData();
    }

    public void setBuildData() {
        mTopMoreContainer.setVisibility(View.GONE);
        mFootMoreContainer.setVisibility(View.GONE);
    }

    private ComponentRelativeInvoker componentRelativeInvoker;
    private RelateArticledDataCallBack relateArticledDataCallBack;

    /*set 点击事件和样式配置*/
    protected void setStyles(ComponentItem mItem) {
        int more_position = 0;
        String more_name = getContext().getString(R.string.Jinghua_seeMore);
        // A missing other_field keeps position 0 and the default label; any exception, such as one
        // from a null orginDataObject, is printed and the defaults stay.
        try {
            JSONObject orginDataObject = mItem.orginDataObject;
            JSONObject otherFieldJsonObjct = orginDataObject.optJSONObject("other_field");
            if (null != otherFieldJsonObjct) {
                more_position = otherFieldJsonObjct.optInt("more_position", 0);// 标题右侧点击查看更多位置底部点击查看更多
                more_name = otherFieldJsonObjct.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A show_more of 0 hides both more controls. Otherwise a more_position of 1 selects the
        // footer link, and any other value selects the header, where the whole top container
        // becomes clickable.
        if (mItem.getShow_more() == 0) {
            mTopMoreContainer.setVisibility(View.GONE);
            mFootMoreContainer.setVisibility(View.GONE);
        } else {
            if (more_position == 1) {
                mTopMoreContainer.setVisibility(View.GONE);
                mFootMoreContainer.setVisibility(View.VISIBLE);
                mFootSeeMoreText.setText(more_name);
                mFootSeeMoreText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMoreClicks();
                    }
                });
            } else {
                mTopMoreContainer.setVisibility(View.VISIBLE);
                moreText.setText(more_name);
                mFootMoreContainer.setVisibility(View.GONE);
                mTopContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClicks();
                    }
                });
            }
        }

        int paddingTB = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int paddingLR = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int color = DefaultBgUtil.getTintColor(getContext());
        // title_type 1 shows a text title, 2 loads the title string as an image, and 3 hides the
        // text title and its underline; other values change nothing here.
        if (mItem.getTitle_type() == 1) {
            mTextTitleContainer.setVisibility(View.VISIBLE);
            mImageTitle.setVisibility(View.GONE);
            mTopContainer.setPaddingRelative(paddingLR, paddingTB, paddingLR, paddingTB);
            mTextTitle.setText(mItem.getTitle());
            // text_align 1 centers the tinted title and tints the underline; 2 tints the title and
            // shows the tinted title view in place of the underline.
            if (mItem.getText_align() == 1) {
                RelativeLayout.LayoutParams paramsHint1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsHint1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                RelativeLayout.LayoutParams textViewLp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLp.alignWithParent = true;
                textViewLp.addRule(RelativeLayout.CENTER_IN_PARENT, mTextTitle.getId());
                mTextTitle.setLayoutParams(textViewLp);
                mTextTitle.setGravity(Gravity.CENTER);
                mTextTitle.setTextColor(color);
                mTopDownViewLine.setBackgroundColor(color);
            } else if (mItem.getText_align() == 2) {
                mTextTitle.setTextColor(color);
                mTitleView.setVisibility(VISIBLE);
                mTopDownViewLine.setVisibility(View.GONE);
                mTitleView.setBackgroundColor(color);
            }

        } else if (mItem.getTitle_type() == 2) {
            mImageTitle.setVisibility(View.VISIBLE);
            mTopContainer.setPaddingRelative(paddingLR, paddingTB, paddingLR, paddingTB);
            mImageTitle.load(mItem.getTitle());
        } else if (mItem.getTitle_type() == 3) {
            mTopDownViewLine.setVisibility(View.GONE);
            mTextTitle.setVisibility(View.GONE);
        }
        // Hook for subclasses, called last so it can override any style set above.
        setExpandStyle();
    }

    public void setExpandStyle() {

    }

    protected void onMoreClicks() {
        // 更多点击
        Intent intent = new Intent();
        // article_id and type keep their earlier values when the view was filled through the
        // ArticleItem setData.
        intent.putExtra("data", componentItem);
        intent.setClass(getContext(), RelatedListActivity.class);
        intent.putExtra("componentId", componentId);
        intent.putExtra("article_id", article_id);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }

    public void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Inflated without a parent, so the root's layout attributes are dropped; the result is
        // then added as a child of this FrameLayout.
        mView = LayoutInflater.from(mContext).inflate(getViewLayOutId(), null);
        mTagView = mView.findViewById(R.id.tagView);
        hasMore = mView.findViewById(R.id.hasMore);
        mFootMoreContainer = Utility.findViewById(mView, R.id.jinghuafoot);
        mFootSeeMoreText = Utility.findViewById(mView, R.id.checktoSeeMore);
        mTextTitleContainer = Utility.findViewById(mView, R.id.jinghua_texttitle);
        mTopContainer = Utility.findViewById(mView, R.id.topLayoutRect);
        mImageTitle = Utility.findViewById(mView, R.id.jinghuatitle_image);
        mTextTitle = Utility.findViewById(mView, R.id.jinghuaTitle);
        mTitleView = Utility.findViewById(mView, R.id.title_view);
        mTopDownViewLine = Utility.findViewById(mView, R.id.jinghua_down_view);
        moreImage = Utility.findViewById(mView, R.id.moretext_imag);
        mTopMoreContainer = Utility.findViewById(mView, R.id.jinghua_moreTextview);
        moreText = Utility.findViewById(mView, R.id.moreText);
        addView(mView);
        // Stays hidden until a non-empty result arrives in the callback.
        setVisibility(View.GONE);
    }

    /**
     * 拉取精华文章数据
     */
    public void getRelateNewsList() {
        // A fresh callback and invoker are created on each call, so each setData starts its own
        // request.
        relateArticledDataCallBack = new RelateArticledDataCallBack();
        componentRelativeInvoker = new ComponentRelativeInvoker(relateArticledDataCallBack);
        // The user id is sent only for a logged-in user and a component of type 1004 or 1005;
        // every other case sends null.
        if (UserInfo.isLogin(getContext()) && componentItem != null && (componentItem.getType() == 1004 || componentItem.getType() == 1005)) {
            componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), null, type, 0, 0);
        } else {
            componentRelativeInvoker.getContentComponent(componentId, article_id, null, null, type, 0, 0);
        }

    }

    /**
     * Called only with a non-empty articleList, after the block has been made visible.
     */
    abstract void onNetDataSuccess(ArticleListData data);

    abstract void onNetDataFailure(Object data);

    class RelateArticledDataCallBack implements DataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData data) {
            // Null data and a null or empty list are ignored, so the block stays hidden and
            // onNetDataSuccess isn't called; listArticles still takes the list whenever data is
            // non-null.
            if (data != null) {
                listArticles = data.articleList;
                if (listArticles != null && listArticles.size() != 0) {
                    setVisibility(View.VISIBLE);
                    onNetDataSuccess(data);
                }
            }
        }

        @Override
        public void fault(Object errormsg) {
            // Errors go to the subclass unchanged and visibility isn't touched, so a block that
            // was never shown stays hidden.
            onNetDataFailure(errormsg);
        }
    }


    /**
     * Layout inflated by initView; it supplies the header and footer ids looked up there and used
     * by setStyles.
     */
    abstract int getViewLayOutId();

}
