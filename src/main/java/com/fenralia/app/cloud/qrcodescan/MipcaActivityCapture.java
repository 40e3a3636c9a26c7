/*
 * A QR code scanning screen that reads codes from the camera or from an image picked in the
 * gallery. Both paths set an OK result with the text under the ATTACH_DATA key. Empty text shows a
 * not-found toast, http or https text goes to getServerMathChar, and any other text is shown in a
 * toast before the screen closes. getServerMathChar lets the CMS link handler claim the URL first.
 * Otherwise it opens the URL as a web article, with urltype 1 when its host matches a token_url
 * entry from the "data" extra and 2 otherwise. The scan-line animator is built on the first window
 * focus, which also starts the first scan behind a camera permission check. Later resumes restart
 * scanning, and pause and finish stop it.
 */
package com.fenralia.app.cloud.qrcodescan;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenletro.app.zxing.decoding.LocalImageDecodeZBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * 二维码扫描界面，包括相册返回值处理
 */
public class MipcaActivityCapture extends BaseBackActivity {
    private CameraPreview mPreviewView;
    private RelativeLayout mScanCropView;
    private ImageView mScanLine;
    private ValueAnimator mScanAnimator;

    /**
     * Comes from the "data" intent extra and may be null, in which case every URL gets urltype 2.
     */
    H5LinkItem qrCodeData;

    SimpleDialog simpleDialog;

    String HTTP = "http://";
    String HTTPS = "https://";

    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The result is set before any branch, so even an empty scan is returned with
            // RESULT_OK.
            bundle.putString("android.intent.action.ATTACH_DATA", result);
            resultIntent.putExtras(bundle);
            MipcaActivityCapture.this.setResult(RESULT_OK, resultIntent);
            // On the camera path an empty result only shows a toast and the screen stays open. The
            // gallery path closes it instead.
            if (TextUtils.isEmpty(result)) {
                ToastUtil.show(MipcaActivityCapture.this, R.string.not_found_crcode);
            } else if (result.toLowerCase().startsWith(HTTP) || result.toLowerCase().startsWith(HTTPS)) {
                //链接
                getServerMathChar(result);
            } else {
                ToastUtil.show(MipcaActivityCapture.this, getResources().getString(R.string.saomiaojieguo) + result);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simpleDialog = new SimpleDialog(this);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) setTitle(title);
        else setTitle(R.string.crcode_title);

