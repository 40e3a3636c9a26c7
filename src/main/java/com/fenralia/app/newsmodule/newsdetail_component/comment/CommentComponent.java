/*
 * A comment section view that requests its comment list as soon as setDetailComponent is called
 * and stays GONE until the invoker answers through success or fault. On a successful, non-empty
 * list it inflates the title bar, a container with a generated id and a see-more row, places a
 * Comment fragment holding that same data into the container, and becomes visible. On an empty,
 * failed or faulted result it removes itself from its parent and releases the invoker. initLayout
 * and setupView read componentItem, which setDetailComponent assigns only after starting the
 * request.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.user.model.UserInfo;

public class CommentComponent extends BaseDetaiComponentView implements DataInvokeCallBack<CommentListDataReciver> {

    ArticleItem articleItem;
    ComponentItem componentItem;
    /**
     * pageNum stays 1, so only the first page is requested; perPageCount is replaced by the
     * component's page size in setDetailComponent.
     */
    int pageNum = 1;
    int perPageCount = 10;
    ComponentRelativeInvoker componentRelativeInvoker;
    DetailCommentTitleHolder titleHolder;
    FrameLayout commentFrameLayout;
    int type;

    public CommentComponent(Context context, FragmentManager fragmentManager, int type) {
        super(context,fragmentManager);

        this.type = type;

        // The invoker reports back to this view through the DataInvokeCallBack methods success and
        // fault.
        componentRelativeInvoker = new ComponentRelativeInvoker(this);

        this.setVisibility(GONE);

    }


    protected void initLayout(int commentCount) {

        LayoutInflater.from(this.mContext).inflate(R.layout.detail_comment_toptile, this);
        findViewById(R.id.qingdao_separate).setVisibility(GONE);
        commentFrameLayout = new FrameLayout(mContext);
        // A generated id lets FragmentTransaction.replace target this container and keeps separate
        // comment components on one page from sharing a container id.
        commentFrameLayout.setId(generateViewId());
        this.addView(commentFrameLayout, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(mContext).inflate(com.fenralia.app.newsmodule.R.layout.seemore_layout, this);
        titleHolder = new DetailCommentTitleHolder(this);
        titleHolder.articleItem = articleItem;

        // Type 1 is set for widgets 1011 and 1012. In that case extra_1 holds the number of
        // comments received (7 for a 7-item page) and extra_2 is 1, both before setStyles reads
        // the item.
        if (componentItem.type == 1) {
            componentItem.extra_1 = commentCount;
            componentItem.extra_2 = 1;
        }

        titleHolder.setType(type);
        titleHolder.setStyles(componentItem);
    }


    public void setDetailComponent(ArticleItem articleItem, ComponentItem componentItem) {
        this.articleItem = articleItem;
        UserInfo userInfo = UserInfo.getUserInfo(mContext);
        perPageCount = componentItem.getPage();
        CommentListDataReciver dataReciver = new CommentListDataReciver();
        // The user id is sent only when the user is logged in, and the vid only for article type
        // 5; otherwise both are empty strings.
        componentRelativeInvoker.getContentComponent(componentItem.getId() + "", articleItem.getId() + "", userInfo.isLogin() ? userInfo.getUserid() : "", 5 == this.articleItem.getType() ? this.articleItem.getVid() : "", pageNum, perPageCount, type, dataReciver);
        this.componentItem = componentItem;
    }


    void setupView(CommentListDataReciver dataReciver) {
        // No fragment is placed when there is no fragment manager or the view is already detached,
        // though success still makes the view visible.
        if (null == fragmentManager) return;
        if (getParent() == null) return;

        Comment currentComment = new Comment();
        currentComment.dataReciver = dataReciver;

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        bundle.putBoolean("tag", true);
        bundle.putInt("type", type);
        bundle.putParcelable("componentItem", componentItem);
        currentComment.setArguments(bundle);

        FragmentTransaction ft = null;
        try {
            ft = fragmentManager.beginTransaction();
            ft.replace(commentFrameLayout.getId(), currentComment);
            ft.show(currentComment);
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void success(CommentListDataReciver dataReciver) {
        // Only a non-null result with a non-empty list and state true builds the UI; anything else
        // removes the component.
        if (null != dataReciver && null != dataReciver.commentList
                && dataReciver.commentList.size() != 0
                && dataReciver.state) {

            initLayout(dataReciver.commentList.size());
            setupView(dataReciver);
            setVisibility(VISIBLE);
        } else {
            destory();
        }
    }

    @Override
    public void fault(Object errormsg) {
        destory();
    }

    public void destory() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        if (null != componentRelativeInvoker) {
            componentRelativeInvoker.destory();
        }

        // Clearing the field makes a second destory call skip the invoker.
        componentRelativeInvoker = null;
    }
}
