/*
 * Shows a question's answers as vertically paged screens using two answer views that take turns:
 * when one view's listener reports a swipe, the other view gets the neighbouring page from
 * dataList and slides in over it. dataList holds one list of entries per loaded page, and position
 * indexes the page on screen. The first page arrives through firstAnswerDetail and
 * FirstAnswerDetailCallback. Each later page is appended by getAnswerDetail, which starts when the
 * user reaches the last loaded page. Question details load separately and go to both views.
 */
package com.torvarex.answer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerDetailEntity
import com.torvarex.answer.entity.AnswerDetailEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.BlockUtils
import com.torvarex.answer.utils.OnPagerListener
import com.google.android.answer.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.user.model.UserInfo
import kotlinx.android.synthetic.main.activity_answer_detail.*

class AnswerDetailActivity : BaseBackActivity(), View.OnClickListener {

    override fun getLayoutResID(): Int = R.layout.activity_answer_detail

    // Question id from the launching intent; it scopes every answer fetch and is the id the hide
    // option blocks.
    private var interaction_id = 0

    private var interaction_title:String ? = null

    private var answerId = 0

    private val invoker = AnswerDataInvoker()

    // Index into dataList of the page on screen; both views' listeners change it and
    // FirstAnswerDetailCallback reads it, so it must stay within dataList's bounds.
    internal var position = 0

    // One entry per loaded page, appended in fetch order; pages are never removed, so going back
    // only lowers position.
    internal var dataList = ArrayList<ArrayList<AnswerDetailEntity>>()

    // Answer id of the last page fetch that was sent, so the same page is not requested twice.
    private var requestedAnswerId: Int? = null

