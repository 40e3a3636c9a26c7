/*
 * Shows the app's share page, loading the QR code image from the URL in the launching intent. That
 * URL and the share link are packed with the app title and summary from the server config into an
 * ArticleItem, which serves as the share payload. The title bar's more button opens a share grid
 * popup built in initShare, and each grid tap is handed to ShareGridClickUtil together with that
 * payload. A logged-in user's invitation code is shown and can be copied by long press when the
 * server task list allows it.
 */
package com.fenralia.app.appfactory.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

public class ShareAppActivity extends BaseBackActivity implements AdapterView.OnItemClickListener {
    NetImageViewE ass_image;
    String share_qrcode, share_url;
    protected SharePopGridWindow sharePopGridWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    /**
     * Share payload built once in onCreate and reused for every grid tap.
     */
    ArticleItem articleItem;
    View inviteCodeLayout;
    TextView inviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        // Makes the more button visible so moreClicked can open the share popup.
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        share_qrcode = intent.getStringExtra("share_qrcode");
        share_url = intent.getStringExtra("share_url");
        ass_image = findViewById(R.id.ass_image);
        ass_image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        ass_image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        ass_image.setDefaultRes();
        ass_image.load(share_qrcode);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        articleItem = new ArticleItem();
        String app_title = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getApp_title();
        String app_summary = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getApp_summary();
        // An empty server title falls back to the app name, and an empty summary to a
        // space-and-tab string.
        if (TextUtils.isEmpty(app_title)) {
            articleItem.setTitle(getString(R.string.app_name));
        } else {
            articleItem.setTitle(app_title);
        }
        if (TextUtils.isEmpty(app_summary)) {
            articleItem.setSummary(" \t");
        } else {
            articleItem.setSummary(app_summary);
        }

        articleItem.setLogo(share_qrcode);
        articleItem.setUrl(share_url);
        inviteCodeLayout = Utility.findViewById(mRootView, R.id.inviteCodeLayout);
        inviteCode = (TextView) Utility.findViewById(mRootView, R.id.inviteCode);

        List<Integer> tasks = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The code is shown only for a logged-in user, when the server task list contains 6, and
        // when the code is neither empty nor the text null in any letter case.
        if (userInfo.isLogin() && (tasks != null && tasks.contains(6)) && !TextUtils.isEmpty(userInfo.getInvitationCode()) &&
                !"null".equals(("" + userInfo.getInvitationCode()).toLowerCase())) {
            inviteCodeLayout.setVisibility(View.VISIBLE);
            inviteCode.setText("" + userInfo.getInvitationCode());
            inviteCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip;

                    // Copies the displayed code as plain text with no label; returning false
                    // leaves the long press unconsumed.
                    myClip = ClipData.newPlainText(null, inviteCode.getText().toString());
                    myClipboard.setPrimaryClip(myClip);

                    if (myClipboard.hasPrimaryClip()) {
                        ClipData.Item item = myClipboard.getPrimaryClip().getItemAt(0);
                        item.getText();
                    }
                    Utility.showToast(ShareAppActivity.this, getString(R.string.inviteCodeCopy));
                    return false;
                }
            });
        }
        initShare();
    }

    protected void initShare() {
        // The popup's grid listener is this activity, so taps arrive in onItemClick; the Comment,
        // Collection and Likes entries are removed from the base grid data before it is handed to
        // the popup.
        shareGridDataUtil = new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // sharePopGridWindow is created by initShare at the end of onCreate, so it exists by the
        // time the more button is tapped.
        sharePopGridWindow.show(mRootView);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fresh empty CatalogItem is passed with the grid position and the app payload, and the
        // last argument is null.
        CatalogItem catalogItem = new CatalogItem();
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, null);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_shareapp;
    }
}
