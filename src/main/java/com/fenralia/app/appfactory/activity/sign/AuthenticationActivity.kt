/*
 * Shows a verification-code image fetched from the server and submits the user's typed code for
 * checking, then reports the outcome to the calling activity. onCreate builds two invokers whose
 * callbacks drive the UI, binds the views, and requests the first image straight away. Fetching
 * disables both refresh controls until a fetch callback re-enables them. The confirm button
 * becomes clickable once the field holds exactly four characters and is disabled again while a
 * check is running. A passed check sets check_authentication to true and finishes; a rejected or
 * failed check sets it to false and the screen stays open.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.AuthenticationCheckDataInvoker
import com.fenralia.app.appfactory.utils.AuthenticationGetDataInvoker
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.ToastUtil

class AuthenticationActivity: BaseSignActivity() {
    lateinit var tvChangeVerificationCode: TextView
    lateinit var btConfirm: Button
    lateinit var edVerificationCode: EditText
    lateinit var imageVerificationCode: ImageView

    lateinit var authenticationGetDataInvoker: AuthenticationGetDataInvoker
    lateinit var authenticationCheckDataInvoker: AuthenticationCheckDataInvoker
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views are assigned below but before getVerificationCode at the end of onCreate, so
        // every lateinit field is set before any callback can run. Both fetch paths re-enable the
        // controls that getVerificationCode disabled. On success the image is read as Base64 text
        // from data.meta in the raw JSON. A missing data object makes optJSONObject return null,
        // so the chained call throws and lands in the same failure toast as a rejected response.
        authenticationGetDataInvoker = AuthenticationGetDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(result: BaseMessageReciver?) {
                Log.d(TAG, "authenticationGetDataInvoker checkAuthentication success")
                tvChangeVerificationCode.isClickable = true
                imageVerificationCode.isClickable = true
                    if (result != null && result.state) {
                        try {
                            var base64 = result.orginData.optJSONObject("data").optString("meta");
                            var bitmap = stringToBitmap(base64);
                            imageVerificationCode.setImageBitmap(bitmap)
                        } catch (exception: Exception) {
                            ToastUtil.show(this@AuthenticationActivity, "获取验证码失败")
                        }
                }else{
                        ToastUtil.show(this@AuthenticationActivity, "获取验证码失败")
                    }

            }

            override fun fault(result: Any?) {
                tvChangeVerificationCode.isClickable = true
                imageVerificationCode.isClickable = true
                ToastUtil.show(this@AuthenticationActivity, "获取验证码失败")
            }

        })

        // The confirm click disabled the button, so it is re-enabled here only if the field still
        // holds four characters. Result code 12358 carries check_authentication. True finishes the
        // activity; false leaves it open and toasts the server message.
        authenticationCheckDataInvoker = AuthenticationCheckDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(result: BaseMessageReciver?) {
                if(!TextUtils.isEmpty(edVerificationCode.text.toString())&&edVerificationCode.text.toString().length==4){
                    resetLoginButtonState(true);
                }
                var  intent = Intent()
                if(result!=null&& result.state){
                    intent.putExtra("check_authentication",true)
                    setResult(12358, intent)
                    finish()
                }else{
                    intent.putExtra("check_authentication",false)
                    setResult(12358, intent)
                    ToastUtil.show(this@AuthenticationActivity, result?.message)
                }


            }

            // A failed request records false but neither toasts nor finishes. The user stays on
            // the screen and can retry once the button is clickable again.
            override fun fault(result: Any?) {
                if(!TextUtils.isEmpty(edVerificationCode.text.toString())&&edVerificationCode.text.toString().length==4){
                    resetLoginButtonState(true);
                }
                val intent = Intent()
                intent.putExtra("check_authentication",false)
                setResult(12358, intent)

            }

        })
        tvChangeVerificationCode = findViewById(R.id.tv_change_verification_code)
        tvChangeVerificationCode.setOnClickListener {
            getVerificationCode()
        }
        imageVerificationCode = findViewById(R.id.image_verification_code)
        imageVerificationCode.setOnClickListener {
            getVerificationCode()
        }
        edVerificationCode = findViewById(R.id.et_verification_code_number)
        edVerificationCode.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Enables confirm when the text is exactly four characters long. Other lengths do not
            // disable it here. For example, typing "12345" after "1234" leaves it enabled, so only
            // a click or the call in onCreate turns it off.
            override fun afterTextChanged(editable: Editable?) {
                if(!TextUtils.isEmpty(edVerificationCode.text.toString())&&edVerificationCode.text.toString().length==4){
                resetLoginButtonState(true);
            }
            }

        })

        btConfirm = findViewById(R.id.bt_login)
        // Disabling first blocks a second submit until a check callback re-enables the button.
        btConfirm.setOnClickListener {
            resetLoginButtonState(false);
            checkVerificationCode()
        }

        // Confirm starts disabled until four characters are typed.
        resetLoginButtonState(false);

        getVerificationCode()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_authentication;
    }






    /**
     * mutate gives this button its own drawable state, so recolouring it does not change other
     * views that use login_button_bg. The resource must be a GradientDrawable: any other type
     * fails the cast, and a null drawable fails at bg!!.
     */
    fun resetLoginButtonState(ok :Boolean){
        var bg =  ContextCompat.getDrawable(this, R.drawable.login_button_bg)?.mutate() as GradientDrawable?
        if(!ok){
            bg!!.setColor(-0xd6765)
        }else{
            bg!!.setColor(-0x11beb9);
        }

        btConfirm.setBackground(bg)
        btConfirm.isClickable = ok

    }



    /**
     * Both refresh controls are disabled so repeated taps cannot stack requests; the fetch
     * callbacks turn them back on.
     */
    fun getVerificationCode(){
        tvChangeVerificationCode.isClickable = false
        imageVerificationCode.isClickable = false
        this.authenticationGetDataInvoker.getAuthentication(this);
    }

    /**
     * Sends the raw text whatever its length, relying on confirm being clickable only after four
     * characters are entered.
     */
    fun checkVerificationCode(){
        this.authenticationCheckDataInvoker.checkAuthentication( edVerificationCode.text.toString(),this)
    }

    /**
     * Returns null instead of throwing when the text is not valid Base64, because the decode
     * exception is caught. BitmapFactory also returns null for bytes that are not an image, so
     * callers can receive null in both cases.
     */
    fun stringToBitmap(string: String): Bitmap? {
        // 将字符串转换成Bitmap类型
        var bitmap: Bitmap? = null
        try {
            var bitmapArray: ByteArray? = null
            bitmapArray = Base64.decode(string, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

}
