/*
 * Opens a list screen for one CatalogItem. The static launcher packs the item and the optional
 * author, title, user-centre flag and controller into Intent extras. onCreate reads them back,
 * hands them to a PoliticsListFragment in the newsContentFragment container, and then picks the
 * title. Start the screen through startActivity, or supply the same extra keys, because onCreate
 * casts the NavigateArg extra straight to CatalogItem.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.controller.IPoliticListController
import com.dralania.fragment.PoliticsListFragment

class PoliticsListActivity : BaseBackActivity() {


    override fun getLayoutResID(): Int {
        return R.layout.aappfactory_collectionlistactivity
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun startActivity(
            context: Context, title: String? = "", mediaAuthorId: String? = null,
            mediaAuthorName: String? = null, fromUserCenter: Boolean = false,
            controller: IPoliticListController? = null, navigate: CatalogItem
        ) {
            val intent = Intent(context, PoliticsListActivity::class.java)
            intent.putExtra(NavigateArg, navigate)
            intent.putExtra("CURRENT_AUTHORID", mediaAuthorId)
            intent.putExtra("title", title)
            intent.putExtra("MEDIA_AUTHOR_NAME", mediaAuthorName)
            intent.putExtra("FROM_USER_CENTER", fromUserCenter)
            // onCreate reads this back with getParcelableExtra, and reads the other extras by the
            // same literal keys. Renaming a key here without renaming it there silently yields
            // null or false.
            intent.putExtra("CONTROLLER", controller)
            context.startActivity(intent)
        }

        const val NavigateArg = "NavigateArg"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navigateArg = intent.getParcelableExtra(NavigateArg) as CatalogItem
        // The arguments follow newInstance's parameter order. FROM_USER_CENTER falls back to false
        // when the extra is absent.
        val fragment = PoliticsListFragment.newInstance(
            intent.getStringExtra("CURRENT_AUTHORID"),
            intent.getStringExtra("MEDIA_AUTHOR_NAME"),
            intent.getBooleanExtra("FROM_USER_CENTER", false),
            intent.getParcelableExtra("CONTROLLER") as IPoliticListController?,
            navigateArg
        )

        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.newsContentFragment, fragment)
        beginTransaction.show(fragment)
        // The commit runs synchronously, so the fragment is attached before onCreate continues.
        // The state-loss variant does not throw if state was already saved.
        beginTransaction.commitNowAllowingStateLoss()


        val title = intent.getStringExtra("title");
        // TextUtils.isEmpty treats both null and "" as empty. The launcher's default title ""
        // therefore leads to the politci_list string, formatted with the item's
        // politics_identification.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title)
        } else {
            setTitle(
                resources.getString(
                    R.string.politci_list,
                    navigateArg.politics_identification
                )
            )
        }
    }
}
