/*
 * Builds a shareable image card for a comment and lets the user pick where to send it. The
 * constructor fills the holder's views with the user icon, user name, an image-badged title, the
 * publish date and the comment framed by prefix and suffix images, then opens a share grid popup
 * at once. Clicking a platform in normal mode runs the task: onPreExecute checks the link,
 * doInBackground renders a QR code, and onPostExecute snapshots the card to a bitmap and passes it
 * to SocialShareControl. In poster mode, clicks go to the popup's own poster handling instead.
 * Share listeners call dispose on completion, cancel or error, which releases references and
 * recycles the QR bitmap.
 */
package com.fenralia.app.newsmodule.adaptor.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.QRCodeUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.PosterShareGridPop;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommentShareTask extends AsyncTask<Void, Void, Void> implements AdapterView.OnItemClickListener {

    ShareViewHolder shareViewHolder;
    Context mContext;
    ShareCommentItem shareCommentItem;
    Bitmap qrCode;
    /**
     * Measured size of the card container, captured in onPreExecute before the background work
     * starts.
     */
    int width = 0;
    int height = 0;
    SBShareUtils shareGridDataUtil;
    /**
     * Platform chosen in onItemClick; it stays null until a grid item maps to a known platform.
     */
    SHARE_MEDIA shareMedia = null;
    PosterShareGridPop sharePopGridWindow;

    /**
     * Delegates with showPosterShare false, so the grid gets no poster item.
     */
    public CommentShareTask(Context context, ShareViewHolder holder, ShareCommentItem shareCommentItem) {
        this(context, holder, shareCommentItem, false);
    }

    public CommentShareTask(Context context, ShareViewHolder shareViewHolder, ShareCommentItem commentItem, boolean showPosterShare) {
        this.mContext = context;
        sharePopGridWindow = new PosterShareGridPop(this.mContext);
        shareGridDataUtil = new SBShareUtils();

        this.shareViewHolder = shareViewHolder;
        this.shareCommentItem = commentItem;
        // The icon's fallback settings are set before setDefaultRes and load, so the default image
        // applies while the user icon loads.
        this.shareViewHolder.comment_print_usericon.defaultBackGroundColor = 0;
        this.shareViewHolder.comment_print_usericon.defaultRes = R.drawable.new_user_logo_login1;
        this.shareViewHolder.comment_print_usericon.checkFilesuffix = false;
        this.shareViewHolder.comment_print_usericon.setDefaultRes();
        this.shareViewHolder.comment_print_usericon.load(shareCommentItem.userIcon);
        this.shareViewHolder.comment_print_username.setText(shareCommentItem.userName);

        // The span covers index 0 only, so the first of the four leading spaces becomes the 70x37
        // title badge.
        SpannableString spannableString = new SpannableString("    " + shareCommentItem.title);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.share_comment_orgintitle_img);
        // 设置图片的大小,分别表示:x,y,width,height
        drawable.setBounds(0, 0, 70, 37);
        ImageSpan span = new ImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.shareViewHolder.tx_article_titles.setText(spannableString);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat here uses the default locale and yields text such as year-month-day
        // with dashes.
        this.shareViewHolder.comment_print_publishdate.setText(format.format(DateParse.parseDate(shareCommentItem.publishDate, null)));

        //评论
        SpannableString comment = new SpannableString("     " + shareCommentItem.comment + "\n  ");
        // 设置图片的大小,分别表示:x,y,width,height
        Drawable imageHeader = mContext.getResources().getDrawable(R.drawable.share_comment_prefix);
        imageHeader.setBounds(0, 0, 37, 27);
        ImageSpan span1 = new ImageSpan(imageHeader);
        Drawable imageFooter = mContext.getResources().getDrawable(R.drawable.share_comment_suffix);
        imageFooter.setBounds(0, 0, 37, 27);
        ImageSpan span2 = new ImageSpan(imageFooter);
        comment.setSpan(span1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The suffix span covers the first space after the newline, so the closing image sits on
        // its own line; for comment "ok" the text "     ok\n  " has length 10 and the span is
        // index 8 to 9.
        comment.setSpan(span2, comment.length() - 2, comment.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.shareViewHolder.tx_comment_content.setText(comment);

        // Starts from the base share grid, then drops the collection, copy-link, likes and comment
        // items.
        shareGridDataUtil.initBaseShareGridData(mContext);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.CopyLink);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        if (showPosterShare) {
            shareGridDataUtil.addPosterShareItem();
            sharePopGridWindow.clickDismiss = false;
        }
        sharePopGridWindow.setShareGirdListener(this);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        // The context must resolve to a host Activity, whose decor view anchors the popup; the
        // popup appears before execute is ever called.
        final Activity activity = ViewUtils.searchTintContextHostActivity(mContext);
        View view = activity.getWindow().getDecorView();
        sharePopGridWindow.show(view);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These values are only meaningful if the container has already been laid out.
        width = this.shareViewHolder.share_view_container.getMeasuredWidth();
        height = this.shareViewHolder.share_view_container.getMeasuredHeight();
        // The check ignores case; a null or empty url, or any scheme other than http or https,
        // shows a toast and cancels, so onCancelled runs instead of onPostExecute and nothing is
        // shared.
        if (TextUtils.isEmpty(shareCommentItem.url) || (!shareCommentItem.url.toLowerCase(Locale.getDefault()).startsWith("http://") && !shareCommentItem.url.toLowerCase(Locale.getDefault()).startsWith("https://"))) {
            ToastUtil.show(this.mContext, R.string.social_share_univalidata_linkurl);//link为空或不合法
            this.cancel(true);
        }
    }


    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the main thread and produces a 102x102 QR bitmap of the link.
        qrCode = QRCodeUtil.createQRImage(shareCommentItem.url, 102, 102, null);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The QR image must be set before convertViewToBitmap so that the snapshot contains it.
        this.shareViewHolder.img_qr_code.setImageDrawable(new BitmapDrawable(mContext.getResources(), qrCode));
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(this.shareViewHolder.share_view_container);
        // A listener is registered just before sharing so that any outcome triggers dispose.
        SocialShareControl.addSocialShareListener(new ShareListener());
        SocialShareControl.share(ViewUtils.searchTintContextHostActivity(this.mContext), shareMedia, bitmap);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes BaseShareGridData, the same list given to the adapter, so every change
        // to it is followed by setShareGridAdaptorData.
        String tag = shareGridDataUtil.BaseShareGridData.get(position).label;
        // Goes down the poster path when the popup is already in poster mode or when the tag is
        // the poster or save item.
        if (sharePopGridWindow.isPosterShareMode() || SBShareUtils.SharePoster.equals(tag) || SBShareUtils.Save2Phone.equals(tag)) {
            if (SBShareUtils.SharePoster.equals(tag)) {
                // Entering poster mode swaps the poster item for a save-to-phone item, loads the
                // server's poster config together with the comment into the popup, and refreshes
                // the grid.
                sharePopGridWindow.setPosterShareMode(true);
                shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster);
                shareGridDataUtil.addSavePosterImage();
                sharePopGridWindow.updateData(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getShare_poster(), shareCommentItem);
                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            } else if (SBShareUtils.Save2Phone.equals(tag)) {
                sharePopGridWindow.saveImage();
            } else {//分享到各个平台
                // In poster mode a platform share goes through the popup's shareImage, not through
                // this task's bitmap.
                SocialShareControl.addSocialShareListener(new ShareListener());
                shareMedia = ShareGridClickUtil.shareMediaMap.get(tag);
                sharePopGridWindow.shareImage(shareMedia, null);
            }
        } else {
            // An unmapped tag yields null and the click does nothing; an AsyncTask instance runs
            // at most once, and a second execute on it throws IllegalStateException.
            shareMedia = ShareGridClickUtil.shareMediaMap.get(tag);
            if (shareMedia != null) {
                this.execute();
            }
        }

    }


    /**
     * Dismisses the popup, recycles the QR bitmap and nulls every reference, so the task cannot be
     * used after this.
     */
    void dispose() {
        if (sharePopGridWindow != null) {
            sharePopGridWindow.dismiss();
        }
        mContext = null;
        if (qrCode != null) {
            qrCode.recycle();
            qrCode = null;
        }
        shareViewHolder = null;
        shareCommentItem = null;
        sharePopGridWindow = null;
        if (shareGridDataUtil != null) {
            shareGridDataUtil.BaseShareGridData.clear();
        }
        shareGridDataUtil = null;
        shareMedia = null;
    }

    /**
     * Each callback removes this listener first, then disposes, so one share outcome releases the
     * task.
     */
    class ShareListener implements SocialShareControl.SocialShareListener {
        @Override
        public void shareComplete() {
            SocialShareControl.removeSocialShareListener(this);
            dispose();
        }

        @Override
        public void shareCancel(String type) {
            SocialShareControl.removeSocialShareListener(this);
            dispose();
        }

        @Override
        public void shareError(String type, Throwable throwable) {
            SocialShareControl.removeSocialShareListener(this);
            dispose();
        }
    }
}
