/*
 * Asks for a phone number and, once it is a valid mobile number, requests a verification code for
 * it. The TextWatcher keeps phoneNumber in step with the field and enables the send button only
 * for numbers that Utility.isMobileNO accepts. onClick encrypts the number and sends it through
 * getMobileCaptchaDataInvoker. The invoker's callback opens VerificationActivity with the plain
 * number on success, or shows the server's error text on failure.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.utils.RSAUtils;

import org.json.JSONObject;

public class FindPasswordActivity extends BaseSignActivity implements View.OnClickListener{

	private EditText etPhoneNumber;
	private Button btSendVerificationCode;
	private GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback is built before initView, so the invoker exists before the button can be
		// tapped.
		getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
			@Override
			public void success(BaseMessageReciver reciver) {
				if (reciver.state){
					ToastUtil.show(FindPasswordActivity.this, R.string.getinvalidatanum_success);
					Intent intent = new Intent(FindPasswordActivity.this,VerificationActivity.class);
					// The unencrypted number is passed on; only the code request itself carries
					// the encrypted form.
					intent.putExtra("mobile",phoneNumber);
					startActivity(intent);
					finish();
				} else {
					JSONObject error = reciver.orginData.optJSONObject("error");
					String msg =  getString(R.string.getinvalidatanum_failed);
					if(error != null) {
						// When an "error" object is present, its description replaces the default
						// message.
						msg = error.optString("description", msg);
						error.optInt("code");
					}
					Utility.showToast(FindPasswordActivity.this, msg);
					Log.d(TAG, reciver.orginData.toString());
				}
			}

			@Override
			public void fault(Object error) {
				ToastUtil.show(FindPasswordActivity.this, R.string.getinvalidatanum_failed);
			}
		});
		initView();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView(){
		btSendVerificationCode = findViewById(R.id.bt_send_verification_code);
		btSendVerificationCode.setOnClickListener(this);
		// The button starts disabled because the field is empty until the watcher first runs.
		resetButtonState(false);
		etPhoneNumber = findViewById(R.id.et_phone_number);
		etPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Updated on every edit, so onClick always sends the latest text.
				phoneNumber = etPhoneNumber.getText().toString();
				if (Utility.isMobileNO(phoneNumber)){
					resetButtonState(true);
				} else {
					resetButtonState(false);
				}
			}
		});
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_find_password;
	}

	@Override
	public void onClick(View v) {
		String phone = phoneNumber;
		try {
			// If encryption throws, phone keeps the plain number and the request is still sent
			// with it.
			phone = RSAUtils.encrypt(phoneNumber, getResources().getString(R.string.rsa_public_key));
		}catch (Exception e){
			e.printStackTrace();
		}
		getMobileCaptchaDataInvoker.getMobileCaptcha(phone, "2");
	}


	protected void resetButtonState(boolean current){
		// mutate() gives this button its own copy of the drawable, so changing its color does not
		// alter other views that use login_button_bg.
		GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg).mutate();
		if (!current){
			drawable.setColor(0xfff2989b);
		} else {
			drawable.setColor(0xffee4147);
		}
		btSendVerificationCode.setBackground(drawable);
		// setClickable is what stops taps while the number is invalid; the color only reflects
		// that state.
		btSendVerificationCode.setClickable(current);
	}
}
