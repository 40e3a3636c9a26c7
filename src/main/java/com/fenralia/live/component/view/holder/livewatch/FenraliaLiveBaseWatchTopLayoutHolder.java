/*
 * Drives the top bar of the watch screen: the anchor's avatar and name, a room ID line, a visit
 * count, a follow button and a close button. The constructor binds the views, fills the room ID
 * format with an empty argument and hides the follow button. Three updateDetailData overloads fill
 * the bar from a room item, from plain strings or from room details. The first and last overloads
 * also keep their argument for the avatar click, which opens a ReportDialog with both stored
 * objects, and close finishes the host activity found from the view's context.
 */
package com.fenralia.live.component.view.holder.livewatch;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.utils.GlideUtils;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.component.view.dialog.ReportDialog;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;

import de.hdodenhof.circleimageview.CircleImageView;

public class FenraliaLiveBaseWatchTopLayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final CircleImageView fenraliaLiveItemListUserIcon;
    protected final TextView fenraliaLiveAuthorName;
    protected final TextView fenraliaLiveRoomId;
    protected final TextView fenraliaLiveViewCount;
    protected final Button fenraliaLiveAttentionBtn;
    protected final LinearLayout fenraliaLiveAttentionLayout;//关注部分
    protected final RecyclerView fenraliaLiveWatchTopUserList;//进入用户列表
    protected final View fenraliaLiveWatchClose;
    /**
     * Set only by the item overload of updateDetailData; null until then, and passed as is to the
     * report dialog.
     */
    IFenraliaLiveRoomItem liveRoomItem;

    ILiveRoomDetail<IPull_url, IVod_url> roomDetail;

    public FenraliaLiveBaseWatchTopLayoutHolder(View itemView) {
        super(itemView);
        fenraliaLiveAttentionLayout = itemView.findViewById(R.id.fenraliaLiveAttentionLayout);
        fenraliaLiveItemListUserIcon = itemView.findViewById(R.id.fenraliaLiveItemListUserIcon);//用户头像
        fenraliaLiveItemListUserIcon.setOnClickListener(this);
        fenraliaLiveAuthorName = itemView.findViewById(R.id.fenraliaLiveAuthorName);//用户名称
        fenraliaLiveRoomId = itemView.findViewById(R.id.fenraliaLiveRoomId);
        // The room ID label shows the format with an empty value until an update supplies the task
        // ID.
        fenraliaLiveRoomId.setText(itemView.getResources().getString(R.string.mediacloudlive_roomid_strformat,""));
        fenraliaLiveViewCount = itemView.findViewById(R.id.fenraliaLiveViewCount);
        fenraliaLiveAttentionBtn = itemView.findViewById(R.id.fenraliaLiveAttentionBtn);//关注
        fenraliaLiveAttentionBtn.setBackground(ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor,R.mipmap.mediacloudlive_noralbtnbg,itemView.getContext()));
        fenraliaLiveWatchClose = itemView.findViewById(R.id.fenraliaLiveWatchClose);//关闭
        fenraliaLiveWatchClose.setOnClickListener(this);
        fenraliaLiveAttentionBtn.setOnClickListener(this);
        fenraliaLiveAttentionBtn.setVisibility(View.GONE);
        fenraliaLiveWatchTopUserList = itemView.findViewById(R.id.fenraliaLiveWatchTopUserList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fenraliaLiveWatchClose) {
            Activity activity = ViewUtils.searchTintContextHostActivity(v.getContext());
            // Finishes whichever activity hosts this view, found by walking the view's context.
            activity.finish();
        } else if (v == fenraliaLiveAttentionBtn) {
            // Following is handled locally here: the button is hidden and a success toast shown,
            // with no other call made in this method.
            fenraliaLiveAttentionBtn.setVisibility(View.GONE);
            ViewUtils.showToast(v.getContext(), R.string.mediacloudlive_attention_succes);
        } else if (v == fenraliaLiveItemListUserIcon) {
            ReportDialog reportDialog = new ReportDialog(v.getContext());
            // Either argument can still be null if the matching updateDetailData overload has not
            // run yet.
            reportDialog.show(liveRoomItem, roomDetail);
        }
    }

    /**
     * 更新用户数据
     */
    public void updateDetailData(IFenraliaLiveRoomItem detail) {
        // The avatar falls back to the bundled default icon, and a fresh drawable is fetched on
        // every call.
        GlideUtils.loadUrl(detail.getPortrait(), fenraliaLiveItemListUserIcon,
            null,
            ContextCompat.getDrawable(itemView.getContext(), R.mipmap.fenralia_live_defaultusericon));
        fenraliaLiveAuthorName.setText(detail.getUser_name());
        String roomld = itemView.getResources()
            .getString(R.string.mediacloudlive_roomid_strformat,
                detail.getTask_id());
        fenraliaLiveRoomId.setText(roomld);
        // Appending an empty string turns the visit count into text. This overload and the details
        // overload both write this view, so whichever runs last wins.
        fenraliaLiveViewCount.setText(detail.getVisits() + "");
        this.liveRoomItem = detail;
    }

    /**
     * Fills only the avatar, name and room ID from raw strings. It neither changes the visit count
     * nor stores anything for the report dialog.
     */
    public void updateDetailData(String anchor_name, String Portrait, String TaskID) {
        GlideUtils.loadUrl(Portrait, fenraliaLiveItemListUserIcon,
            null,
            ContextCompat.getDrawable(itemView.getContext(), R.mipmap.fenralia_live_defaultusericon));
        fenraliaLiveAuthorName.setText(anchor_name);
        String roomld = itemView.getResources()
            .getString(R.string.mediacloudlive_roomid_strformat,
                TaskID);
        fenraliaLiveRoomId.setText(roomld);
    }

    /**
     * 更新用户数据
     */
    public void updateDetailData(ILiveRoomDetail<IPull_url, IVod_url> roomDetail) {
        // Updates only the visit count and keeps the details for the report dialog.
        fenraliaLiveViewCount.setText(roomDetail.getVisits() + "");
        this.roomDetail = roomDetail;
    }
}
