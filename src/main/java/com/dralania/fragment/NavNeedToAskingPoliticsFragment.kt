/*
 * Navigation-hosted variant of NeedToAskingPoliticsFragment with its own layout and top padding
 * from navPaddingTopMatch once the view exists. The chosen politics object is shown by name in
 * mTvAskingPoliticsObjectName, and its authorId goes into platid. A selection can come from the
 * fragment arguments under Intent.ACTION_ATTACH_DATA in initOther, or from
 * PoliticsObjectListActivity's result in onActivityResult. The image_close button clears both
 * values, and a text watcher switches its icon depending on whether the name field holds text.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.newsmodule.R
import com.dralania.activity.PoliticsObjectListActivity
import com.dralania.model.filter.PoliticsAuthorItem

class NavNeedToAskingPoliticsFragment : NeedToAskingPoliticsFragment() {

    override fun getLayoutResID(): Int = R.layout.fragment_nav_need_to_asking_polotics

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch()
    }

    override fun initView() {
        super.initView()
        mTvAskingPoliticsObjectName?.setText("")

        val imageClose: ImageView = findViewById(R.id.image_close)
        imageClose.visibility = View.VISIBLE
        imageClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clears only when the field or platid holds something. Clearing the text makes
                // the watcher below switch the icon back to ic_right.
                if (!TextUtils.isEmpty(mTvAskingPoliticsObjectName!!.text) || !TextUtils.isEmpty(platid)) {
                    mTvAskingPoliticsObjectName?.setText("")
                    platid = ""
                }
            }
        })
        mTvAskingPoliticsObjectName?.apply {
            // Shows a prompt built from catalogItem's politics_identification. This runs before
            // the watcher is attached, so it does not change the icon.
            setText(
                    context.resources.getString(
                            R.string.please_choose_politic_object,
                            catalogItem?.politics_identification))

        }
        // Any non-empty text shows the close icon, including the prompt text. An empty field shows
        // ic_right.
        mTvAskingPoliticsObjectName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (mTvAskingPoliticsObjectName!!.text.toString().length > 0) {
                    imageClose.setImageResource(R.drawable.close)
                } else {
                    imageClose.setImageResource(R.drawable.ic_right)
                }
            }

        })

        findViewById<View>(R.id.linear_asking_politics_title)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Both values are force-unwrapped, so this throws if the fragment is
                        // detached or catalogItem is null.
                        PoliticsObjectListActivity.startChoosePoliticsObject(
                                activity!!, catalogItem!!)
                    }
                })
    }

    override fun initOther() {
        super.initOther()
        // A preselected object passed in the arguments replaces the prompt and sets platid.
        val item = fragmentArguments.getParcelable<PoliticsAuthorItem>(
                Intent.ACTION_ATTACH_DATA
        )
        if (item != null) {
            mTvAskingPoliticsObjectName?.setText(item.userName)
            platid = item.authorId
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only PoliticsObjectListActivity.REQUEST_CODE with data is handled here; every other result goes to the base
        // class.
        if (requestCode == PoliticsObjectListActivity.REQUEST_CODE && data != null) {
            // resultCode is not checked. A missing item leaves the current name and platid
            // unchanged.
            val item =
                    data.getParcelableExtra<PoliticsAuthorItem>(PoliticsMediaNumberTypeListFragmentV2.SELECT_MEDIA_TYPE)
            if (item != null) {
                mTvAskingPoliticsObjectName?.setText(item.userName)
                platid = item.authorId
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
