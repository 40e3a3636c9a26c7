package com.talberio.assistantwrite.ui.settings

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.common.Utils

/** Title bar of the small settings screens: theme colours, title, back closes the screen. */
internal fun BaseActivity.initSettingTopBar(title: String) {
    findViewById<View>(R.id.topBarLayout).setBackgroundColor(color)
    findViewById<TextView>(R.id.titleTextView).apply {
        text = title
        setTextColor(topBarTextColor)
    }
    findViewById<TextView>(R.id.makeSure).apply {
        setTextColor(colorStateList)
        visibility = View.VISIBLE
    }
    findViewById<ImageView>(R.id.back).imageTintList = Utils.getColorStateList(topBarTextColor)
    findViewById<View>(R.id.backLayout).setOnClickListener { finish() }
}

/** Fills the settings list with items (label each), checking those for which checked is true. */
internal fun <T> BaseActivity.showChoices(items: List<T>, multiple: Boolean, label: (T) -> String, checked: (T) -> Boolean) {
    val list = findViewById<ListView>(R.id.settingList)
    val empty = findViewById<TextView>(R.id.settingEmpty)
    empty.text = "暂无数据"
    list.emptyView = empty
    list.choiceMode = if (multiple) ListView.CHOICE_MODE_MULTIPLE else ListView.CHOICE_MODE_SINGLE
    val layout = if (multiple) android.R.layout.simple_list_item_multiple_choice else android.R.layout.simple_list_item_single_choice
    list.adapter = ArrayAdapter(this, layout, items.map(label))
    items.forEachIndexed { index, item -> list.setItemChecked(index, checked(item)) }
}

/** The items checked in the settings list. */
internal fun <T> BaseActivity.checkedChoices(items: List<T>): ArrayList<T> {
    val list = findViewById<ListView>(R.id.settingList)
    val result = ArrayList<T>()
    items.forEachIndexed { index, item ->
        if (list.isItemChecked(index)) {
            result.add(item)
        }
    }
    return result
}

/** Shown when a list could not be loaded. */
internal fun BaseActivity.showChoicesFailed() {
    findViewById<TextView>(R.id.settingEmpty).text = "加载失败，请稍后重试"
}
