/*
 * Fills the AuthActivity form from an author's stored self-media profile: the matching business
 * type label, avatar, nickname, descriptions, and company and operator details. It also registers
 * a SubscribeItemsObserver on the view model's subscribeItems, bound to the activity's lifecycle
 * and given this observer plus the same response.
 */
package com.fenralia.app.appfactory.activity.auth

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fenralia.app.appfactory.R
import com.lanmelor.details.been.info.SelfMediaInfoMode

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SelfMediaInfoObserver(override val activity: AuthActivity) : Observer<SelfMediaInfoMode>, AuthActivityOnNext {
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Errors are dropped, leaving the form unfilled.
     */
    override fun onError(e: Throwable) {
    }

    override fun onNext(t: SelfMediaInfoMode) {
        // Skipped when the activity has no business list; tv_type then keeps its text and tag.
        activity.business?.apply {
            // Pick the business type whose id matches the author's current type
            val bus = firstOrNull { it.authorTypeId.trim() == t.data?.meta?.attribute?.authorTypeId?.trim() }
            // A null authorTypeId on the profile never matches, since each list entry yields a
            // non-null trimmed string.
            bus?.apply {
                activity.findViewById<TextView>(R.id.tv_type).text = authorTypeName
                // The tag holds the matched type's position in business; with no match neither
                // text nor tag changes.
                activity.findViewById<TextView>(R.id.tv_type).tag = if(indexOf(bus)>=0) indexOf(bus) else null
            }
        }

        Glide.with(activity).load(t.data?.meta?.userImage).into(activity.findViewById<CircleImageView>(R.id.image_user_icon))
        activity.findViewById<TextView>(R.id.tv_user_nick_name).text = t.data?.meta?.userNickName
        // Missing profile fields reach setText as null, which shows an empty field.
        activity.findViewById<EditText>(R.id.ed_introduction).setText(t.data?.meta?.description)
        activity.findViewById<EditText>(R.id.ed_description).setText(t.data?.meta?.attribute?.depiction)

        activity.authViewModel?. subscribeItems ?.observe(activity, SubscribeItemsObserver(this, t))

        activity.findViewById<EditText>(R.id.ed_company_name).setText(t.data?.meta?.attribute?.companyName)
        activity.findViewById<EditText>(R.id.ed_company_address).setText(t.data?.meta?.attribute?.companyAddress)

        activity.findViewById<EditText>(R.id.ed_org_code).setText(t.data?.meta?.attribute?.creditCode)
        activity.findViewById<EditText>(R.id.ed_operator_name).setText(t.data?.meta?.attribute?.realName)
        activity.findViewById<EditText>(R.id.ed_identification_number).setText(t.data?.meta?.attribute?.idCard)
        activity.findViewById<EditText>(R.id.ed_phone_number).setText(t.data?.meta?.attribute?.realPhone)
        activity.findViewById<EditText>(R.id.ed_email).setText(t.data?.meta?.attribute?.authorEmail)

        activity.findViewById<ImageView>(R.id.image_letter).setImageResource(R.drawable.auth_letter)
    }

    override fun onComplete() {
    }
}
