/*
 * Builds the title shown for an article: when a goods id is present, the tip text goes before the
 * title and gets a rounded background span and a fixed pixel size, otherwise the plain title is
 * used. The three variants read from an ArticleItem, a JSONObject or a TextView's item, and each
 * applies the same two spans to the first tip.length characters.
 */
package com.fenralia.app.model.news

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.util.RadiusBackgroundSpan
import org.json.JSONObject

/**
 * 付费相关UI
 */

fun ArticleItem.payTips(context: Context,tip:CharSequence,tipTextSize:Float,radius: Int):CharSequence{

    // A null or empty goodsID returns the title, or "" when the title is null.
    return if(goodsID.isNullOrEmpty())title?:""
    else{
        //付费
        val tipTitle = "$tip${this.title}"
        // Spans cover 0 until tip.length, so with tip "付费" and title "新闻" only the first two
        // characters of "付费新闻" are styled. AbsoluteSizeSpan takes pixels, so a tipTextSize of
        // 13.7f is cut to 13 px by toInt.
        SpannableStringBuilder(tipTitle).apply {
            setSpan(RadiusBackgroundSpan(
                context,
                0xfff49525.toInt(),
                Color.WHITE,
                radius,
                context.resources.getDimensionPixelSize(R.dimen.pay_mark_height)
            ), 0, tip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //设置标签尺寸
            setSpan(AbsoluteSizeSpan(tipTextSize.toInt()),0,tip.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }.let {
            SpannableStringBuilder().apply {
                append(it)
            }
        }
    }
}
fun JSONObject.payTips(context: Context,tip:CharSequence,tipTextSize:Float,radius: Int):CharSequence{
    val title = optString("title","")
    // optString gives "" for a missing key, and the text "null" is also treated as having no goods
    // id.
    return if("null" == optString("goodsID") || optString("goodsID").isNullOrEmpty()){
        title?:""
    }else{
        //付费
        val tipTitle = "$tip${title}"
        SpannableStringBuilder(tipTitle).apply {
            setSpan(RadiusBackgroundSpan(
                context,
                0xfff49525.toInt(),
                Color.WHITE,
                radius,
                context.resources.getDimensionPixelSize(R.dimen.pay_mark_height)
            ), 0, tip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //设置标签尺寸
            setSpan(AbsoluteSizeSpan(tipTextSize.toInt()),0,tip.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }.let {
            SpannableStringBuilder().apply {
                append(it)
            }
        }
    }
}

fun TextView.payTips(tip: CharSequence, articleItem: ArticleItem,tipTextSize:Float,radius: Int) {
    // The TextView's text is set in both branches instead of being returned, and a null title
    // becomes "" in the paid case.
    if(articleItem.goodsID.isNullOrEmpty())this.text = articleItem.title
    else{
        //付费
        val tipTitle = "$tip${articleItem.title?:""}"
        SpannableStringBuilder(tipTitle).apply {
            setSpan(RadiusBackgroundSpan(
                context,
                0xfff49525.toInt(),
                Color.WHITE,
                radius,
                context.resources.getDimensionPixelSize(R.dimen.pay_mark_height)
            ), 0, tip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //设置标签尺寸
            setSpan(AbsoluteSizeSpan(tipTextSize.toInt()),0,tip.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }.let {
            this.text = SpannableStringBuilder().apply {
                append(it)
            }
        }
    }
}
