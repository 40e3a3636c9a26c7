/*
 * Resets a forgotten password: the user enters a phone number, asks for an SMS code, then submits
 * the code with a new password. Requesting a code starts a 60-second CountDown that relabels and
 * locks getInvalidataNum, and GetMobileCaptchaCallBack cancels it and restores the button if the
 * request fails. Submitting passes the phone, password and code to findpswDate. Its
 * FindPswDataCallback closes the dialog, re-enables submitbtn and finishes the activity when the
 * reply holds a "data" object. The activity also watches all three fields and enables the two
 * buttons only when their inputs are filled and the password length is in range.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.TextWatcherImpl;
import com.fenralia.app.appfactory.utils.FindpswDate;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.utils.RSAUtils;

import org.json.JSONObject;

public class FindPswActivity extends BaseBackActivity4NoDetail implements TextWatcher{
	FindPswDataCallback findPswDataCallback;
	FindpswDate findpswDate;
	GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
	GetMobileCaptchaCallBack getMobileCaptchaCallBack;

	SimpleDialog progressDialog;
	protected EditText phoneNum;
	protected EditText password;
	protected EditText validatenum;
	protected EffButton submitbtn;
	protected boolean invokeGetMobileCaptcha = false;

	/**
	 * Counts down 60 seconds in 1-second ticks; it is created with the activity, restarted by each
	 * code request and cancelled in onDestroy.
	 */
	protected CountDown countDownTimer =  new CountDown(60 * 1000);
	protected  EffButton getInvalidataNum;
	protected View phoneNumgap;
	protected View pswgap;
	protected View validataegap;
	ImageView showPswView;
	ScrollView scrollView;
	View scrollContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because the listeners below use the fields it looks up.
		initView();
		scrollView = (ScrollView) Utility.findViewById(mRootView,R.id.scrollView);
		scrollContent = Utility.findViewById(mRootView,R.id.scrollContent);
		OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Scrolls to the bottom: the offset is content height minus visible height,
					// for example 1800 - 1200 = 600 px. It is computed when the runnable runs 500
					// ms later, using the sizes measured at that time.
					scrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollView.smoothScrollTo(0,scrollContent.getMeasuredHeight() - scrollView.getHeight());
						}
					},500);
				}
			}
		};
		phoneNum.setOnFocusChangeListener(focusChangeListener);
		password.setOnFocusChangeListener(focusChangeListener);
		validatenum.setOnFocusChangeListener(focusChangeListener);

		// A tap on a field that already has focus causes no focus change, so clicks trigger the
		// same delayed scroll.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollTo(0,scrollContent.getMeasuredHeight() - scrollView.getHeight());
					}
				},500);
			}
		};
		phoneNum.setOnClickListener(clickListener);
		password.setOnClickListener(clickListener);
		validatenum.setOnClickListener(clickListener);
	}

	protected void initView() {
		setTitle(R.string.findpsw);
		getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
		getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
		findPswDataCallback = new FindPswDataCallback();
		findpswDate = new FindpswDate(findPswDataCallback);
		progressDialog = new SimpleDialog(this);
		progressDialog.setCancelable(true);
		phoneNum = (EditText) Utility.findViewById(mRootView,R.id.phoneNum);
		password = (EditText) Utility.findViewById(mRootView,R.id.password);
		validatenum = (EditText) Utility.findViewById(mRootView,R.id.validatenum);
		showPswView = (ImageView) Utility.findViewById(mRootView,R.id.showPswView);
		phoneNumgap = findViewById(R.id.phoneNumgap);
		pswgap = findViewById(R.id.pswgap);
		submitbtn = findViewById(R.id.submitbtn);
		validataegap = Utility.findViewById(mRootView,R.id.validataegap);
		getInvalidataNum = (EffButton) Utility.findViewById(mRootView,R.id.getInvalidataNum);
		// The main color from the server config tints the three divider views and both buttons.
		int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
		Utility.setViewBackGroundColor(mainColor, phoneNumgap,pswgap,validataegap);
		// The same drawable instance serves as both the normal and the pressed state for both
		// buttons.
		Drawable drawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
		submitbtn.normalDrawable =drawable;
		submitbtn.pressDrawable =drawable;
		submitbtn.updateEffDrawable();
		submitbtn.setTint(mainColor, mainColor);
		submitbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int min = getResources().getInteger(R.integer.min_password_len);
				int max = getResources().getInteger(R.integer.max_password_len);
				// Length is checked again on tap, with the same resource bounds used in
				// afterTextChanged; if min is 6, a 5-character password only shows a toast.
				if (password.getText().length() < min || password.getText().length() > max){
					ToastUtil.show(FindPswActivity.this, R.string.psw_unenough_length);
					return;
				}
				inttag();
			}
		});

		getInvalidataNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a number accepted by Utility.isMobileNO starts a request; anything else
				// just shows a toast.
				if (Utility.isMobileNO(phoneNum.getText().toString())){
					invokeGetInvalidataNum();
				} else {
					ToastUtil.show(FindPswActivity.this, R.string.uninvalidata_phonenumber);
				}
			}
		});
		getInvalidataNum.normalDrawable =drawable;
		getInvalidataNum.pressDrawable =drawable;
		getInvalidataNum.updateEffDrawable();
		getInvalidataNum.setTint(mainColor, mainColor);
		password.addTextChangedListener(new TextWatcherImpl());
		showPswView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (password.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){//若现在密码不可见
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showPswView.setImageResource(R.drawable.psw_right_icon);
				}else {
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					showPswView.setImageResource(R.drawable.show_psw_eye);
				}
				//光标移到末尾
				password.setSelection(password.getText().length());
			}
		});
		// The activity is registered on all three fields, so afterTextChanged reevaluates both
		// buttons after any edit; password also has a TextWatcherImpl added above.
		phoneNum.addTextChangedListener(this);
		password.addTextChangedListener(this);
		validatenum.addTextChangedListener(this);
		phoneNum.requestFocus();
	}

	public void inttag(){
		progressDialog.updateText(R.string.restpsw_wait);
		progressDialog.show();
		// Blocks repeat submits until FindPswDataCallback makes the button clickable again in
		// success or fault.
		submitbtn.setClickable(false);
		// The password text is passed as both the second and the third argument.
		findpswDate.Findpsw(phoneNum.getText().toString(), password.getText().toString(), password.getText().toString(), validatenum.getText().toString(), this);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_findpsw;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick calls from touching the button after the activity is
		// destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The code button is enabled for any non-empty phone text; the mobile-number check happens
		// only on tap.
		if(phoneNum.getText().length() > 0){
			getInvalidataNum.setEnabled(true);
		}else{
			getInvalidataNum.setEnabled(false);
		}
		int min = getResources().getInteger(R.integer.min_password_len);
		int max = getResources().getInteger(R.integer.max_password_len);
		// Submit is enabled only when phone and code are non-empty and the password length is
		// within min..max inclusive.
		if(phoneNum.getText().length() > 0 && password.getText().length() >= min && password.getText().length() <= max && validatenum.getText().length() > 0){
			submitbtn.setEnabled(true);
		}else{
			submitbtn.setEnabled(false);
		}
	}

	class FindPswDataCallback implements DataInvokeCallBack<BaseMessageReciver>{
		@Override
		public void success(BaseMessageReciver reciver) {
			// The raw reply is written to a cache text file before it is handled.
			FileUtil.saveTextFile(FileUtil.CACHE + "findpsw_succ.txt",reciver.orginData + "");
			Log.i("msg", reciver.message);
			Log.i("msg", "******************");
			progressDialog.dismiss();
			submitbtn.setClickable(true);
			JSONObject usersBean = reciver.orginData.optJSONObject("data");
			// Success is judged by whether the reply has a "data" object, not by reciver.state.
			if(usersBean != null){
				Utility.showToast(FindPswActivity.this, R.string.modify_success);
				finish();
			}else{
				ToastUtil.show(FindPswActivity.this, R.string.modify_faield);
				Log.d(TAG, reciver.orginData.toString());
			}
		}

		@Override
		public void fault(final Object error) {
			// The string form of the error is written to a separate cache file.
			FileUtil.saveTextFile(FileUtil.CACHE + "findpsw_failed.txt",error + "");
			submitbtn.setClickable(true);
			progressDialog.dismiss();
			 Utility.showToast(FindPswActivity.this, R.string.modify_faield);
		}
	}

	class GetMobileCaptchaCallBack  implements DataInvokeCallBack<BaseMessageReciver> {
		@Override
		public void success(BaseMessageReciver reciver) {
			progressDialog.dismiss();
			// On failure the countdown stops early and the button is restored, so the user can ask
			// again at once.
			if(reciver.state){
				ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_success);
			}else{
				ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
				countDownTimer.cancel();
				resetGetInvalidataBtn();

				Log.d(TAG, reciver.orginData.toString());
			}
		}

		@Override
		public void fault(Object error) {
			progressDialog.dismiss();
			ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
			countDownTimer.cancel();
			resetGetInvalidataBtn();
		}
	}

	protected void invokeGetInvalidataNum(){
		// The button is locked and the countdown started before the request, so a failed request
		// must undo both, as GetMobileCaptchaCallBack does.
		invokeGetMobileCaptcha = true;
		getInvalidataNum.setClickable(false);
		countDownTimer.start();
		progressDialog.updateText(R.string.isgetinvalidatanum_wait);
		progressDialog.show();
		String phone = phoneNum.getText().toString();
		try {
			// If encryption throws, the plain number from the field is sent instead.
			phone = RSAUtils.encrypt(phoneNum.getText().toString(), getResources().getString(R.string.rsa_public_key));
		}catch (Exception e){
			e.printStackTrace();
		}
		getMobileCaptchaDataInvoker.getMobileCaptcha(phone, "2");
	}

	protected class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction; for example, 59,400 ms left shows 59 followed
			// by the reget text.
			int sec = (int) (millisUntilFinished / 1000);
			String reget = getResources().getString(R.string.reget);
			getInvalidataNum.setText(sec + reget);
		}

		@Override
		public void onFinish() {
			// When the 60 seconds end, the button is restored just as after a failed request.
			resetGetInvalidataBtn();
		}
	}


	protected void resetGetInvalidataBtn(){
		getInvalidataNum.setText(R.string.getvalidatenum);
		invokeGetMobileCaptcha = false;
		// The button is re-enabled only if the phone field still has text, but it is made
		// clickable in every case.
		if ( phoneNum.getText().length() > 0){
			getInvalidataNum.setEnabled(true);
		}
		getInvalidataNum.setClickable(true);
	}
}
