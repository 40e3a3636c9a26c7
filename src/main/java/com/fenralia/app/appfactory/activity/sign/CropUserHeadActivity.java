/*
 * Loads a picture chosen elsewhere, shows it upright in a square preview and uploads it as the
 * user's avatar. onCreate reads the Uri from the "data" extra and passes it to initData. initData
 * reads the file and its EXIF rotation on a worker thread, then posts back to the main thread
 * through the shared handler. showImage then stores the bitmap in headBitmap and closes the
 * loading dialog. moreClicked uploads headBitmap through uploadHeadDataInvoker with this activity
 * as callback, so success or fault dismisses the dialog and then either saves the new avatar URL
 * and closes, or re-enables the completion text.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.UploadHeadDataInvoker;
import com.fenralia.app.assembly.util.BitmapTools;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.wole56.sdk.Video;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CropUserHeadActivity extends BaseBackActivity4NoDetail implements DataInvokeCallBack<BaseMessageReciver> {
	protected ImageView chooseImage;
	/**
	 * Set only by showImage; while it is null, moreClicked returns at once, so the completion
	 * action is ignored until the image has loaded.
	 */
	protected Bitmap headBitmap;
	UploadHeadDataInvoker uploadHeadDataInvoker;
	SimpleDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog is shown before loading starts and dismissed by showImage; the same dialog is
		// reused later for upload progress.
		progressDialog = new SimpleDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.updateText(R.string.loading_headtips);
		setMoreText(R.string.complete);
		mMoreText.setVisibility(View.VISIBLE);
		setTitle(R.string.edit_head);
		chooseImage = (ImageView) Utility.findViewById(mRootView, R.id.chooseImage);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		LayoutParams layoutParams = chooseImage.getLayoutParams();
		// The height is set to the screen width so the preview is square; for example, a 1080 px
		// wide screen gives a 1080 px tall view.
		layoutParams.height = screenWidth;
		chooseImage.requestLayout();
		Intent intent = getIntent();
		Uri uri = intent.getParcelableExtra("data");
		initData(uri);
		uploadHeadDataInvoker = new UploadHeadDataInvoker(this);
	}

	@Override
	public void finish() {
		super.finish();
		// The invoker is released after super.finish() and the field is nulled, so it cannot be
		// used after this point.
		uploadHeadDataInvoker.destory();
		uploadHeadDataInvoker = null;
	}

	/**
	 * Created while the activity is constructed on the main thread, so its Handler is bound to the
	 * main looper and posted runnables run on the UI thread.
	 */
	Handler handler = new Handler();
	protected void initData(Uri uri){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// File access and decoding run off the main thread; only the finished bitmap and
				// the degree are handed back through the handler.
				String filePath = Video.getFilePath(CropUserHeadActivity.this,uri);
				final int degree = readPictureDegree(filePath);
				final Bitmap cropImageBitmap = BitmapTools.getBitmap(filePath, 0.1F);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Any non-zero EXIF degree (90, 180 or 270) is turned upright.
						if(degree != 0){
							Matrix matrix = new Matrix();
							matrix.postRotate(degree);
							// createBitmap with the rotation matrix returns a new bitmap; for 90
							// or 270 degrees its width and height are swapped, so 400x300 becomes
							// 300x400.
							Bitmap rotatedBitmap = Bitmap.createBitmap(cropImageBitmap, 0, 0, cropImageBitmap.getWidth(),
									cropImageBitmap.getHeight(), matrix, true);
							showImage(rotatedBitmap);
						}else{
							showImage(cropImageBitmap);
						}
					}
				});
			}
		}).start();
	}

	protected void showImage(Bitmap cropImageBitmap){
		chooseImage.setImageBitmap(cropImageBitmap);
		headBitmap = cropImageBitmap;
		progressDialog.dismiss();
	}

	/**
	 * 读取照片角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;  
		try {  
			ExifInterface exifInterface = new ExifInterface(path);
			// EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. The default 1, any
			// other value and an IOException all leave 0, so mirrored orientations are not
			// rotated.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			switch (orientation) {  
			case 3:
				degree = 180;
				break;
			case 6:
				degree = 90;  
				break;
			case 8:
				degree = 270;  
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;  
	}

	/**
	 * Always rotates by 90 degrees and returns a new bitmap; for example, 400x300 becomes 300x400.
	 */
	public static Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_crop_userhead;
	}
	
	@Override
	protected void moreClicked() {
		super.moreClicked();
		if(headBitmap == null){
			return;
		}
		progressDialog.updateText(R.string.upload_headtips);
		progressDialog.show();
		// Blocks repeated taps while the upload runs; success finishes the activity, and both
		// failure paths make the text clickable again.
		mMoreText.setClickable(false);
		UserInfo userInfo = UserInfo.getUserInfo(this);
		// Sends the bitmap with the stored user id, token and server config version; results
		// arrive in success or fault below.
		uploadHeadDataInvoker.uploadUserHead(headBitmap, userInfo.getUserid(), userInfo.getToken(),
				AppFactoryGlobalConfig.getAppServerConfigInfo(this).getVersion(), this);
	}
	
	@Override
	public void success(BaseMessageReciver reciver) {
		progressDialog.dismiss();
		if (reciver.state) {
			try {
				// The new avatar URL is read from data.meta.avatarURL and merged into the stored
				// user JSON under "avatar". The same data and meta objects are passed to
				// putRongYunToken and putYouZanToken before saving.
				JSONObject data = reciver.orginData.optJSONObject("data");
				JSONObject meta = data.optJSONObject("meta");
				String avatarURL = meta.optString("avatarURL");
				String user = UserInfo.getUserInfo(this, new Object());
				JSONObject userObject = new JSONObject(user);
				userObject.put("avatar", avatarURL);
				UserInfo.putRongYunToken(data, meta);
				UserInfo.putYouZanToken(data, meta);
				UserInfo.saveUserInfo(userObject, this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached even when JSON parsing threw, so the success toast and finish happen in
			// either case.
			ToastUtil.show(this, R.string.upload_head_success);
			finish();
		} else {
			String msg = getResources().getString(R.string.upload_head_failed);
			progressDialog.dismiss();
			mMoreText.setClickable(true);
			// When the reply holds an "error" object, its description replaces the default failure
			// text.
			JSONObject error = reciver.orginData.optJSONObject("error");
			if (error != null) {
				msg = error.optString("description", msg);
				Log.i("msg", msg);
				ToastUtil.show(this, msg);
				return;
			}
			ToastUtil.show(this, msg);
		}
	}

	@Override
	public void fault(Object error) {
		ToastUtil.show(this, R.string.upload_head_failed);
		mMoreText.setClickable(true);
		progressDialog.dismiss();
	}

}
