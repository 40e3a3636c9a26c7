/*
 * Hosts an AnswerFragmentForList with its cancel option on, added only on first creation.
 */
package com.torvarex.answer.activity

import android.os.Bundle

import com.torvarex.answer.fragment.AnswerFragmentForList
import com.google.android.answer.R
import com.fenralia.app.model.activity.BaseBackActivity

class QuestionSearchActivity: BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_question_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored activity already has its fragment back from the fragment manager.
        if (savedInstanceState != null) return

        val manager = supportFragmentManager
        val ft = manager.beginTransaction()
        val fragment = AnswerFragmentForList()
        fragment.showCancel()
        val arg = Bundle()
        // Unlike the showCancel() call above, this argument is kept when the system re-creates the
        // fragment.
        arg.putBoolean("showCancel", true)
        fragment.arguments = arg
        ft.add(R.id.container, fragment)
        ft.commitNowAllowingStateLoss()
    }
}
