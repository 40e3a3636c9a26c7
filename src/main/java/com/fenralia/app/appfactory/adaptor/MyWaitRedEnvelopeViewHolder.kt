/*
 * Binds a row of unclaimed red envelopes and lets the user claim one by tapping its state button.
 * Binding fills the title, deadline and amount, then picks the claimed or unclaimed look from the
 * item's status. A tap disables the button, stores the bound item in the row's tag and sends the
 * claim request. The reply handlers compare that tag with the current item before restyling,
 * because the row may have been recycled while the request was pending.
 */
package com.fenralia.app.appfactory.adaptor

import android.util.Log
import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.assembly.util.DrawableUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.HashMap

import org.json.JSONObject

class MyWaitRedEnvelopeViewHolder(itemView: View) : BaseAdapter.BaseViewHolder<RedEnvelopeData>(itemView) {

    private val mTvRedEnvelopeTitle: TextView
    private val mTvRedEnvelopeEndTime: TextView
    private val mTvRedEnvelopeMoney: TextView
    private val mTvRedEnvelopeState: TextView

    private var mRedEnvelopeState = false

    /**
     * The unclaimed label is read once from the inflated layout. A recycled row that last showed
     * the claimed text can then get its original label back on rebind.
     */
    private val mWaitStateText: CharSequence

    init {
        mTvRedEnvelopeTitle = itemView.findViewById(R.id.tv_title)
        mTvRedEnvelopeEndTime = itemView.findViewById(R.id.tv_time)
        mTvRedEnvelopeMoney = itemView.findViewById(R.id.tv_money)
        mTvRedEnvelopeState = itemView.findViewById(R.id.tv_red_envelope_state)
        mWaitStateText = mTvRedEnvelopeState.text
        mTvRedEnvelopeState.setOnClickListener {

            if (mRedEnvelopeState){
                return@setOnClickListener
            }
            //点击后无法继续点击
            mTvRedEnvelopeState.setClickable(false)
            // The tag records which item this request belongs to. The reply handlers compare it by
            // identity with mData to tell whether the row still shows that item.
            itemView.tag = mData
            getRedEnvelope()
        }
    }

    /**
     * Runs the base bind first, then fills the views from mData. A null field leaves its view
     * empty, and a null deadline gives the text null followed by the suffix.
     */
    override fun onBindViewHolder(position: Int, data: RedEnvelopeData?, adapter: BaseAdapter<RedEnvelopeData>) {
        super.onBindViewHolder(position, data, adapter)
        mTvRedEnvelopeTitle.setText(mData?.scene_name)
        mTvRedEnvelopeEndTime.setText(String.format("%s前可领取",mData?.end_time_format))
        mTvRedEnvelopeMoney.setText(mData?.receive_price)
        // Status 1 means already claimed. The else branch restores the unclaimed text, background
        // and clickable state on a recycled row.
        if (mData?.status == 1){
            // The claimed look is a flat grey rounded background whose corner radius comes from
            // the dimen15 resource, truncated to whole pixels.
            val drawable = DrawableUtils.GradientDrawableBuilder()
                    .setColor(0xFFdddddd.toInt())
                    .setRadius(mTvRedEnvelopeState.getResources().getDimension(R.dimen.dimen15).toInt())
                    .create()
            mTvRedEnvelopeState.setText("已领取")
            mTvRedEnvelopeState.setBackground(drawable)
            mTvRedEnvelopeState.setClickable(false)

        }else{
            mTvRedEnvelopeState.setText(mWaitStateText)
            mTvRedEnvelopeState.setBackgroundResource(R.drawable.wait_receive_red_envelope_bg)
            mTvRedEnvelopeState.setClickable(true)
        }

    }

    /**
     * Sends the claim for the bound item with the user's id, a fixed type of 1 and the item's
     * red_code, then handles the JSONObject reply.
     */
    private fun getRedEnvelope(){
        if (mData == null){
            Log.e(tag,"mData is null ")
            return
        }
        val params = HashMap<String, String>()
        params["user_id"] = UserInfo.getUserInfo(itemView.context).userid
        params["type"] = "1"
        params["red_code"] = mData!!.red_code
        DataInvokeUtil.getLanmeLorApi().receiveRedEnvelope(params).compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(jsonObj: JSONObject) {
                    try {
                        // A reply counts as success only when its state field is true. A missing
                        // field reads as false and takes the failure path, which shows a toast and
                        // makes the button tappable again.
                        val status = jsonObj.optBoolean("state",false)
                        if (!status){
                            //获取红包失败
                            val error = jsonObj.optJSONObject("error")
                            // A failure reply without an "error" object shows the generic failure
                            // toast instead.
                            val msg: String = error?.optString("description") ?: "领取红包失败"
                            Utility.showToast(
                                itemView.context, msg
                            )
                            //恢复点击
                            mTvRedEnvelopeState.setClickable(true)
                            return
                        }
                        //条目已绑定其他数据时忽略结果
                        if (itemView.tag !== mData) {
                            return
                        }
                        // On success the button gets the same style as the claimed branch of the
                        // bind. It stays unclickable from the tap.
                        val drawable = DrawableUtils.GradientDrawableBuilder()
                                .setColor(0xFFdddddd.toInt())
                                .setRadius(mTvRedEnvelopeState.getResources().getDimension(R.dimen.dimen15).toInt())
                                .create()
                        mTvRedEnvelopeState.setBackground(drawable)
                        mTvRedEnvelopeState.setText("已领取")
                        // Marking the item as claimed makes later binds of this same item take the
                        // claimed branch instead of restoring the unclaimed button.
                        mData?.status = 1
                        MemberUtils.refreshMemberInfo()
                    }catch (e: Exception){
                        Utility.showToast(
                            itemView.context, "领取红包失败"
                        )
                    }
                }

                // Network errors re-enable the button if the row still shows the same envelope.
                override fun onError(e: Throwable) {
                    Utility.showToast(
                        itemView.context, "领取红包失败"
                    )
                    if (itemView.tag === mData) {
                        mTvRedEnvelopeState.setClickable(true)
                    }
                }

                override fun onComplete() {}
            })
    }
}
