/*
 * Shows a screen hosting a ZhiHuFragment under a caller-chosen title. startActivity puts the title
 * into the Intent. onCreate reads it back, uses a fixed default title when it is null or empty,
 * and on first creation passes all Intent extras, title included, to the fragment as its
 * arguments.
 */
package com.torvarex.answer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.torvarex.answer.fragment.ZhiHuFragment
import com.google.android.answer.R
import com.fenralia.app.model.activity.BaseBackActivity

class MyZhiHuActivity: BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_my_zhi_hu
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true
    }

    companion object{
        fun startActivity(context:Context,title:String){
            val it = Intent()
            it.setClass(context,MyZhiHuActivity::class.java)
            it.putExtra("title", title)
            context.startActivity(it)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")

        setTitle(if(TextUtils.isEmpty(title))"我的问答" else title)

        // When restoring, the fragment manager brings back the earlier fragment, so adding one
        // again would stack a duplicate.
        if (savedInstanceState != null) return
        val manager = supportFragmentManager
        val ft = manager.beginTransaction()
        val fragment = ZhiHuFragment()
        fragment.arguments = intent.extras
        ft.add(R.id.container, fragment)
        ft.commitNowAllowingStateLoss()
    }
}
