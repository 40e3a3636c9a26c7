/*
 * Shows one of three documents (user agreement, privacy policy or account-deletion notice), chosen
 * by the int "type" extra. onCreate sets the matching title and places
 * UserAgreementFragment.getInstance(type) in frame_content, so the fragment decides what content
 * is loaded. The companion's startActivity builds the intent with that extra and can target
 * another activity class.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.user.agreement.UserAgreementFragment
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import kotlin.jvm.JvmStatic

/**
 * 用户协议
 */
class UserAgreementDetailActivity : BaseSignActivity() {


    val errorContent: String = "<div style=\" text-align:center;\">加载数据出错，请退出重新进入查看</div>"


    var tvTitle: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvTitle = findViewById(R.id.tv_title)
        // A missing extra defaults to 0, TYPE_USER_AGREEMENT. An unknown type leaves the title
        // from the layout unchanged but still creates the fragment with that type.
        val type = intent.getIntExtra(Companion.type, 0)
        when(type) {
            TYPE_USER_AGREEMENT->{
                // Server config can rename the user agreement; an empty name falls back to 用户服务协议.
                val statement_name =
                        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name
                if(TextUtils.isEmpty(statement_name)){
                    tvTitle?.setText("用户服务协议")
                }else{
                    tvTitle?.setText(statement_name)
                }
            }
            TYPE_PRIVACY_POLICY -> {
                tvTitle?.setText("隐私政策")
            }
            TYPE_LOGOUT_ACCOUNT -> {
                tvTitle?.setText("注销须知")
            }
        }

        val fragment = UserAgreementFragment.getInstance(type)
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_content, fragment)
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, but that transaction is then missing from the saved state.
        transaction.commitAllowingStateLoss()
    }

    override fun getLayoutResID(): Int = R.layout.activity_user_agreement_detail;
    companion object {
        const val type: String = "type";
        const val TYPE_USER_AGREEMENT = 0
        const val TYPE_PRIVACY_POLICY = 1
        const val TYPE_LOGOUT_ACCOUNT = 2

        @JvmStatic
        fun startActivity(context: Context, type: Int, activityClass: Class<*> = UserAgreementDetailActivity::class.java) {
            val intent = Intent(context, activityClass)
            intent.putExtra(Companion.type, type)
            context.startActivity(intent)
        }
    }
}
