/*
 * Holds a follow button for one self-media record. Clicks on a visible item either start login or
 * ask the controller to follow or unfollow, and the controller's callback writes the result back
 * to the record and swaps the button background. pageRecord must be set before a click for the
 * request to carry a user id.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion
import com.lanmelor.utils.SelfMediaAttentionController

class CptSwitchItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) ,View.OnClickListener,
    SelfMediaAttentionController.AttentionStatusListener {
    var imageSwitcher:ViewFlipper = itemView.findViewById(R.id.imageSwitcher)
    var textSwitcher:ViewFlipper = itemView.findViewById(R.id.textSwitcher)
    var attention:View = itemView.findViewById(R.id.attention)
    var pageRecord:PageRecords? = null
    var spiderUtil = SelfMediaAttentionController(itemView.context,this)

    init {
        attention.setOnClickListener(this)
    }
    override fun onSuccess(status: Boolean) {
        pageRecord?.apply {
            // Inside apply this assigns the record's attention flag, not the button view of the
            // same name.
            attention = status
        }
        if(status){
            //已关注
            attention.setBackgroundResource(R.drawable.un_attention)
        }
        else{
            attention.setBackgroundResource(R.drawable.attention)
        }

    }

    override fun onFail(description: String?) {
        // A failure leaves the button as it is.
    }

    override fun onClick(v: View) {
        if(itemView.visibility == View.VISIBLE){
            val userInfo = UserInfo.getUserInfo(v.context)
            if(userInfo.isLogin){
                // A null record counts as not followed, so it takes the follow branch.
                if(pageRecord?.attention == true){
                    spiderUtil.unAttention(pageRecord?.userId)
                }
                else{
                    spiderUtil.attention(pageRecord?.userId)
                }
                // Yields 1 when the record's flag is false and -1 when it is true or the record is
                // null.
                var operation = if(pageRecord?.attention == false) 1 else -1
                //数据采集
                DataCollectRequestButtonClickExpansion.operateMeidaAttention(javaClass.name,pageRecord?.userId,pageRecord?.userNickName,operation,userInfo.userid,userInfo.nickname)
            }
            else{
                LoginUtils.invokeLogin(v.context)
            }

        }
    }
}
