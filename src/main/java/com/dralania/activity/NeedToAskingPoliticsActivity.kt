/*
 * Hosts a letter-writing fragment and configures it from the launching intent. The companion
 * helpers put a CatalogItem under NavigateArg. They also add either plain extras (title,
 * targetDepartment, needInvokeContentListApi) or the object_politics type with an optional
 * PoliticsAuthorItem. onCreate derives the title from the catalog's politics type and restyles the
 * title bar. It then lets buildFragment choose the fragment subclass from the type extra and adds
 * that fragment to frame_content.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.fragment.NavNeedToAskingPoliticsFragment
import com.dralania.fragment.NeedToAskingPoliticsFragment
import com.dralania.model.filter.PoliticsAuthorItem

/*获取入口参数
						* title:页面标头
						*           needInvokeContentListApi:是否要加载列表(true是要加载，false不加载)
						*/
/*
						* NeedToAskingPoliticsActivity.type=object_politics
						* android.intent.action.ATTACH_DATA=PoliticsAuthorItem
						*/
class NeedToAskingPoliticsActivity : BaseBackActivity() {
    /**
     * Holds the fragment added in onCreate and stays null until then.
     */
    var fragment: NeedToAskingPoliticsFragment? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_need_to_asking
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navigate: CatalogItem = intent.getParcelableExtra(NavigateArg)
        // Because && binds tighter than ||, type 4 or 5 gets one of two fixed titles. Every other
        // type builds the title from a string resource and the catalog's politics_identification.
        if (navigate != null && navigate.politics_type == 4 || navigate?.politics_type == 5) {
            if (navigate.politics_type == 4) {
                title = "给书记写信"
            } else {
                title = "给专员写信"
            }
        }else{
            title = resources.getString(R.string.iwant_ask_politic, navigate.politics_identification)

        }

        // The title bar text is set to normal weight, without font padding, at the dimen20sp size
        // in pixels.
        mTitlebar_name?.let {
            it.paint.isFakeBoldText = false
            it.includeFontPadding = false
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                    R.dimen.dimen20sp
                ).toFloat()
            )
        }

        val fragmentManager = supportFragmentManager
        var transition = fragmentManager.beginTransaction()
        fragment = buildFragment(navigate)
        transition.add(R.id.frame_content, fragment!!)
        // Committing now adds the fragment synchronously, so it is attached before onCreate
        // returns. The state-loss variant does not throw if state has already been saved.
        transition.commitNowAllowingStateLoss()
    }

    private fun buildFragment(navigate: CatalogItem?): NeedToAskingPoliticsFragment {
        // The object_politics branch passes the catalog, the PoliticsAuthorItem and a fixed false
        // for needInvokeContentListApi. It does not read the title or targetDepartment extras.
        return if (OBJECT_POLITICS == intent.getStringExtra(TYPE)) {
            val fragment = NavNeedToAskingPoliticsFragment()
            val bundle = Bundle()
            bundle.putParcelable("catalog", navigate)
            bundle.putBoolean("needInvokeContentListApi", false)
            bundle.putParcelable(
                Intent.ACTION_ATTACH_DATA,
                intent.getParcelableExtra<PoliticsAuthorItem>(
                    Intent.ACTION_ATTACH_DATA
                )
            )
            fragment.arguments = bundle
            fragment
        } else {
            val title = intent.getStringExtra("title")
            val fragment = NeedToAskingPoliticsFragment()
            val bundle = Bundle()
            bundle.putParcelable("catalog", navigate)
            // An empty or missing targetDepartment falls back to the catalog's catid. For example,
            // an empty id with catid 12 sends 12.
            val targetDepartment = intent.getStringExtra("targetDepartment")
            bundle.putString(
                "targetDepartment", if (TextUtils.isEmpty(targetDepartment)) {
                    navigate?.catid
                } else {
                    targetDepartment
                }
            )
            // The list flag defaults to true when the extra is absent.
            bundle.putBoolean(
                "needInvokeContentListApi",
                intent.getBooleanExtra("needInvokeContentListApi", true)
            )
            bundle.putString("title", title)
            fragment.arguments = bundle
            fragment
        }
    }

    override fun setRootViewBackground() {
        // 0xfff5f5f5 is an opaque light grey.
        mRootView.setBackgroundColor(0xfff5f5f5.toInt())
    }

    companion object {
        const val NavigateArg: String = "NavigateArg"
        const val OBJECT_POLITICS: String = "object_politics"
        const val TYPE: String = "type"

        /* 打开写信页面，id 作为 targetDepartment 传入 */
        @JvmStatic
        fun startActivity(
            context: Context,
            title: String,
            mediaAuthorId: String,
            id: String,
            needInvokeContentListApi: Boolean = true,
            navigate: CatalogItem
        ) {
            val intent = Intent(context, NeedToAskingPoliticsActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("targetDepartment", id)
            intent.putExtra(NavigateArg, navigate)
            intent.putExtra("needInvokeContentListApi", needInvokeContentListApi)
            context.startActivity(intent)
        }

        /* 重载方法，默认加载列表 */
        @JvmStatic
        fun startActivity(
            context: Context, title: String, mediaAuthorId: String, id: String,
            item: CatalogItem
        ) {
            // The navigate argument must be named because it follows the defaulted
            // needInvokeContentListApi parameter.
            startActivity(
                context, title, mediaAuthorId, id,
                navigate = item
            )
        }

        /* 以 object_politics 类型打开，附带 PoliticsAuthorItem */
        @JvmStatic
        fun startActivityWithObjectPolitics(
            context: Context,
            politicsAuthorItem: PoliticsAuthorItem?,
            navigate: CatalogItem
        ) {
            val intent = Intent(context, NeedToAskingPoliticsActivity::class.java)
            intent.putExtra(TYPE, OBJECT_POLITICS)
            intent.putExtra(NavigateArg, navigate)
            intent.putExtra(Intent.ACTION_ATTACH_DATA, politicsAuthorItem)
            context.startActivity(intent)
        }

        /* 重载方法，不带 PoliticsAuthorItem */
        @JvmStatic
        fun startActivityWithObjectPolitics(context: Context, item: CatalogItem) {
            // Sends a null PoliticsAuthorItem, so the fragment receives null under
            // ACTION_ATTACH_DATA.
            startActivityWithObjectPolitics(context, null, item)
        }
    }
}
