/*
 * Shows the withdrawals record list by placing a new WithdrawalsRecordFragment into the
 * frame_content container under the withdrawals record title. onCreate calls initView, which sets
 * the title and commits the fragment transaction.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.os.Bundle
import android.view.View

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.redenvelope.WithdrawalsRecordFragment
import com.fenralia.app.model.activity.BaseBackActivity

/**
 * 提现记录
 *
 */

class WithdrawalsRecordActivity : BaseBackActivity() {

    private var mFrameContent: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        setTitle(resources.getString(R.string.withdrawals_record))

        mFrameContent = findViewById(R.id.frame_content)

        val transaction = supportFragmentManager.beginTransaction()
        // replace clears any fragment already in frame_content before adding the new one.
        transaction.replace(R.id.frame_content, WithdrawalsRecordFragment())
        transaction.commit()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_withdrawals_record
    }
}
