/*
 * Binds one feed post (a LanmeLorListItem) to a card showing the author, date, counts and
 * collapsible text, and routes the card's taps. setData stores the item as itemView's tag, and
 * onClick, updateLike and isExpand read it back from there. onClick records the card's adapter
 * position in currentIndex, which the more-menu event and updateLike use. Liking is a round trip:
 * likeHandle disables the like area and calls the controller with this holder as callback, and
 * updateLike or updateLikeError later re-enables it. When the text view reports expansion,
 * isExpand marks the item so later binds show the whole text with plain setText.
 */
package com.lanmelor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.LanmeLorAttentionDetail;
import com.lanmelor.controler.LanmeLorAttentionListController;
import com.lanmelor.event.LanmeLorAttentionMoreEvent;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.listitem.LanmeLorListItem;
import com.lanmelor.view.CollapsedTextView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseLanmeLorDynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ILanmeLorLike
                 , CollapsedTextView.ExpandListener, CollapsedTextView.LinkClickListener {
    protected ImageView userIcon;
    protected TextView userNickName;
    protected TextView publishDate;
    protected ImageView vCode;
    public View moreIcon;
    protected TextView dynamicTitle;
    protected TextView viewCount;
    protected TextView shareCount;
    protected TextView commentCount;
    protected TextView likeCount;
    public View likeIcon;
    public View shareContainer;
    public View commentContainer;
    public View likeContainer;

    public CatalogItem catalogItem;
    /**
     * Set from outside; likeHandle sends no request while it is still null.
     */
    public LanmeLorAttentionListController lanmeLorAttentionListController = null;
    public BaseFragment mOwner;
    /**
     * Adapter position captured at the last tap; it stays -1 until a tap finds the owning
     * RecyclerView, and updateLike skips its position check while it is -1.
     */
    int currentIndex = -1;
    /**
     * Item the pending like request was made for, so updateLike changes that item even if the
     * holder was rebound to another one meanwhile.
     */
    private LanmeLorListItem likeItem;
    public BaseLanmeLorDynamicViewHolder(View itemView) {
        super(itemView);
        userIcon = itemView.findViewById(R.id.userIcon);
        userNickName = itemView.findViewById(R.id.userNickName);
        publishDate = itemView.findViewById(R.id.publishDate);
        vCode = itemView.findViewById(R.id.vCode);
        moreIcon = itemView.findViewById(R.id.moreIcon);
        dynamicTitle = itemView.findViewById(R.id.dynamicTitle);
        viewCount = itemView.findViewById(R.id.viewCount);
        shareCount = itemView.findViewById(R.id.shareCount);
        commentCount = itemView.findViewById(R.id.commentCount);
        likeCount = itemView.findViewById(R.id.likeCount);
        likeIcon = itemView.findViewById(R.id.likeIcon);
        shareContainer = itemView.findViewById(R.id.shareContainer);
        commentContainer = itemView.findViewById(R.id.commentContainer);
        likeContainer = itemView.findViewById(R.id.likeContainer);
        moreIcon.setOnClickListener(this);
        itemView.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        userNickName.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        likeContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        // Only a CollapsedTextView reports expansion and link taps back to this holder; a plain
        // TextView just shows the text.
        if (dynamicTitle instanceof CollapsedTextView) {
            ((CollapsedTextView) dynamicTitle).expandListener = this;
            ((CollapsedTextView) dynamicTitle).lickClickListener = this;
        }
        dynamicTitle.setClickable(false);
    }

    public void setData(LanmeLorListItem lanmeLorListItem,int position) {

        // itemView's tag is what the click handlers read back; the title's tag gets the same item
        // here but is replaced by the position below when there is text.
        itemView.setTag(R.id.tagSaveId, lanmeLorListItem);
        dynamicTitle.setTag(R.id.tagSaveId, lanmeLorListItem);
        GlideUtils.loadUrl(lanmeLorListItem.getAuthorIconUrl(), vCode);
        // Re-enabled on every bind, which also restores a like area left disabled when updateLike
        // only asked the adapter to redraw.
        likeContainer.setEnabled(true);
        userNickName.setText(lanmeLorListItem.getUserNickName());
        GlideUtils.loadUrl(lanmeLorListItem.getUserImage(), userIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, true);
        publishDate.setText(lanmeLorListItem.getCreateTime_formate());

        // The share count is always shown blank.
        shareCount.setText("");
        commentCount.setText(formatNum(lanmeLorListItem.getCommentNumber(), itemView.getContext()));
        viewCount.setText(formatNum(lanmeLorListItem.getReadNumber(), itemView.getContext()).concat(itemView.getResources().getString(R.string.view_zimeitti_item)));
        likeCount.setText(formatNum(lanmeLorListItem.getPressNumber(), itemView.getContext()));
        likeIcon.setSelected(lanmeLorListItem.getHasPress());

        String content = lanmeLorListItem.getDynamicContentDto().getContent();

        // The link is read from the raw dynamicContent, not from the DTO content that is
        // displayed.
        String linkString = getLink(lanmeLorListItem.getDynamicContent());
        if (!TextUtils.isEmpty(linkString)) {
            String  webLik = itemView.getContext().getResources().getString(R.string.web_link);
            if (dynamicTitle instanceof CollapsedTextView) {
                ((CollapsedTextView) dynamicTitle).setLinkString(webLik);
            }
            // The web-link label is appended to the displayed text and also handed to
            // CollapsedTextView, which receives the address below.
            content += webLik;
        }
        if (TextUtils.isEmpty(content)) {
            dynamicTitle.setVisibility(View.GONE);
        } else {
            // This position tag and the otherUse entry under tagView must match for isExpand to
            // record an expansion for this item.
            dynamicTitle.setTag(R.id.tagSaveId,position);
            dynamicTitle.setVisibility(View.VISIBLE);
            lanmeLorListItem.otherUse.put(R.id.tagView, position);
            // The collapsed display with the link is used only until isExpand has stored true
            // under tagSaveId, and only while the card is unattached or inside a RecyclerView;
            // otherwise the full text is set directly, without the link address.
            if (lanmeLorListItem.otherUse.get(R.id.tagSaveId) == null
                    && (itemView.getParent() == null || itemView.getParent() instanceof RecyclerView)) {
                if (dynamicTitle instanceof CollapsedTextView) {
                    ((CollapsedTextView) dynamicTitle).setLinkAddress(linkString);
                    ((CollapsedTextView) dynamicTitle).setShowText(content);
                }
            } else {
                dynamicTitle.setText(content);
            }

        }
    }

    /**
     * Returns the text between the first <addrlink> and </addrlink>, or "" if there is none. The
     * tags match in any case, and the returned address keeps its original case.
     */
    private String getLink(String dynamicContent) {
        // Null and empty input both return "" before the pattern is compiled.
        if(TextUtils.isEmpty(dynamicContent)){
           return "";
        }
        // (?s) lets the match span line breaks and (?i) ignores the tags' case; the lazy .*? stops
        // at the first closing tag.
        Pattern p = Pattern.compile("(?si)(?<=<addrlink>).*?(?=</addrlink>)");
        Matcher m = p.matcher(dynamicContent);
        if (m.find()) {
            String group = m.group();
            LogUtil.i("gorup" + group);
            return group;
        }
        return "";
    }

    /**
     * Shortens a count to one decimal plus a suffix string: 12345 becomes 1.2345 and prints as
     * "1.2" plus the ten-thousand suffix, 1500 prints as "1.5" plus the thousand suffix, and 999
     * stays "999".
     */
    public static String formatNum(long readNum,Context context) {
        int tenThousandRId = R.string.comment_formatstr_tenthousend;
        DecimalFormat df = new DecimalFormat("#.0");
        String formatNum;
        if (readNum >= 10000) {
            float number = readNum / 10000f;
            formatNum = df.format(number).concat(context.getResources().getString(tenThousandRId));
        } else if (readNum >= 1000) {
            float number = readNum / 1000f;
            int thousandRId = R.string.comment_formatstr_thousend;
            formatNum = df.format(number).concat(context.getResources().getString(thousandRId));
        } else {
            formatNum = "" + readNum;
        }
        return formatNum;
    }

    @Override
    public void onClick(View v) {
        // The item comes from the tag set by setData, so every branch acts on the post last bound
        // to this card.
        LanmeLorListItem lanmeLorListItem = (LanmeLorListItem) itemView.getTag(R.id.tagSaveId);
        // The owning RecyclerView is read through Utility.invokeFiled by field name; when that
        // yields null, currentIndex keeps its previous value.
        RecyclerView ownerRecyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        if (ownerRecyclerView != null) {
            currentIndex = ownerRecyclerView.getChildAdapterPosition(itemView);
        }
        if (v == userIcon || v == userNickName) {
            // The user page opens only for an http or https URL; otherwise the tap does nothing.
            if (lanmeLorListItem != null && URLUtil.isNetworkUrl(lanmeLorListItem.getUserDetailShareUrl())) {
                ArticleItem news = new ArticleItem();
                news.setTitle(lanmeLorListItem.getUserNickName());
                news.setType(4);
                news.setLinkNews(false);
                news.setUrl(lanmeLorListItem.getUserDetailShareUrl());
                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), 4, news, new CatalogItem(), 2, false, true);
            }
        } else if (v == likeContainer) {
            likeHandle(lanmeLorListItem);
        } else if (v == moreIcon) {
            LanmeLorAttentionMoreEvent moreEvent = new LanmeLorAttentionMoreEvent();
            moreEvent.index = currentIndex;
            moreEvent.lanmeLorListItem = lanmeLorListItem;
            // The more menu is left to whoever subscribes to this EventBus event, using the index
            // and item carried in it.
            EventBus.getDefault().post(moreEvent);
        } else if (v == commentContainer || v == itemView || v == dynamicTitle) {
            // The detail screen opens only when the card is unattached or inside a RecyclerView.
            if (itemView.getParent() == null || itemView.getParent() instanceof RecyclerView) {
                Intent intent = new Intent();
                // An empty text is replaced on the item with the publish_news string before the
                // item goes to the detail screen as the "data" extra.
                if (TextUtils.isEmpty(lanmeLorListItem.getDynamicContentDto().getContent())) {
                    String publish_news = v.getResources().getString(R.string.publish_news);
                    lanmeLorListItem.getDynamicContentDto().setContent(publish_news);
                }
                intent.putExtra("data", lanmeLorListItem);
                intent.setClass(itemView.getContext(), LanmeLorAttentionDetail.class);
                itemView.getContext().startActivity(intent);
            }
        } else if (v == shareContainer) {
            ArticleItem shareNews = new ArticleItem();

            shareNews.setLogo(lanmeLorListItem.getUserImage());
            shareNews.setUrl(lanmeLorListItem.getDynamicDetailShareUrl());
            // The card's context must be an Activity, since the share popup is given that activity
            // and its window's decor view.
            Activity activity = (Activity) itemView.getContext();
            String content = lanmeLorListItem.getDynamicContent();
            String title = "";
            // dynamicContent is tried as JSON for a "title"; if parsing fails or the key is
            // absent, title stays empty and the nickname is used instead.
            try {
                JSONObject  jsonObject = new JSONObject(content);
                title = jsonObject.optString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            shareNews.setTitle(TextUtils.isEmpty(title) ? lanmeLorListItem.getUserNickName() : title);
            content = lanmeLorListItem.getDynamicContentDto().getContent();
            // Empty text falls back to the publish_news string as the share summary.
            shareNews.setSummary(TextUtils.isEmpty(content) ? shareContainer
                    .getContext().getResources().getString(R.string.publish_news)
                    : content);
            ShareGridPopUtils.show(activity, shareNews,new CatalogItem(),false,false, activity.getWindow().getDecorView());

        }
    }

    //观点点赞和取消点赞
    public void likeHandle(LanmeLorListItem lanmeLorListItem) {
        // A logged-out user is sent to login and nothing else happens, so the like area stays
        // enabled.
        UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
        if (!userInfo.isLogin()) {
            LoginUtils.invokeLogin(itemView.getContext());
            return;
        }

        // The like area stays disabled until the controller calls updateLike or updateLikeError,
        // which blocks repeated taps; the request is sent only when both the controller and the
        // item are non-null.
        likeContainer.setEnabled(false);
        likeItem = lanmeLorListItem;
        if (lanmeLorAttentionListController != null && lanmeLorListItem != null) {
            // The current pressed state picks the request: a liked post is unliked and an unliked
            // one is liked.
            if (lanmeLorListItem.getHasPress()) {
                lanmeLorAttentionListController.unlike(userInfo, lanmeLorListItem.getDynamicId(), this);
            } else {
                lanmeLorAttentionListController.like(userInfo, lanmeLorListItem.getDynamicId(), this);

            }
        }
    }

    @Override
    public void updateLike(boolean hasPress) {
        LanmeLorListItem lanmeLorListItem = likeItem != null ? likeItem : (LanmeLorListItem) itemView.getTag(R.id.tagSaveId);

        if (lanmeLorListItem != null) {
            lanmeLorListItem.setHasPress(hasPress);
            if (hasPress) {
                // The local count moves by one toward the new state, e.g. 9 becomes 10 on like and
                // 8 on unlike.
                lanmeLorListItem.setPressNumber(lanmeLorListItem.getPressNumber() + 1);
            } else {
                lanmeLorListItem.setPressNumber(lanmeLorListItem.getPressNumber() - 1);
            }
        }
        RecyclerView ownerRecyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        int modifyIndex = currentIndex;
        // If the card now shows a different position than the one captured at the tap, its views
        // belong to another item, so the adapter redraws the captured position instead and this
        // card's views are left alone.
        if (ownerRecyclerView != null && modifyIndex != -1) {
            int currentIndex = ownerRecyclerView.getChildAdapterPosition(itemView);
            if (currentIndex != modifyIndex) {
                ownerRecyclerView.getAdapter().notifyItemChanged(modifyIndex);
                return;
            }
        }
        likeIcon.setSelected(hasPress);
        likeCount.setText(formatNum(lanmeLorListItem.getPressNumber(), itemView.getContext()));
        likeContainer.setEnabled(true);
    }

    @Override
    public void updateLikeError() {
        // On failure the item and icon stay as they were and only the like area is re-enabled.
        ToastUtil.show(itemView.getContext(), R.string.like_error);
        likeContainer.setEnabled(true);
    }

    @Override
    public void isExpand(boolean isExpand) {
        if (isExpand) {
            LanmeLorListItem lanmeLorListItem = (LanmeLorListItem) itemView.getTag(R.id.tagSaveId);

            // Expansion is recorded only if the title's position tag matches the position stored
            // in otherUse at bind, which guards against marking an item bound at a different
            // position.
            if (((Integer) dynamicTitle.getTag(R.id.tagSaveId)).intValue() == (int) lanmeLorListItem.otherUse.get(R.id.tagView, -1)) {

                // With this flag set, later setData calls take the plain setText branch and show
                // the full text.
                lanmeLorListItem.otherUse.put(R.id.tagSaveId, true);
            }
        }

    }

    @Override
    public void linkClick(View v, String linkaddress) {
        LanmeLorListItem lanmeLorListItem = (LanmeLorListItem) itemView.getTag(R.id.tagSaveId);

        ArticleItem news = new ArticleItem();
        news.setTitle("");
        news.setType(4);
        news.setLinkNews(false);
        news.setUrl(linkaddress);
        // The link address opens as a news page with an empty title, through the same helper as
        // the user-page tap.
        NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), 4, news, new CatalogItem(), 2, false, true);
    }

    protected void setOwner(BaseFragment owner) {
        mOwner = owner;
    }
}
