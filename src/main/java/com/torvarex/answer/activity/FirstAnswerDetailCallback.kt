/*
 * Handles the response to the first answer fetch. A non-empty result becomes a page in the
 * activity's dataList, is shown in answerView at the current position and, when it has a second
 * entry, starts the prefetch of the next page.
 */
package com.torvarex.answer.activity

import android.view.View

import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerDetailEntityResult
import kotlinx.android.synthetic.main.activity_answer_detail.*

class FirstAnswerDetailCallback(private val activity: AnswerDetailActivity) : AnswerDataInvoker.AnswerDetailCallBack {

    override fun onDetailSuccess(data: AnswerDetailEntityResult?) {
        if (data != null && data.state){
            val metaData = data.data.meta
            if (metaData != null ){

                if (metaData.isNotEmpty()){
                    activity.dataList.add(metaData)
                    activity.answerView.setData(activity.position , metaData)

                    if (metaData.size > 1){
                        activity.getAnswerDetail(metaData[1].id)
                    }
                }

                // Hides the loading view half a second later whenever meta is non-null, even if
                // empty; an error or failed state leaves it showing.
                activity.answerView.postDelayed(Runnable {

                    activity.mLoadingView.visibility = View.GONE

                } , 500)
            }
        }
    }
    override fun onDetailError() {

    }
}
