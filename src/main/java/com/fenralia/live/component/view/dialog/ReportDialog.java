/*
 * Shows a themed report dialog for a live room. The constructor inflates the layout, tints the
 * header, oval image and button with the module theme colour, and registers click handling. show()
 * displays the dialog, fills in the host's name, avatar, room id and notice from the room item and
 * detail it receives, and keeps the detail for later. Tapping the report button sends a report for
 * the kept room, shows a success toast and closes the dialog; the close icon only closes it.
 */
package com.fenralia.live.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.live.component.R;
import com.fenralia.live.component.utils.GlideUtils;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.live.sdk.controller.FenraliaLiveRoomDetailController;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReportDialog extends Dialog implements View.OnClickListener {

    View fenraliaReportCloseIcon;

    ImageView fenraliaLiveOvalImg;

    View fenraliaLiveReportTopLayout;

    TextView  fenraliaLiveReportNotice;

    Button fenraliaReportBtn;

    CircleImageView  fenraliaLiveUserIcon;

    /**
     * Kept for drawable lookups, image loading, the toast, and reading the current user when
     * reporting.
     */
    Context mContext;

    TextView  fenraliaLiveUserName;

    TextView  fenraliaLiveUserRoomId;

    /**
     * Set by every show() call, even to null; the report button reads it.
     */
    ILiveRoomDetail<IPull_url, IVod_url> roomDetail;

    public ReportDialog(Context context) {
        super(context,R.style.FenraliaLiveDialogTheme);
        this.mContext=context;
        setContentView(R.layout.mediacloudlive_reportdialog);
        fenraliaReportCloseIcon=findViewById(R.id.fenraliaReportCloseIcon);
        fenraliaReportCloseIcon.setOnClickListener(this);

        fenraliaLiveOvalImg=findViewById(R.id.fenraliaLiveOvalImg);
        fenraliaLiveReportTopLayout=findViewById(R.id.fenraliaLiveReportTopLayout);
        fenraliaReportBtn=findViewById(R.id.fenraliaReportBtn);
        // The top background, oval image and button are all tinted with the module theme colour,
        // so they follow FenraliaLiveModuleConst.ThemeBgColor.
        Drawable topBgDrawable= ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor,ContextCompat.getDrawable(mContext,R.drawable.mediacloudlive_reportdialog_topbg));
        fenraliaLiveReportTopLayout.setBackground(topBgDrawable);
        Drawable ovalBgDrawable= ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor,ContextCompat.getDrawable(mContext,R.mipmap.mediacloudlive_report_ovalbg));
        fenraliaLiveOvalImg.setImageDrawable(ovalBgDrawable);
        Drawable selBtnDrawable= ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor,ContextCompat.getDrawable(mContext,R.mipmap.mediacloudlive_noralbtnbg));
        fenraliaReportBtn.setBackground(selBtnDrawable);

        fenraliaLiveReportNotice=findViewById(R.id.fenraliaLiveReportNotice);
        fenraliaLiveUserIcon=findViewById(R.id.fenraliaLiveUserIcon);
        fenraliaLiveUserRoomId=findViewById(R.id.fenraliaLiveUserRoomId);
        fenraliaLiveUserName=findViewById(R.id.fenraliaLiveUserName);
        fenraliaReportBtn.setOnClickListener(this);
    }

    /**
     * Either argument may be null. A null roomItem leaves the name and avatar as they were. A null
     * detail leaves the room id and notice untouched and also clears roomDetail, so no report is
     * sent.
     */
    public void show(IFenraliaLiveRoomItem roomItem,
                     ILiveRoomDetail<IPull_url, IVod_url> livedetail) {
        super.show();
        if(roomItem!=null){
            fenraliaLiveUserName.setText(roomItem.getUser_name());
            GlideUtils.loadUrl(roomItem.getPortrait(),fenraliaLiveUserIcon,null,ContextCompat.getDrawable(mContext,R.mipmap.fenralia_live_defaultusericon));
        }
        roomDetail = livedetail;
        if(livedetail!=null){
            // Concatenating with an empty string converts the id to a String for display, whatever
            // its type.
            fenraliaLiveUserRoomId.setText("" + livedetail.getId());
            fenraliaLiveReportNotice.setText(livedetail.getTaskNotice());
        }
    }

    @Override
    public void onClick(View v) {

    if(fenraliaReportCloseIcon==v){
         this.dismiss();
    }
    else if(v==fenraliaReportBtn){
        // Without a room detail no request is made, but the toast and dismissal below still
        // happen.
        if (roomDetail != null) {
            // The report carries the SDK group id, the room id as a string, and the id of the user
            // stored for this context.
            new FenraliaLiveRoomDetailController().reportRoom(FenraliaLiveSDK.GroupId, "" + roomDetail.getId(),
                    UserInfo.getUserInfo(mContext).getUserid());
        }
        ViewUtils.showToast(mContext,R.string.mediacloudlive_reportsuccess);
        this.dismiss();
    }
    }
}
