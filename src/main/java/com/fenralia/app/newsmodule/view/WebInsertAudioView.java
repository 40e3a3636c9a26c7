/*
 * Shows an inline audio player card for an article, with a title, logo, seek bar, time labels and
 * a play button. Playback runs in AudioVodPlayService, which is driven by Intents carrying an
 * "Action" code. Progress and completion come back through AudioVodBroadcast, which calls
 * updateCurrentTime and audioComplete while the receiver is registered. The isFirst, isPlay and
 * isComplete flags decide what a button press sends. The playing article id and this view's tag
 * are stored in ConfiguRation, so setAudioData can restore the playing state when a card is
 * rebound. The tag must hold an Integer, because it is cast to int.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.service.AudioItem;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;

public class WebInsertAudioView extends FrameLayout implements AudioVodBroadcast.AudioVodBroad, View.OnClickListener {

	SeekBar audioSeekBar;
	protected TextView play_progress, total_progress, audio_title;

	ImageView audioPlayStatus;
	protected NetImageViewX audio_logo;
	protected ImageButtonX audio_play;

	Context mContext;
	InsertAudioItem audioItem;
	protected AudioVodBroadcast broadcast;
	/**
	 * Pairs initBroad with unregisterReceiver so the receiver is registered at most once and
	 * unregistered only when registered.
	 */
	boolean haveRegisterBroadcast = false;

	/**
	 * Stays true until a play session registers the receiver; reset and audioComplete set it back
	 * to true.
	 */
	protected boolean isFirst = true;

	protected boolean isPlay = false;
	protected boolean isComplete = false;
	boolean isDispose = false;


	/**
	 * These keys mark the currently playing card in ConfiguRation, where -1 means none.
	 */
	public final String WebAudioID = "Web_Audio_ID";
	public final String AudioIndex = "AudioIndex";
	ConfiguRation configuRation;
	CatalogItem catalogItem;

	View toggleBtnContainer;


	public WebInsertAudioView(Context context, CatalogItem catalogItem) {
		super(context);
		configuRation = new ConfiguRation(context);
		mContext = context;
		this.catalogItem = catalogItem;

		LayoutInflater.from(context).inflate(R.layout.aappfactory_imgtxt_news_audioplayer, this);
		init();


		setSeekBarListener();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clears the padding of the inflated layout root each time the view is attached.
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			child.setPaddingRelative(0, 0, 0, 0);
		}
	}

	/*audioItem数据赋值*/
	public void setAudioData(WebInsertAudioView.InsertAudioItem audioItem) {
		this.audioItem = audioItem;
		if (this.audioItem != null && this.audioItem.articleItem != null) {
			if (this.audioItem.streamInfo != null) {
				audio_title.setText(this.audioItem.streamInfo.audioName);
			}
			play_progress.setText("00:00");
			audio_logo.setBackgroundColor(Color.TRANSPARENT);
		}

		// The card counts as playing only if both the stored article id and the stored index
		// match; the (int) getTag() cast runs only once the ids match, and it fails if the tag is
		// null or not an Integer.
		long id = configuRation.getShardLong(WebAudioID, -1);
		int index = configuRation.getShardInt(AudioIndex, -1);
		//该音频是否正在播放
		if (this.audioItem != null && this.audioItem.articleItem != null && id == this.audioItem.articleItem.getId() && index == (int) getTag()) {
			this.isPlay = true;
			if (this.intserAudioActionListener != null) this.intserAudioActionListener.triggerPlayAction(this);

			if (this.isFirst) {
				this.isFirst = false;
				initBroad();
			}

			// After 500 ms the icon is refreshed and the card's top is reported; the mContext
			// check skips this if destroy ran in the meantime.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mContext == null) return;
					updateToggleDrawable();
					if (onPositionListener != null) {
						onPositionListener.onPosition(getTop());
					}
				}
			}, 500);

		}
	}

	//初始化音频播放器
	protected void init() {
		audioSeekBar = (SeekBar) Utility.findViewById(this, R.id.audioSeek);
		total_progress = (TextView) Utility.findViewById(this, R.id.total_progress);

		audio_logo = (NetImageViewX) Utility.findViewById(this, R.id.audio_logo);

		audio_play = (ImageButtonX) Utility.findViewById(this, R.id.audio_p);

		play_progress = (TextView) Utility.findViewById(this, R.id.play_progress);

		audio_title = (TextView) Utility.findViewById(this, R.id.audio_title);

		audioPlayStatus = (ImageView) Utility.findViewById(this, R.id.audioPlayStatus);

		audio_title.setHorizontallyScrolling(true);
		toggleBtnContainer = Utility.findViewById(this, R.id.toggleBtnContainer);
		audio_title.setText("");
		audio_title.setSelected(true);
		// This listener removes itself at the first pre-draw and returns true, so the first frame
		// draws normally.
		audio_title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				audio_title.getViewTreeObserver().removeOnPreDrawListener(this);

				return true;
			}
		});
		play_progress.setText("00:00");
		// The receiver object is created once per view, but it is only registered through
		// initBroad.
		broadcast = new AudioVodBroadcast();
		broadcast.audioVodBroadHandler = this;
		audio_play.setOnClickListener(this);
	}

	private void setSeekBarListener() {
		audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// 用户拖动滚动条时，同步更新时间进度
				if (fromUser) {
					// Progress is in seconds, because updateCurrentTime sets the max and progress
					// in seconds; progress 75, for example, is passed to convertTimeFormat as 75.
					String currentTime = Tools.convertTimeFormat(progress);
					play_progress.setText(currentTime);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// 开始拖动
				if (isPlay) {
					// Action code 6 is sent only while playing, so dragging an idle bar sends
					// nothing.
					KillMusicUtils.audioVodAction(mContext, 6);
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 结束拖动，跳转到指定时间播放

				if (isPlay) {
					Intent intent = new Intent();
					intent.putExtra("Action", 9);
					intent.setClass(getContext(), AudioVodPlayService.class);
					// Seconds are converted to milliseconds for action 9, for example progress 75
					// becomes 75000.
					intent.putExtra("time", seekBar.getProgress() * 1000L);
					mContext.startService(intent);

				}
			}
		});
	}


	public void updateToggleDrawable() {
		if (mContext == null) return;
		Drawable drawable;
		// Playing shows the pause icon and loads the status image through Glide; stopped shows the
		// play icon and sets the status image directly.
		if (isPlay) {
			drawable = mContext.getResources().getDrawable(R.drawable.insert_audio_pausebtn);
			Glide.with(mContext).load(R.drawable.instert_audio_playstatus).into(audioPlayStatus);
		} else {
			drawable = mContext.getResources().getDrawable(R.drawable.insert_audio_playbtn);
			audioPlayStatus.setImageResource(R.drawable.instert_audio_playstatus);
		}

		// The same drawable is used for the pressed and normal states, so the button shows no
		// press change.
		audio_play.pressImg = drawable;
		audio_play.normalImg = drawable;
		audio_play.updateEffDrawable();
	}


	//初始化广播
	protected void initBroad() {
		//防止重复注册
		if (haveRegisterBroadcast) return;
		haveRegisterBroadcast = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("AudioVod_UpdateTime");
		filter.addAction("AudioVodComplete");

		// The receiver is registered on mContext and stays registered until unregisterReceiver,
		// which reset calls.
		mContext.registerReceiver(broadcast, filter);
	}

	//取消广播注册
	void unregisterReceiver() {
		if (!haveRegisterBroadcast) return;
		haveRegisterBroadcast = false;
		if (broadcast != null) {
			mContext.unregisterReceiver(broadcast);
		}
	}

	public void stopPlay() {
		clear();
		reset();
		KillMusicUtils.stopAudioPlay(mContext);
	}

	void clear() {
		// Wipes the whole "Audio" preferences file, then sets both keys to -1 so no card matches
		// in setAudioData.
		SharedPreferences pref = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.clear();
		edit.commit();
		configuRation.shardLong(WebAudioID, -1);
		configuRation.shardInt(AudioIndex, -1);
	}
	public void reset() {

		unregisterReceiver();

		if (audioItem != null && audioItem.articleItem != null) {
			play_progress.setText("00:00");
			total_progress.setText("00:00");
		}
		// The seek bar stays disabled until updateCurrentTime receives a nonzero total; setting
		// isComplete to true makes the next toggle call startPlay.
		audioSeekBar.setProgress(0);
		audioSeekBar.setEnabled(false);

		isPlay = false;
		isFirst = true;
		isComplete = true;
		audioPlayStatus.setImageResource(R.drawable.instert_audio_playstatus);
	}

	//更新当前时间
	@Override
	public void updateCurrentTime(Intent intent) {
		// Example: time 83500 and total 245000 give a current value of 83 s and a max of 245. A
		// total of 0 leaves the max, the total label and the enabled state unchanged.
		long currentTimeTemp = intent.getLongExtra("time", 0);
		int currentTime = (int) (currentTimeTemp / 1000);
		String currentText = Tools.convertTimeFormat(currentTime);
		play_progress.setText(currentText);

		long total = intent.getLongExtra("total", 0);
		if (total != 0) {
			int t = (int) (total / 1000);
			String src = Tools.convertTimeFormat(t);
			total_progress.setText(src);
			audioSeekBar.setMax(t);
			audioSeekBar.setEnabled(true);
		}
		audioSeekBar.setProgress(currentTime);
	}

	@Override
	public void seekComplete() {

	}

	@Override
	public void audioComplete(Intent intent) {
		// Leaves the receiver registered; the next click sees isFirst and isComplete set, so it
		// calls stopPlay and starts again from the beginning.
		isPlay = false;
		isFirst = true;
		isComplete = true;
		updateToggleDrawable();
	}

	@Override
	public void onClick(View v) {
		// The listener is told before the address check, so it fires even when nothing can play.
		// audioItem must already be set here.
		if (intserAudioActionListener != null) intserAudioActionListener.triggerPlayAction(this);
		if (audioItem.streamInfo == null || TextUtils.isEmpty(audioItem.streamInfo.getAddress())) {
			ToastUtil.show(mContext, R.string.no_insert_audiores);
			return;
		}

		// On a first press, or after completion, stopPlay clears the stored ids and reset sets
		// isPlay to false and isFirst and isComplete to true. The receiver is then registered, and
		// the delayed toggle goes into the startPlay branch.
		if (isFirst || isComplete) {
			stopPlay();
		}

		if (isFirst) {
			isFirst = false;
			initBroad();
		}
		// The 500 ms delay lets the stop take effect first; isDispose skips the toggle if destroy
		// ran meanwhile.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDispose) return;
				togglePauseAudio();
			}
		}, 500);


	}

	protected void startPlay() {

		// Marks this card as playing and sends action 7 with the stream address, the cdn fields
		// and the article.
		isFirst = false;
		isPlay = true;
		isComplete = false;

		Intent intent = new Intent();

		intent.putExtra("Action", 7);

		intent.putExtra("url", audioItem.streamInfo.getAddress());
		intent.putExtra("cdnEncrypt", audioItem.streamInfo.cdnEncrypt);
		intent.putExtra("cdn_iv", audioItem.streamInfo.cdnIv);
		intent.putExtra("cdn_key", audioItem.streamInfo.cdnKey);
		intent.putExtra("cdn_key", audioItem.streamInfo.cdnKey);
		intent.putExtra("audioType", MediaNotificationManager.TYPE_IMAGE_TEXT);
		intent.putExtra("data", audioItem.articleItem);
		intent.setClass(getContext(), AudioVodPlayService.class);

		mContext.startService(intent);

	}

	void togglePauseAudio() {

		Intent intent = new Intent();
		intent.setClass(mContext, AudioVodPlayService.class);


		// Playing: clear the stored ids, send action 2 and mark the card stopped. Stopped: mark it
		// playing, record it and show the floating window, then send action 3 to resume, or call
		// startPlay when isComplete is set. The final startService sends whichever intent was
		// built.
		if (isPlay) {
			clear();
			intent.putExtra("Action", 2);
			isPlay = false;
		} else {
			isPlay = true;
			checkFloatingWindowPlay();
			if (!isComplete) {
				intent.putExtra("Action", 3);

			} else {
				startPlay();
			}
		}

		mContext.startService(intent);

		updateToggleDrawable();
	}

	public void destroy() {
		if (isDispose) return;
		isDispose = true;
		// Teardown order: detach from the parent and drop the click listener. Show or hide the
		// floating window from the current isPlay, which runs before reset clears it. Then
		// unregister and reset, and finally null the references.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		audio_play.setOnClickListener(null);
		checkFloatingWindowPlay();
		reset();


		broadcast.audioVodBroadHandler = null;
		broadcast = null;
		mContext = null;
		audioItem = null;
		intserAudioActionListener = null;


	}

	public static class InsertAudioItem {
		public AudioItem streamInfo;//音频项
		/**
		 * Defaults to a new ArticleItem, so the articleItem null checks pass unless a caller sets
		 * the field to null.
		 */
		public ArticleItem articleItem = new ArticleItem();
	}

	/**
	 * This overload has an empty body.
	 */
	public void togglePauseAudio(Intent intent) {
	}

	public boolean isPlay() {
		return isPlay;
	}

	private void checkFloatingWindowPlay() {
		// While playing, stores the article id and tag index, then shows the floating window;
		// otherwise it hides it.
		if (isPlay) {
			configuRation.shardLong(WebAudioID, audioItem.articleItem.getId());
			configuRation.shardInt(AudioIndex, (int) getTag());

			sendShowFloatWinMsg();
		} else {
			sendHideFloaWinMsg();
		}
	}

	protected final void sendHideFloaWinMsg() {
		Intent intent = new Intent();
		intent.setAction("HideAction");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	protected final void sendShowFloatWinMsg() {
		final Intent intent = new Intent();
		intent.setAction("ShowAction");
		intent.putExtra("data", audioItem.articleItem);
		intent.putExtra("catalog", catalogItem);
		// The Handler uses the calling thread's looper. The send runs 350 ms later through
		// getContext(), which does not depend on mContext and so still works after destroy clears
		// mContext.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
			}
		}, 350);
	}

	/**
	 * Notified on every button press, and when setAudioData finds this card already playing.
	 */
	public WebInsertAudioView.IntserAudioActionListener intserAudioActionListener;


	public interface IntserAudioActionListener {
		void triggerPlayAction(View view);
	}

	public interface OnPositionListener {
		void onPosition(int top);
	}

	/**
	 * Receives getTop() 500 ms after a playing card is rebound in setAudioData.
	 */
	public OnPositionListener onPositionListener;
}
