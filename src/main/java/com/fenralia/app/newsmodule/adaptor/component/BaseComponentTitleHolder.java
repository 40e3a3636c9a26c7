/*
 * Abstract RecyclerView holder for the shared title bar above list components. The constructor
 * binds the bar's views, colors the divider with the app main color, and tints the title text and
 * color block. setStyles reads the component's raw "other_field" JSON to decide where the "more"
 * link goes and what it says. It sends clicks to moreListener when that is set, and to this
 * holder's own onClick otherwise. It then switches between a text title (title_type 1), an image
 * title (2) and a fully hidden bar (3). A concrete subclass must implement onClick.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;

//公共标题模块
public abstract class BaseComponentTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected View qingdao_separate;//专属分割线
    protected View dividerLine;
    protected View topLayoutRect;//顶部布局整个
    protected View moreTextContainer;//更多容器

    protected RelativeLayout textTitleContainer;//标题容器
    protected TextView titleNameText;//标题文字
    protected TextView moreText;//更多文字
    protected View titleRect;//标题色块

    protected NetImageViewE imageTitile;//标题图片
    protected TextView checktoSeeMore;

    public ArticleItem articleItem;
    protected Context mContext;
    /**
     * Read only inside setStyles, so it must be assigned before setStyles to replace this holder
     * as the click target.
     */
    public View.OnClickListener moreListener;

    View rootView;

    protected int type;

    public void setType(int type) {
        this.type = type;
    }

    public BaseComponentTitleHolder(View rootView) {
        super(rootView);
        mContext = rootView.getContext();
        this.rootView = rootView;
        qingdao_separate = Utility.findViewById(rootView, R.id.qingdao_separate);
        dividerLine = Utility.findViewById(this.rootView, R.id.dividerLine);
        // The divider color is set once here. setStyles only changes the divider's visibility.
        dividerLine.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        topLayoutRect = Utility.findViewById(this.rootView, R.id.topLayoutRect);
        moreTextContainer = Utility.findViewById(this.rootView, R.id.moreTextContainer);
        textTitleContainer = (RelativeLayout) Utility.findViewById(this.rootView, R.id.textTitleContainer);
        titleNameText = (TextView) Utility.findViewById(this.rootView, R.id.titleNameText);
        moreText = (TextView) Utility.findViewById(this.rootView, R.id.moreText);
        titleRect = Utility.findViewById(this.rootView, R.id.titleRect);
        imageTitile = (NetImageViewE) Utility.findViewById(this.rootView, R.id.imageTitile);
        imageTitile.defaultBackGroundColor = 0;
        // This is the only view that setStyles null-checks, so layouts without it still bind.
        checktoSeeMore = (TextView) Utility.findViewById(this.rootView, R.id.checktoSeeMore);

        // The tint is applied here and again in text-title mode, because a reused holder may have
        // had its text recolored by the extra_2 case.
        int tintColor = DefaultBgUtil.getTintColor(rootView.getContext());
        titleNameText.setTextColor(tintColor);
        titleRect.setBackgroundColor(tintColor);
    }

    /**
     * 设置编辑的样式选项
     *
     * @param componentItem
     */
    public void setStyles(ComponentItem componentItem) {
        //更多展示位置：1-显示在标题位置，其他显示更多文字
        int more_position = 0;
        String more_name = mContext.getString(R.string.Jinghua_seeMore);
        // Any exception while reading the JSON keeps the defaults: position 0 and the see-more
        // string. This includes a null orginDataObject.
        try {
            JSONObject other_field = componentItem.orginDataObject.optJSONObject("other_field");
            if (other_field != null) {
                // Without other_field the name stays the default and the position stays 0.
                more_position = other_field.optInt("more_position", 0);
                more_name = other_field.optString("more_name", mContext.getString(R.string.Jinghua_seeMore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // show_more 0 hides both forms of the link. Any other value shows one of them, chosen by
        // more_position.
        if (componentItem.getShow_more() == 0) {
            moreTextContainer.setVisibility(View.GONE);
            if (checktoSeeMore != null) {
                checktoSeeMore.setVisibility(View.GONE);
            }
        } else {
            // With position 1 only checktoSeeMore carries the link. If the layout lacks that view,
            // no more text is shown.
            if (more_position == 1) {
                moreText.setVisibility(View.GONE);
                if(checktoSeeMore!=null) {
                    checktoSeeMore.setVisibility(View.VISIBLE);
                    checktoSeeMore.setText(more_name);
                    if(moreListener==null){
                        checktoSeeMore.setOnClickListener(this);
                    }else{
                        checktoSeeMore.setOnClickListener(moreListener);
                    }
                }
            } else {
                moreText.setVisibility(View.VISIBLE);
                moreText.setText(more_name);
                if(checktoSeeMore!=null) {
                    checktoSeeMore.setVisibility(View.GONE);
                }
                // In the default position both the more container and the whole top bar respond to
                // clicks.
                if(moreListener==null) {
                    moreTextContainer.setOnClickListener(this);
                    topLayoutRect.setOnClickListener(this);
                }else{
                    moreTextContainer.setOnClickListener(moreListener);
                    topLayoutRect.setOnClickListener(moreListener);
                }
            }
        }
        int appfactory_liststyle_margintb = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int appfactory_liststyle_marginlr = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        if (componentItem.getTitle_type() == 1) {
            //标题模式
            textTitleContainer.setVisibility(View.VISIBLE);
            imageTitile.setVisibility(View.GONE);
            // Text and image modes give the bar the same list-style padding on all four sides.
            topLayoutRect.setPaddingRelative(appfactory_liststyle_marginlr, appfactory_liststyle_margintb, appfactory_liststyle_marginlr, appfactory_liststyle_margintb);
            titleNameText.setText(componentItem.getTitle());
            titleRect.setVisibility(View.VISIBLE);
            titleRect.setBackgroundColor(DefaultBgUtil.getTintColor(titleRect.getContext()));
            titleNameText.setVisibility(View.VISIBLE);
            titleNameText.setTextColor(DefaultBgUtil.getTintColor(titleRect.getContext()));

            // With extra_2 1 and type 1, the color block is hidden and the title becomes "title:
            // extra_1" in _333 color. For example, "Score" with extra_1 "7" becomes "Score: 7".
            if (componentItem.extra_2 == 1 && componentItem.type == 1) {
                titleRect.setVisibility(View.GONE);
                titleNameText.setText(componentItem.getTitle() + ": " + componentItem.extra_1);
                titleNameText.setTextColor(mContext.getResources().getColor(R.color._333));

            }

            // Centering replaces the title's layout params, hides the color block and shows the
            // divider. Any other alignment hides the divider.
            if (componentItem.getText_align() == 1) {
                //居中替换
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.alignWithParent = true;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, titleNameText.getId());
                titleNameText.setLayoutParams(layoutParams);
                titleNameText.setGravity(Gravity.CENTER);
                //去除标题
                titleRect.setVisibility(View.GONE);
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }
        } else if (componentItem.getTitle_type() == 2) {
            //图片模式
            imageTitile.setVisibility(View.VISIBLE);
            topLayoutRect.setPaddingRelative(appfactory_liststyle_marginlr, appfactory_liststyle_margintb, appfactory_liststyle_marginlr, appfactory_liststyle_margintb);
            // In image mode the title string is passed to the image view as its source.
            imageTitile.load(componentItem.getTitle());
            titleRect.setVisibility(View.GONE);
            titleNameText.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else if(componentItem.getTitle_type()==3) {
            titleRect.setVisibility(View.GONE);
            titleNameText.setVisibility(View.GONE);
            imageTitile.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            moreTextContainer.setVisibility(View.GONE);
        }
    }
}
