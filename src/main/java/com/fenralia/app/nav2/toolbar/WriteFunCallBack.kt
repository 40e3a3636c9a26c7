/*
 * Handles a choice from the write bottom sheet. It loads the app's server config, user token and
 * app resources into the shared DataBridge and HttpUtil state, then starts the activity for the
 * chosen position. This setup runs on every choice before the launch, so the started screen finds
 * hosts, token, tenant, signing key and app id set. Position 0 opens the editor, 1 photo groups, 2
 * video, 3 the draft box, 4 the draft box with CONTROL_ARTICLE set to true; any other position
 * only does the setup.
 */
package com.fenralia.app.nav2.toolbar

import android.content.Intent
import com.talberio.assistantwrite.ui.AssistantPhotoGroupActivity
import com.talberio.assistantwrite.ui.AssistantVideoActivity
import com.talberio.assistantwrite.ui.DraftBoxActivity
import com.talberio.assistantwrite.utils.HttpUtil
import com.talberio.repository.util.DataBridge
import com.talberio.tools.EditorActivity
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.WriteBottomSheetDialog

class WriteFunCallBack(
    val parent: WriteClickListener,
    val userInfo: UserInfo
) : WriteBottomSheetDialog.FunCallBack {

    override fun onFun(position: Int) {
        val appServerConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo =
            AppFactoryGlobalConfig.getAppServerConfigInfo(
                parent.parent.bar.context
            )

        DataBridge.setApiHost(
            appServerConfigInfo.convergent
        )
        DataBridge.setSpider(
            appServerConfigInfo.spider
        )
        DataBridge.setVms(
            appServerConfigInfo.vms
        )
        DataBridge.setTop_color(
            appServerConfigInfo.content_show_top_color
        )
        // This color can be replaced just below by a custom navigation color.
        DataBridge.setColor(
            appServerConfigInfo.color
        )

        // The config is fetched again here; the custom color replaces the one above only if it is
        // non-empty and starts with "#", so "#FF0000" wins while "red" or "" keeps the config
        // color.
        val customNavigateBgColor =   AppFactoryGlobalConfig.getAppServerConfigInfo(
            parent.parent.bar.context
        ).customDetailNavigateBgColor
        if (customNavigateBgColor.isNullOrEmpty().not()
            && customNavigateBgColor.startsWith("#")
        ) {
            DataBridge.setColor(customNavigateBgColor)
        }

        DataBridge.setBar_text_color("0")

        DataBridge.setAccess_token(
            userInfo.access_token
        )
        DataBridge.setPARAM_TENANTID(
            parent.parent.bar.resources.getString(R.string.tenantid)
        )
        DataBridge.setSIGN_SALT(
            parent.parent.bar.resources.getString(R.string.httprequest_encrypt_key)
        )
        // The API version is a fixed string, not read from config.
        DataBridge.setPARAM_API_VERSION("3.0.9")
        DataBridge.setAppfac_app_id(
            parent.parent.bar.resources.getString(R.string.app_id)
        )
        DataBridge.setSpider_user_id(
            userInfo.spider_userid

        )

        // These copies come after the setters, so HttpUtil gets the vms and spider hosts just set
        // from config.
        HttpUtil.vmsHost = DataBridge.getVms()
        HttpUtil.spiderHost = DataBridge.getSpider()

        // initHost runs after every setter above, so it sees the full set of values.
        DataBridge.initHost()


        when (position) {
            0 -> {
                val intent =
                    Intent(parent.parent.bar.context, EditorActivity::class.java)
                parent.parent.bar.context.startActivity(intent)
            }
            1 -> {
                val intent = Intent(
                    parent.parent.bar.context,
                    AssistantPhotoGroupActivity::class.java
                )
                parent.parent.bar.context.startActivity(intent)
            }
            2 -> {
                val intent = Intent(
                    parent.parent.bar.context,
                    AssistantVideoActivity::class.java
                )
                parent.parent.bar.context.startActivity(intent)
            }
            3 -> {
                val intent =
                    Intent(parent.parent.bar.context, DraftBoxActivity::class.java)
                parent.parent.bar.context.startActivity(intent)
            }
            4 -> {
                val intent =
                    Intent(parent.parent.bar.context, DraftBoxActivity::class.java)
                // The extra is the only difference from position 3, which opens the same draft box
                // without it.
                intent.putExtra("CONTROL_ARTICLE", true)
                parent.parent.bar.context.startActivity(intent)
            }
        }
    }

}