    companion object {
        /**
         * Starts the screen with no extras, so initView reads 0 for both ids and null for the
         * title.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context , AnswerDetailActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onClick(v: View?) {
        if (v == image_back){
            finish()
        }else if (v == image_search){
            startActivity(Intent(this , QuestionSearchActivity::class.java))
        }
    }

    fun initView(){
        // Missing extras fall back to 0 for the ids and null for the title.
        interaction_id = intent.getIntExtra("INTERACTION_ID" , 0)
        interaction_title = intent.getStringExtra("INTERACTION_TITLE")
        answerId = intent.getIntExtra("ANSWER_ID" , 0)

        // Stays visible until FirstAnswerDetailCallback hides it after the first response.
        mLoadingView.visibility = View.VISIBLE

        image_back.setOnClickListener(this)

        image_search.setOnClickListener(this)

        image_option_activity.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Before any page is loaded, dataList[position] throws and the exception is
                // swallowed here, so the option sheet does not open.
                try {
                    // The first argument is the question id; the second, passed as uid, is the
                    // relaId of the first entry on the current page.
                    showSheetDialog(interaction_id.toString() , dataList[position][0].relaId.toString())
                }catch(e:Exception){
                    e.message
                }
            }
        })

        // Runs alongside the first answer fetch; neither request waits for the other.
        getQuestionDetail(interaction_id)

        answerView.pagerListener = (object : OnPagerListener{
            override fun showTitle(show: Boolean) {
                if (show) {
                    text_title.text = interaction_title
                } else {
                    text_title.text = ""
                }
            }
            // position moves only when a previous page exists, so on the first page it stays at
            // zero.
            override fun onLastPage() {
                if (position > 0){
                    position--
                    val data = dataList[position]
                    // The hidden view gets the previous page and slides down over the visible one,
                    // so the two views swap roles on every swipe.
                    answerView2.setData(position, data)
                    translateView(answerView2, false)
                }
            }
            override fun onNextPage() {
                // As with onLastPage, position moves only when the next page is already loaded.
                if (position < dataList.size - 1){
                    position++
                    val data = dataList[position]
                    answerView2.setData(position, data)
                    translateView(answerView2, true)

                    // Reached the last loaded page: prefetch the next answer
                    if (position >= dataList.size -1){
                        Log.e("AAAAA" , "请求下一条数据 => " + position)
                        // The page's second entry supplies the id of the next answer, so a
                        // one-entry page stops prefetching; e.g. with 3 pages loaded, moving from
                        // position 1 to 2 requests data[1].id.
                        if (data.size > 1){
                            getAnswerDetail(data[1].id)
                        }
                    }
                }
            }
        })

        // Mirrors answerView's listener with the views swapped, so each swipe fills and slides in
        // whichever view is hidden.
        answerView2.pagerListener = (object : OnPagerListener{
            override fun showTitle(show: Boolean) {
                if (show) {
                    text_title.text = interaction_title
                } else {
                    text_title.text = ""
                }
            }

            override fun onLastPage() {
                if (position > 0){
                    position--
                    val data = dataList[position]
                    answerView.setData(position, data)
                    translateView(answerView, false)
                }
            }
            override fun onNextPage() {
                if (position < dataList.size - 1){
                    position++
                    val data = dataList[position]
                    answerView.setData(position, data)
                    translateView(answerView, true)

                    if (position >= dataList.size -1){
                        Log.e("AAAAA" , "请求下一条数据 => " + position)
                        if (data.size > 1){
                            getAnswerDetail(data[1].id)
                        }
                    }
                }
            }
        })

        // Called after both pager listeners are set; the first page is shown in answerView.
        firstAnswerDetail(answerId)
    }

    private fun getQuestionDetail(questionId:Int){
        val userInfo = UserInfo.getUserInfo(this)
        // Guests send a null user id.
        val uid = if (userInfo.isLogin)  userInfo.userid else null
        invoker.getQuestionDetail(questionId , uid , object : AnswerDataInvoker.QuestionDetailCallBack{
            override fun onDetailSuccess(data: QuestionDetailEntity?) {
                if (data != null && data.result != null){
                    answerView.setQuestionInfo(data.result.data)
                    answerView2.setQuestionInfo(data.result.data)
                }
            }

            // Failures are ignored, and neither view receives question info.
            override fun onDetailError() {

            }
        })
    }

    // Slides view into place from one view height below for the next page or above for the
    // previous one; e.g. with a measured height of 1200 px, a next-page slide starts at y offset
    // 1200 and reaches 0 in 300 ms at constant speed. The offset always uses answerView's height,
    // whichever view moves.
    fun translateView(view: View , isNextPage:Boolean) {
        val animation: TranslateAnimation
        if (isNextPage) {
            animation = TranslateAnimation(0f, 0f, answerView.measuredHeight * 1.0f, 0f)
        } else {
            animation = TranslateAnimation(0f, 0f, -answerView.measuredHeight * 1.0f, 0f)
        }
        animation.setInterpolator(LinearInterpolator())
        animation.setDuration(300)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Raising the incoming view at the start keeps it drawn above the outgoing one
                // while it slides.
                view.bringToFront()
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(animation)
    }

    private fun showSheetDialog(id: String, uid: String){
        val items = arrayOf<String>("不想看此条", "举报")
        SimpleBottomSheetDialog(this,
                object : SimpleBottomSheetDialog.ItemClickListener {
                    override fun itemClicked(index: Int, tagData: Any?) {
                        // Option 0 stores the question id in the block list, shows a notice and
                        // sets result code 10011 for the caller; the screen stays open.
                        if (index == 0) {
                            BlockUtils.addUserBlockItem(applicationContext, id)
                            this@AnswerDetailActivity.toast("内容已屏蔽显示")
                            setResult(10011);
                        } else if (index == 1) {
                            // Option 1 opens the report dialog for the relaId passed in as uid.
                            BaoLiaoItemMoreHandler.showReportDialog(applicationContext, uid, supportFragmentManager)
                        }
                    }
                }
        ).show(items)
    }

    // Fetches the answer named in the intent; unlike getAnswerDetail, it skips the duplicate check
    // and does not set requestedAnswerId.
    private fun firstAnswerDetail(i:Int){
        val userInfo = UserInfo.getUserInfo(this)
        val uid = if (userInfo.isLogin) userInfo.userid else null
        invoker.getAnswerDetail(interaction_id , i , uid , FirstAnswerDetailCallback(this@AnswerDetailActivity))
    }

    fun getAnswerDetail(i:Int){
        // For example, if two swipes reach the end before a response arrives, both ask for id 42,
        // and the second call returns here.
        if (i == requestedAnswerId) return
        requestedAnswerId = i
        val userInfo = UserInfo.getUserInfo(this)
        val uid = if (userInfo.isLogin) userInfo.userid else null
        invoker.getAnswerDetail(interaction_id , i , uid , object : AnswerDataInvoker.AnswerDetailCallBack{
            override fun onDetailSuccess(data: AnswerDetailEntityResult?) {
                if (data != null && data.state){
                    val metaData = data.data.meta
                    if (metaData != null && metaData.isNotEmpty()){
                        metaData.forEach {
                            Log.e("BBBBB" , "ID=>  " + it.id)
                        }
                        // The page is only appended and no view is updated, so it appears on the
                        // next swipe once position can advance.
                        dataList.add(metaData)
                    }
                }
            }
            override fun onDetailError() {
                // Clearing the marker lets the next swipe to the end retry the same id.
                requestedAnswerId = null
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10012 refreshes only answerView's comment count.
        if (requestCode == 10012){
            answerView.getCommentCount()
        }
    }
}
