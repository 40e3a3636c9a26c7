/*
 * A base FrameLayout for a related-content block: a title header, a "see more" control placed at
 * the top or the bottom, and a body that a subclass fills from fetched data. The constructor
 * inflates the subclass layout, looks up the shared header and footer views, runs the
 * initOtherViews hook, and attaches the root, and both this view and the root start hidden.
 * setData styles the header from a ComponentItem, stores the request parameters, and starts a
 * ComponentRelativeInvoker request. Its result returns through RelatedDataCallBack to the abstract
 * onDataSuccess or onDataFault. A click on a more control opens RelatedListActivity with the same
 * component id, article id and type.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.RelatedListActivity;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

public abstract class BaseComponentRelatedView extends FrameLayout implements View.OnClickListener {
    public ShowSwitch showSwitch; //开关标志对象
    protected View mRootView = null; //根view
    protected TextView mTextTitle; //精华标题
    protected NetImageViewE mImageTitle; //精华标题为图片
    protected RelativeLayout mTextTitleContainer; //精华标题居中背景容器
    protected TextView mFootSeeMoreText; //查看更多
    protected View mFootMoreContainer; //底部更多容器
    protected View mTopContainer; //精华顶部容器
    protected View mTitleView; //样式2标题两侧的view
    protected View mTopDownViewLine; //精华顶部容器下方view
    protected View mTopMoreContainer; //精华topView
    protected ImageView moreImage;
    protected TextView moreText;
    protected View qingdao_separate;
    /**
     * Sent with the data request; the three-argument setData leaves it null.
     */
    public String vid;
    public String componentId; //精华组件ID
    public String article_id; //文章id
    /**
     * Overwritten by setData, then used both in the data request and in the RelatedListActivity
     * intent.
     */
    public int type = 1; //数据参数
    /**
     * Both this and mDataCallBack are replaced on every getRelateNewsList call, so earlier
     * instances are no longer referenced here.
     */
    public ComponentRelativeInvoker componentRelativeInvoker;
    public RelatedDataCallBack mDataCallBack;
    /**
     * Added to the more-list intent only when it is non-empty.
     */
    protected String tipoff_catalogid;
    protected ComponentItem componentItem;

    public BaseComponentRelatedView(Context context) {
        this(context, null);
    }

    public BaseComponentRelatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setLayoutRes and initOtherViews are called from this constructor, before the subclass's own
     * field initializers have run, so subclass overrides cannot rely on those fields.
     */
    public BaseComponentRelatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initOtherViews();
        addView(mRootView);
    }

    protected void initView(Context context) {
        // The block stays hidden until a subclass makes it visible, typically after data arrives.
        setVisibility(GONE);
        // Inflated without a parent, so the layout's root params are dropped, and addView in the
        // constructor gives it FrameLayout's default params, which are match_parent in both
        // directions.
        mRootView = LayoutInflater.from(context).inflate(setLayoutRes(), null);
        mRootView.setVisibility(GONE);
        mTopContainer = Utility.findViewById(mRootView, R.id.topLayoutRect);
        mFootMoreContainer = Utility.findViewById(mRootView, R.id.jinghuafoot);
        mFootSeeMoreText = (TextView) Utility.findViewById(mRootView, R.id.checktoSeeMore);
        mTextTitle = (TextView) Utility.findViewById(mRootView, R.id.jinghuaTitle);
        mTitleView = Utility.findViewById(mRootView, R.id.title_view);
        mImageTitle = (NetImageViewE) Utility.findViewById(mRootView, R.id.jinghuatitle_image);
        mTextTitleContainer = (RelativeLayout) Utility.findViewById(mRootView, R.id.jinghua_texttitle);
        mTopDownViewLine = Utility.findViewById(mRootView, R.id.jinghua_down_view);
        moreImage = (ImageView) Utility.findViewById(mRootView, R.id.moretext_imag);
        mTopMoreContainer = Utility.findViewById(mRootView, R.id.jinghua_moreTextview);
        moreText = (TextView) Utility.findViewById(mRootView, R.id.moreText);
        qingdao_separate = Utility.findViewById(mRootView, R.id.qingdao_separate);
    }

    public abstract int setLayoutRes();

    public abstract void initOtherViews();

    /**
     * componentItem must be non-null because its id is read. Both styles are applied before the
     * fields are stored, and the request comes last because it reads those fields. The id is
     * turned into a string, for example 42 becomes "42".
     */
    public void setData(String articleid, ComponentItem componentItem, String vid, int Rtype) {
        setMoreStyle(componentItem);
        setTitleStyles(componentItem);
        this.vid = vid;
        this.article_id = articleid;
        this.componentId = componentItem.getId() + "";
        this.componentItem = componentItem;
        this.type = Rtype;
        getRelateNewsList();
    }

    public void setData(String articleId, ComponentItem componentItem, int Rtype) {
        setData(articleId, componentItem, null, Rtype);
    }

    public void getRelateNewsList() {
        mDataCallBack = new RelatedDataCallBack();
        componentRelativeInvoker = new ComponentRelativeInvoker(mDataCallBack);
        // Sends the user id only when a user is logged in and the component type is 1004 or 1005.
        // All other cases send null. Requires setData to have set componentItem first.
        if (UserInfo.isLogin(getContext()) && (componentItem.getType() == 1004 || componentItem.getType() == 1005)) {
            componentRelativeInvoker.getContentComponent(
                    componentId,
                    article_id,
                    UserInfo.getUserInfo(getContext()).getUserid(),
                    vid,
                    type,
                    0,
                    0
            );
        } else {
            componentRelativeInvoker.getContentComponent(
                    componentId
                    , article_id,
                    null, vid,
                    type,
                    0, 0
            );
        }
    }

    public abstract void onDataSuccess(ArticleListData articleListData);


    /**
     * more_position and more_name come from the optional "other_field" JSON; without it the
     * position is 0 (top) and the name is the default see-more text.
     */
    public void setMoreStyle(ComponentItem componentItem) {
        int more_position = 0;
        String more_name = getContext().getString(R.string.Jinghua_seeMore);
        try {
            // Any exception here, such as a missing orginDataObject, keeps the defaults. Example:
            // {"more_position":1} puts the control at the bottom with the default text, while a
            // missing "other_field" puts it at the top.
            JSONObject other_field = componentItem.orginDataObject.optJSONObject("other_field");
            if (other_field != null) {
                more_position = other_field.optInt("more_position", 0);
                more_name = other_field.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //show_more为0不显示更多；more_position为1显示底部更多，否则显示头部更多
        if (componentItem.getShow_more() == 0) {
            mTopMoreContainer.setVisibility(GONE);
            mFootMoreContainer.setVisibility(GONE);
        } else if (more_position == 1) {
            mTopMoreContainer.setVisibility(GONE);
            mFootMoreContainer.setVisibility(VISIBLE);
            mFootSeeMoreText.setText(more_name);
            // At the bottom only the text reacts to clicks, whereas at the top the whole header
            // container does. onClick accepts both ids.
            mFootSeeMoreText.setOnClickListener(this);
        } else {
            moreText.setText(more_name);
            mTopMoreContainer.setVisibility(VISIBLE);
            mFootMoreContainer.setVisibility(GONE);
            mTopContainer.setOnClickListener(this);
        }
    }

    /**
     * title_type 1 shows a text title, 2 loads getTitle() into the image view, and 3 hides the
     * text title and the line under the header. Any other value leaves the inflated layout as it
     * is. For text titles, text_align 1 centres and tints the title, 2 tints it and shows the side
     * views in place of the line, and any other value keeps the layout's alignment.
     */
    public void setTitleStyles(ComponentItem componentItem) {
        //样式1和2设置头部与两边的内边距
        int topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        if (componentItem.getTitle_type() == 1) {//文本
            mTextTitleContainer.setVisibility(VISIBLE);
            mImageTitle.setVisibility(GONE);
            mTopContainer.setPaddingRelative(leftMargin, topMargin, leftMargin, topMargin);
            mTextTitle.setText(componentItem.getTitle());
            mTextTitle.setVisibility(VISIBLE);
            if (1 == componentItem.getText_align()) {//居中

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The title is centred inside its RelativeLayout container, and alignWithParent
                // lets the rule fall back to the parent if an anchor is gone.
                layoutParams.alignWithParent = true;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, mTextTitle.getId());
                mTextTitle.setLayoutParams(layoutParams);
                mTextTitle.setGravity(Gravity.CENTER);
                mTextTitle.setTextColor(DefaultBgUtil.getTintColor(mTextTitle.getContext()));
                mTopDownViewLine.setBackgroundColor(DefaultBgUtil.getTintColor(mTextTitle.getContext()));
            } else if (2 == componentItem.getText_align()) {//两侧
                mTextTitle.setTextColor(DefaultBgUtil.getTintColor(mTextTitle.getContext()));
                mTitleView.setVisibility(VISIBLE);
                mTopDownViewLine.setVisibility(GONE);
                mTitleView.setBackgroundColor(DefaultBgUtil.getTintColor(mTextTitle.getContext()));
            }
        } else if (componentItem.getTitle_type() == 2) {//图片
            mTextTitle.setVisibility(GONE);
            mImageTitle.setVisibility(VISIBLE);
            mTopContainer.setPaddingRelative(leftMargin, topMargin, leftMargin, topMargin);
            // The title string itself is used as the image source.
            mImageTitle.load(componentItem.getTitle());
        } else if (componentItem.getTitle_type() == 3) {
            mTopDownViewLine.setVisibility(GONE);
            mTextTitle.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the footer text and the header container open the list; other views using this
        // listener are ignored.
        if (v.getId() == R.id.checktoSeeMore || v.getId() == R.id.topLayoutRect) {
            Intent intent = new Intent();
            intent.setClass(getContext(), RelatedListActivity.class);
            if (!TextUtils.isEmpty(tipoff_catalogid)) {
                intent.putExtra("tipoff_catalogid", tipoff_catalogid);
            }
            intent.putExtra("componentId", componentId); //组件id
            intent.putExtra("article_id", article_id);
            intent.putExtra("type", type); //数据参数
            getContext().startActivity(intent);
        }
    }

    /**
     * Forwards both outcomes unchanged to the abstract hooks, and leaves visibility to the
     * subclass.
     */
    public class RelatedDataCallBack implements DataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData articleListData) {
            onDataSuccess(articleListData);
        }

        @Override
        public void fault(Object o) {
            onDataFault(o);
        }
    }

    public abstract void onDataFault(Object o);
}
