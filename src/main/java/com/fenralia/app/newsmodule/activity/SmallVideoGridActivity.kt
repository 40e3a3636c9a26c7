/*
 * Shows a grid of small videos by hosting a single SmallVideoNewsListFragment. The title comes
 * from the "title" extra, with a string resource as the fallback. All intent extras are passed
 * through as the fragment's arguments. The companion startActivity is the entry point that puts
 * the title, catalog id and catalog item into the intent.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment

class SmallVideoGridActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_small_video_grid
    }

    var fragment: SmallVideoNewsListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val exTitle = intent.getStringExtra("title")
        // An empty or missing "title" extra falls back to the small_video string.
        title = if (TextUtils.isEmpty(exTitle)) resources.getString(R.string.small_video) else exTitle

        // Restyles the title bar text as non-bold, without font padding, at a fixed pixel size
        // taken from dimen20sp.
        mTitlebar_name?.let {
            val tp = it.paint
            tp.isFakeBoldText = false
            mTitlebar_name.setIncludeFontPadding(false)
            mTitlebar_name.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.dimen20sp).toFloat()
            )
        }
        val supperFragment = supportFragmentManager
        // After recreation the FragmentManager has already restored the fragment, so the existing
        // one is reused and no second copy is added.
        fragment = supperFragment.findFragmentById(R.id.baoliao_container) as? SmallVideoNewsListFragment
        if (fragment != null) return
        val transaction = supperFragment.beginTransaction()
        fragment = SmallVideoNewsListFragment()
        // The fragment reads its data, such as "id" and "catalog", from the same keys that
        // startActivity puts into the intent.
        fragment!!.arguments = intent.extras
        transaction.add(R.id.baoliao_container, fragment!!)
        // Commits synchronously, so the fragment is attached before onCreate returns.
        transaction.commitNowAllowingStateLoss()

    }

    companion object {
        fun startActivity(
            context: Context,
            title: String?,
            catalogId: String?,
            catalogItem: CatalogItem
        ) {

            Intent().run {
                setClass(context, SmallVideoGridActivity::class.java)
                putExtra("title", title)
                putExtra("id", catalogId)
                // The cast selects the Parcelable overload of putExtra for the catalog item.
                putExtra("catalog", catalogItem as Parcelable)
                context.startActivity(this)
            }


        }
    }
}
