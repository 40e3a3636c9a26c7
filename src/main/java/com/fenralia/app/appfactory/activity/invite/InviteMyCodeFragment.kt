/*
 * Shows the signed-in user's invitation code and a QR image, and lets the user share an invite
 * link through a popup grid of share targets. newInstance stores the QR image address and the base
 * share URL in the arguments, and onCreateView reads them back. onCreateView then builds an
 * ArticleItem whose title, summary, logo and URL describe the invite, and wires up the share
 * button. initShare prepares the popup before the button can be clicked, and the popup reports
 * taps to onItemClick, which passes the tapped position and the prepared ArticleItem on to
 * ShareGridClickUtil.
 */
package com.fenralia.app.appfactory.activity.invite

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.views.NetImageViewE
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.fenralia.app.user.model.UserInfo
import java.net.URLEncoder

class InviteMyCodeFragment : Fragment(), AdapterView.OnItemClickListener {


    var ass_image: NetImageViewE?= null
    var share_qrcode: String?= null
    var share_url: String?= null
    var inviteCode:TextView?= null
    var articleItem: ArticleItem?= null
    var share: View?= null
    companion object {
        /**
         * Both values go into the fragment arguments rather than fields, so they survive when the
         * system recreates the fragment. Either value may be null.
         */
        fun newInstance(share_qrcode: String?, share_url: String?) =
            InviteMyCodeFragment().apply {
                arguments = Bundle().apply {
                    putString("share_qrcode", share_qrcode)
                    putString("share_url", share_url)
                }
            }
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_invite_my_code, container, false)
        ass_image = rootView.findViewById(R.id.ass_image)
        inviteCode = rootView.findViewById(R.id.inviteCode)
        share = rootView.findViewById(R.id.share)
        // The fields stay null when the fragment was created without newInstance, because there
        // are then no arguments to read.
        share_qrcode = arguments?.getString("share_qrcode")
        share_url = arguments?.getString("share_url")
        ass_image?.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground()
        ass_image?.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        ass_image?.setDefaultRes()
        ass_image?.load(share_qrcode)
        articleItem = ArticleItem()
        var app_title =     AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext()).app_title
        var app_summary =     AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext()).app_summary
        // TextUtils.isEmpty treats null as empty, so a missing server title also falls back to the
        // app_name string.
        if (TextUtils.isEmpty(app_title)){
            articleItem?.setTitle(getString(R.string.app_name))
        } else {
            articleItem?.setTitle(app_title)
        }
        if (TextUtils.isEmpty(app_summary)){
            // An empty or null server summary is replaced by a whitespace-only string (a space and
            // a tab), not an empty one.
            articleItem?.setSummary(" \t")
        } else {
            articleItem?.setSummary(app_summary)
        }
        var userInfo =  UserInfo.getUserInfo(requireContext());
        inviteCode?.text = userInfo.invitationCode
        // The QR image address also serves as the logo of the shared item.
        articleItem?.setLogo(share_qrcode)
        // Append the query parameters with "&" if the share url already has a query string
        var url = (if (share_url.toString().contains("?")) "&" else "?")
        // For example, a share_url of "site/invite?from=app" becomes
        // "site/invite?from=app&appName=…&invitationCode=…&phoneNumber=…". Each value is UTF-8
        // URL-encoded, so spaces or '&' inside a value cannot split the query.
        articleItem?.setUrl("${share_url}${url}appName=${
            URLEncoder.encode(
                getString(
                    R.string.app_name
                ), "UTF-8"
            )
        }&invitationCode=${URLEncoder.encode(userInfo.invitationCode, "UTF-8")}&phoneNumber=${URLEncoder.encode(userInfo.mobile,"UTF-8")}")
        share?.visibility = View.VISIBLE
        share?.setOnClickListener {
            // sharePopGridWindow is only created in initShare, which runs before onCreateView
            // returns, so it is already set by the time any click arrives.
            sharePopGridWindow?.show(rootView)
        }
        // The tint colour replaces the fill of the share button's background.
        var tint = DefaultBgUtil.getTintColor(requireContext())
        (share?.background as GradientDrawable).setColor(tint)
        initShare()
        return rootView
    }

    /**
     * This field and shareGridDataUtil are assigned only in initShare, so both are null until
     * onCreateView has run.
     */
    var sharePopGridWindow: SharePopGridWindow?= null

    var shareGridDataUtil: ShareGridDataUtil? = null


    /**
     * Builds the base share grid and drops the Comment, Collection and Likes entries. The trimmed
     * list is what the popup shows.
     */
    protected fun initShare() {
        shareGridDataUtil = SBShareUtils()
        sharePopGridWindow = SharePopGridWindow(requireContext())
        // Registering this fragment as the listener routes every grid tap to onItemClick.
        sharePopGridWindow!!.setShareGirdListener(this)
        shareGridDataUtil?.initBaseShareGridData(requireContext())
        shareGridDataUtil?.removeGridItem(ShareGridDataUtil.Comment)
        shareGridDataUtil?.removeGridItem(ShareGridDataUtil.Collection)
        shareGridDataUtil?.removeGridItem(ShareGridDataUtil.Likes)
        sharePopGridWindow!!.setShareGridAdaptorData(shareGridDataUtil!!.BaseShareGridData)
    }

    /**
     * A fresh, empty CatalogItem is created on each tap. The view and id are ignored, and pos
     * indexes the trimmed grid held by shareGridDataUtil.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        val catalogItem = CatalogItem()
        ShareGridClickUtil.ShareGridClickHandle(
            shareGridDataUtil,
            pos,
            articleItem,
            catalogItem,
            requireActivity(),
            null
        )
    }
}
