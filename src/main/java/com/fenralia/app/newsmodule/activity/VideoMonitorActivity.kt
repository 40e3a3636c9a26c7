/*
 * Hosts a VideoMonitorFragment in the container, with a "showBack" argument set to true. A fresh
 * fragment is added only on first creation. Callers start it through the companion startActivity,
 * which passes a title extra.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.videomonitor.VideoMonitorFragment

class VideoMonitorActivity : BaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_video_monitor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val exTitle = intent.getStringExtra("title")

        // When the state is being restored, the FragmentManager has already re-added the fragment,
        // so adding another here would duplicate it.
        if (savedInstanceState != null) return
        val supperFragment = supportFragmentManager
        val transaction = supperFragment.beginTransaction()
        val fragment = VideoMonitorFragment()
        Bundle().apply {
            putBoolean("showBack", true)
            fragment.arguments = this
        }
        transaction.add(R.id.container, fragment)
        // Commits immediately so the fragment exists by the time onCreate finishes.
        transaction.commitNowAllowingStateLoss()
    }

    companion object {
        fun startActivity(
            context: Context,
            title: String
        ) {

            Intent().run {
                setClass(context, VideoMonitorActivity::class.java)
                putExtra("title", title)
                context.startActivity(this)
            }
        }
    }
}
