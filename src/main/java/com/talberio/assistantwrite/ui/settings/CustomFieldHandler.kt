package com.talberio.assistantwrite.ui.settings

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.CustomField
import com.talberio.repository.model.ArticleClassify
import com.talberio.repository.model.Meta
import com.talberio.repository.model.ResponseMessage

internal class CustomFieldHandler(internal val activity: NextSettingActivity) : suspend (ResponseMessage<*>) -> Unit {

  /**
   * 根据接收到的（是否允许）字段进行设置
   */
  override suspend fun invoke(message: ResponseMessage<*>) {
    if (message.state) {
      // Assumes data is a Meta whose meta is a CustomField; any other shape throws
      // ClassCastException here.
      val meta = message.data as Meta<*>
      val customField = meta.meta as CustomField
      // 设置是否有版权
      activity.findViewById<LinearLayout>(R.id.linear_copyright_notice).visibility = if (customField.articleCopyright == 1)
        View.VISIBLE
      else
        View.GONE
      activity.findViewById<Switch>(R.id.switch_copyright_notice).isChecked = activity.manuscript.copy_right_flag == 1
      activity.findViewById<Switch>(R.id.switch_copyright_notice).setOnCheckedChangeListener(CopyrightSwitchListener(this))
      // 设置是否有来稿
      if (customField.articleSource == 1) {
        // The source label follows the flag alone, but its container is shown only when the
        // manuscript already has a source.
        activity.findViewById<TextView>(R.id.tv_source).visibility = View.VISIBLE
        if (!TextUtils.isEmpty(activity.manuscript.source)) {
          activity.findViewById<LinearLayout>(R.id.linear_source_container).visibility = View.VISIBLE
        }
      } else {
        activity.findViewById<TextView>(R.id.tv_source).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.linear_source_container).visibility = View.GONE
      }

      // Also fills in the source text. For example, with articleSource 1 and source "X", the
      // container is shown and displays "X"; with an empty source, the container keeps its earlier
      // visibility.
      if (!activity.manuscript.source.isNullOrEmpty() && customField.articleSource == 1) {
        activity.findViewById<LinearLayout>(R.id.linear_source_container).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_show_source).text = activity.manuscript.source
      }

      activity.findViewById<Switch>(R.id.switch_original).isChecked = activity.manuscript.first_pub == 1
      activity.findViewById<Switch>(R.id.switch_original).setOnCheckedChangeListener(OriginalSwitchListener(this))

      // 设置是否有文章原创
      activity.findViewById<LinearLayout>(R.id.linear_original).visibility = if (customField.articleOriginalogo == 1)
        View.VISIBLE
      else
        View.GONE
      // 设置是否有定时发布
      activity.findViewById<LinearLayout>(R.id.linear_time_publish_container).visibility = if (customField.timePublish == 1)
        View.VISIBLE
      else
        View.GONE

      // The saved publish date is shown only when timed publishing is enabled; otherwise the text
      // view keeps its layout default.
      if (!activity.manuscript.publish_date.isNullOrEmpty() && customField.timePublish == 1) {
        activity.findViewById<TextView>(R.id.tv_show_time_publish).text = activity.manuscript.publish_date
      }
      // 设置是否有定时下线
      activity.findViewById<LinearLayout>(R.id.linear_time_offline_container).visibility = if (customField.timeDown == 1)
        View.VISIBLE
      else
        View.GONE

      // Same rule for the offline date: both the timeDown flag and a non-empty archive_date are
      // needed.
      if (!activity.manuscript.archive_date.isNullOrEmpty() && customField.timeDown == 1) {
        activity.findViewById<TextView>(R.id.tv_show_time_offline).text = activity.manuscript.archive_date
      }
      // 设置是否有摘要
      activity.findViewById<TextView>(R.id.summary).visibility = if (customField.articleSummary == 1)
        View.VISIBLE
      else
        View.GONE

      // 设置是否有新闻分类
      activity.findViewById<TextView>(R.id.tv_news_classify).visibility = if (customField.articleClassify == 1)
        View.VISIBLE
      else
        View.GONE

      // This container depends only on the manuscript having classifications, not on the
      // articleClassify flag. Each stored name becomes an ArticleClassify with empty other strings
      // and false, and is added through activity.addArticleClassify.
      if (!activity.manuscript.articleClassifys.isNullOrEmpty()) {
        activity.findViewById<LinearLayout>(R.id.linear_news_classify_container).visibility = View.VISIBLE
        activity.manuscript.articleClassifys.forEach {
          val classify = ArticleClassify("", "", it, "", false)
          activity.addArticleClassify(classify)
        }
      }
    } else {
      // When the request fails, every optional section is hidden, including the classification
      // container that the success path never hides.
      activity.findViewById<LinearLayout>(R.id.linear_copyright_notice).visibility = View.GONE
      activity.findViewById<TextView>(R.id.tv_source).visibility = View.GONE
      activity.findViewById<LinearLayout>(R.id.linear_source_container).visibility = View.GONE
      activity.findViewById<LinearLayout>(R.id.linear_original).visibility = View.GONE
      activity.findViewById<LinearLayout>(R.id.linear_time_publish_container).visibility = View.GONE
      activity.findViewById<LinearLayout>(R.id.linear_time_offline_container).visibility = View.GONE
      activity.findViewById<TextView>(R.id.summary).visibility = View.GONE
      activity.findViewById<TextView>(R.id.tv_news_classify).visibility = View.GONE
      activity.findViewById<LinearLayout>(R.id.linear_news_classify_container).visibility = View.GONE
    }
  }
}
