/*
 * Hosts PoliticsMediaNumberTypeListFragmentV2 for a CatalogItem passed under the "NavigateArgs"
 * key. The launcher uses a flag to decide whether the caller waits for a result. onCreate formats
 * the title from the item and copies the item and the same flag into the fragment's arguments.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.fragment.PoliticsMediaNumberTypeListFragmentV2

class PoliticsObjectListActivity : BaseBackActivity() {


    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_object_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        val naviArg = intent.getParcelableExtra("NavigateArgs") as CatalogItem
        setTitle(resources.getString(R.string.politics_objects, naviArg.politics_identification))
        val beginTransaction = supportFragmentManager.beginTransaction()
        val fragment = PoliticsMediaNumberTypeListFragmentV2()
        val arg = Bundle()
        arg.putParcelable("NavigateArgs", naviArg)
        // The flag is forwarded so the fragment sees which launch mode was used. It is false when
        // the extra is missing.
        arg.putBoolean("IsStep1Choose", intent.getBooleanExtra("IsStep1Choose", false))
        fragment.arguments = arg;


        beginTransaction.replace(
            R.id.frame_content, fragment
        )
        // Unlike commitNow, this only schedules the transaction, so the fragment is not attached
        // yet when onCreate returns.
        beginTransaction.commitAllowingStateLoss()

    }

    companion object {

        /**
         * This is the request code callers match in onActivityResult. It is used only when
         * isFirstStepChoose is false.
         */
        const val REQUEST_CODE = 12306;

        @JvmStatic
        fun startChoosePoliticsObject(
            context: Activity,
            navigate: CatalogItem,
            isFirstStepChoose: Boolean = false
        ) {
            val intent = Intent(context, PoliticsObjectListActivity::class.java)
            intent.putExtra("IsStep1Choose", isFirstStepChoose)
            intent.putExtra("NavigateArgs", navigate)
            // For example, isFirstStepChoose = true starts the screen plainly and no result comes
            // back. false calls startActivityForResult with 12306.
            if (isFirstStepChoose) {
                context.startActivity(intent)
            } else {
                context.startActivityForResult(intent, REQUEST_CODE)
            }
        }
    }


}