        // mMoreText and setMoreText come from the base screen. Its "more" action opens the album
        // picker in moreClicked.
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.choose_album_crcode);
        qrCodeData = getIntent().getParcelableExtra("data");
        mPreviewView = findViewById(R.id.capture_preview);
        mScanCropView = findViewById(R.id.capture_crop_view);
        mScanLine = findViewById(R.id.capture_scan_line);

        mPreviewView.setScanCallback(resultCallback);

        findViewById(R.id.capture_restart_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScanUnKnowPermission();
            }
        });
    }

    @Override
    public void finish() {
        // Besides closing the screen, this dismisses the decoding dialog and stops the camera and
        // the scan line.
        super.finish();
        simpleDialog.dismiss();
        stopScan();
    }

    /**
     * Request code that ties the gallery pick in moreClicked to its handling in onActivityResult.
     */
    int LOCATION = 10086;

    /**
     * Cleared for 1500 ms after a permission denial, so that a resume inside that window does not
     * start another permission request at once.
     */
    boolean onResumeShowDialog=true;
    @Override
    protected void onResume() {
        super.onResume();
        // The animator is still null on the first resume, so that scan is started from
        // onWindowFocusChanged instead.
        if (mScanAnimator != null&&onResumeShowDialog) {
            startScanUnKnowPermission();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_qr_scan;
    }

    @Override
    public void onPause() {
        stopScan();
        super.onPause();
    }

    @Override
    protected void moreClicked() {
        // Asks for any image through a chooser. The result comes back in onActivityResult under
        // LOCATION.
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent,
                getResources().getString(R.string.ChoosePhoto));
        this.startActivityForResult(wrapperIntent, LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == LOCATION) {
                // If no file path can be resolved from the picked item, the method returns without
                // a dialog or a result.
                String imgpath = Utility.getRealPathFromURI(this, data);
                if (TextUtils.isEmpty(imgpath)) return;

                simpleDialog.updateText(R.string.decoding_crcode);
                simpleDialog.show();

                Log.d(TAG, "location choose pic path:" + imgpath);
                // The chosen path is decoded by LocalImageDecodeZBar on a newly created cached
                // thread pool, while the dialog shows decoding progress.
                new LocalImageDecodeZBar(new LocalImageDecodeZBar.LocalDecodeResult() {
                    @Override
                    public void localImageResult(String result) {
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("android.intent.action.ATTACH_DATA", result);
                        resultIntent.putExtras(bundle);
                        MipcaActivityCapture.this.setResult(RESULT_OK, resultIntent);
                        // Unlike the camera path, an empty result here closes the screen, and
                        // links are detected with URLUtil.isNetworkUrl rather than by the prefix
                        // check.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.show(MipcaActivityCapture.this, R.string.not_found_crcode);
                            finish();
                        } else if (URLUtil.isNetworkUrl(result.toLowerCase())) {
                            //链接
                            getServerMathChar(result);
                        } else {
                            ToastUtil.show(MipcaActivityCapture.this, getResources().getString(R.string.qrcode_scanresult) + result);
                            finish();
                        }
                    }
                }).executeOnExecutor(Executors.newCachedThreadPool(), imgpath);
            }
        }
    }


    public void getServerMathChar(String data) {

        // When the CMS handler accepts the link, the screen closes and no web article is opened.
        if (WebViewLinkCMSNewsHandle.handleCMSNews(data,this,new ArticleItem(),new CatalogItem())){
            finish();
            return;
        }

        int urltype = 2;
        if (qrCodeData != null) {
            if (qrCodeData.token_url != null) {
                if (qrCodeData.token_url.size() > 0) {
                    boolean isM = false;
                    for (String url : qrCodeData.token_url) {
                        if (data.contains(url) && isTokenHost(data, url)) {
                            isM = true;
                            break;
                        }
                    }
                    if (isM) urltype = 1;
                    else urltype = 2;
                }
            }
        }
        // The URL is wrapped as a type 4 article with comments off and is opened with the urltype
        // chosen above.
        ArticleItem articleItem = new ArticleItem();
        articleItem.setTitle(getResources().getString(R.string.wangye));
        articleItem.setLinkNews(false);
        articleItem.setUrl(data);
        articleItem.setType(4);
        articleItem.setIsComment("0");
        articleItem.setLinkNews(false);

        NewsItemClickUtils.OpenItemNewsHandle(this,
                4,
                articleItem,
                new CatalogItem(),
                urltype, false);
        finish();
    }

    private static boolean isTokenHost(String data, String url) {
        String host = Uri.parse(data).getHost();
        // An entry with a scheme is reduced to its host. An entry without one is cut at the first
        // /, ?, # or :, so "example.com:8080/x" becomes "example.com".
        String entry = url.contains("://") ? Uri.parse(url).getHost() : url.split("[/?#:]")[0];
        // A URL with no parsable host, or an entry that reduces to empty text, never matches. The
        // comparison ignores case.
        if (host == null || TextUtils.isEmpty(entry)) return false;
        host = host.toLowerCase();
        entry = entry.toLowerCase();
        return host.equals(entry) || host.endsWith("." + entry);
    }

    private void startScanUnKnowPermission() {
        AndPermission.with(this).
                permission(Manifest.permission.CAMERA).
                callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        startScanWithPermission();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // After a denial, the settings dialog from AndPermission is shown, and the
                        // resume guard is lowered for 1500 ms.
                        onResumeShowDialog=false;
                        AndPermission.defaultSettingDialog(MipcaActivityCapture.this).show();
                        mScanCropView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onResumeShowDialog=true;
                            }
                        },1500);
                    }
                }).start();
    }

    private void startScanWithPermission() {
        // If the camera preview fails to start, a dialog that cannot be cancelled is shown, and
        // its OK button closes the screen.
        boolean start = mPreviewView.start();
        if (start) {
            mScanAnimator.start();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.camera_failure)
                    .setMessage(R.string.camera_hint)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    private void stopScan() {
        mScanAnimator.cancel();
        mPreviewView.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Built only once, on a focus change, when the crop view's measured height is available.
        if (mScanAnimator == null) {
            // The line moves from 0 to the crop height minus 25. For a crop view 600 px high it
            // sweeps 0 to 575 px over 3000 ms and reverses endlessly.
            int scanLineSize = 25;
            int cropHeight = mScanCropView.getMeasuredHeight() - scanLineSize;

            mScanAnimator = ObjectAnimator.ofFloat(mScanLine, "translationY",
                    0, cropHeight).setDuration(3000);
            mScanAnimator.setInterpolator(new LinearInterpolator());
            mScanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mScanAnimator.setRepeatMode(ValueAnimator.REVERSE);
            startScanUnKnowPermission();
        }
    }
}
