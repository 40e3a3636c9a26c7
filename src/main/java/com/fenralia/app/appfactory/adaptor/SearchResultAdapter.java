/*
 * Binds SearchByesitem search results into one of two row layouts, picked on every bind from the
 * server config's round flag: a round-corner frame (style 1) or a square frame (style 2). convert
 * looks up the views of both frames, shows one frame, and fills only that frame's tag, date,
 * source and hit-count views. The title, image, play button and picture count views are shared by
 * both styles. The caller sets the public type and keyWord fields before binding. keyWord must be
 * non-null, because parseSearchKwData calls replace on it to highlight matches in the title.
 */
package com.fenralia.app.appfactory.adaptor;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.model.SearchByesitem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.GlobalSwitch;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class SearchResultAdapter extends BaseQuickAdapter<SearchByesitem, BaseViewHolder> {
	/**
	 * Search filter for the list; when empty or null the type tag may show per row, any other
	 * value hides it, and "5" shows the play button on every row.
	 */
	public String type;
	/**
	 * Search keyword highlighted in each title; spaces are stripped from it before matching.
	 */
	public String keyWord;
	public SearchResultAdapter(int layoutResId, List<SearchByesitem> data) {
		super(layoutResId, data);
	}
	public SearchResultAdapter(List<SearchByesitem> data) {
		super(data);
	}
	public SearchResultAdapter(int layoutResId) {
		super(layoutResId);
	}
	/**
	 * Read at bind from mContext, which the base adapter sets when it creates the first view holder.
	 */
	private int mainColor;

	@Override
	protected void convert(BaseViewHolder helper, SearchByesitem item) {
		// Recomputed on each bind, so a tint change applies to rows bound after it.
		mainColor = DefaultBgUtil.getTintColor(mContext);
		//里面包含了两种布局样式：圆角样式一和直角样式二
		NetImageViewX imageView  = helper.getView(R.id.imageView);
		TextView titleView  = helper.getView(R.id.text_title);
		ImageView playBtnView  = helper.getView(R.id.image_play_btn);
		TextView picCountView  = helper.getView(R.id.text_pic_count);
		TextView newsSourceLabel  = helper.getView(R.id.text_from);
		QMUIRoundButton newsTagLabel  = helper.getView(R.id.text_tag);
		TextView newsPubDateLabel  = helper.getView(R.id.text_date);
		TextView newsHitCountLabel  = helper.getView(R.id.newsHitCountLabel);
		TextView text_comment_count  = helper.getView(R.id.text_comment_count);
		ImageView image_comment  = helper.getView(R.id.image_comment);
		TextView text_hudong  = helper.getView(R.id.text_hudong);
		LinearLayout hitContainer  = helper.getView(R.id.hitContainer);



		// Both style frames live in every holder; the bind shows one and hides the other, so a
		// recycled holder can switch style.
		FrameLayout layout_style1  = helper.getView(R.id.layout_style1);
		FrameLayout layout_style2  = helper.getView(R.id.layout_style2);


		TextView newsSourceLabel1  = helper.getView(R.id.text_from1);
		QMUIRoundButton newsTagLabel1  = helper.getView(R.id.text_tag1);
		TextView newsPubDateLabel1  = helper.getView(R.id.text_date1);
		TextView newsHitCountLabel1  = helper.getView(R.id.newsHitCountLabel1);
		TextView text_comment_count1  = helper.getView(R.id.text_comment_count1);
		ImageView image_comment1  = helper.getView(R.id.image_comment1);
		TextView text_hudong1  = helper.getView(R.id.text_hudong1);
		LinearLayout hitContainer1  = helper.getView(R.id.hitContainer1);

		if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound()){
			//外圆角布局
			layout_style1.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the hidden frame still takes part in layout.
			layout_style2.setVisibility(View.INVISIBLE);
			// Holders are recycled, so the radius is set on every bind; the square branch resets
			// it to 0.
			imageView.setRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.defaultloading_roundradius));
			// Maps the item's type code to its tag text; any unlisted code, e.g. 3, shows "未知".
			switch (item.type) {
				case 1:
					newsTagLabel.setText("图文");
					break;
				case 2:
					newsTagLabel.setText("图集");
					break;
				case 5:
					newsTagLabel.setText("视频");
					break;
				case 4:
					newsTagLabel.setText("链接");
					break;
				case 8:
					newsTagLabel.setText("专题");
					break;
				case 11:
					newsTagLabel.setText("音频");
					break;
				case 10:
					newsTagLabel.setText("FM");
					break;
				default:
					newsTagLabel.setText("未知");
					break;
			}
			// With no filter, the tag shows only for types 5, 10, 8 and 11; e.g. type 1 hides it
			// and type 8 shows "专题".
			if (TextUtils.isEmpty(type)){
				if (item.type == 5||item.type == 10||item.type == 8||item.type == 11){
					newsTagLabel.setVisibility(View.VISIBLE);
				}else{
					newsTagLabel.setVisibility(View.GONE);
				}
			}else{
				newsTagLabel.setVisibility(View.GONE);
			}

			// The play button shows for video items, or for every item while the filter is "5".
			if (item.type == 5 || "5".equals(type)){
				playBtnView.setVisibility(View.VISIBLE);
			}else{
				playBtnView.setVisibility(View.GONE);
			}

			if (item.type == 2){
				picCountView.setVisibility(View.VISIBLE);
				// Picture count only for type 2; e.g. image_counts 12 gives "12图".
				picCountView.setText(item.image_counts + "图");
			}else{
				picCountView.setVisibility(View.GONE);
			}

			// The title is turned into HTML with the keyword wrapped in a font tag of the config
			// color, then rendered by Html.fromHtml.
			titleView.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
			newsTagLabel.setBackgroundColor(mainColor);
			GlideUtils.loadUrl(item.logo, imageView,null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
			if (GlobalSwitch.allowShowPublishDate){
				newsPubDateLabel.setText(item.publishdate_format);
				newsPubDateLabel.setVisibility(View.VISIBLE);
			}else {
				newsPubDateLabel.setVisibility(View.GONE);
			}

			if (GlobalSwitch.allowShowSource){
				if (!TextUtils.isEmpty(item.referName)){
					newsSourceLabel.setVisibility(View.VISIBLE);
					newsSourceLabel.setText(item.referName);
				}else {
					newsSourceLabel.setVisibility(View.GONE);
				}
			}else {
				newsSourceLabel.setVisibility(View.GONE);
			}
			// The hit count text is filled when the switch is on, but hitContainer is set GONE in
			// both branches, so the count does not appear in this style.
			if (GlobalSwitch.allowShowHitCount){
				newsHitCountLabel.setText("" + item.hitCount_format);
				hitContainer.setVisibility(View.GONE);
			}else {
				hitContainer.setVisibility(View.GONE);
			}
			// INVISIBLE keeps the comment and interaction views' space while hiding them.
			image_comment.setVisibility(View.INVISIBLE);
			text_comment_count.setVisibility(View.INVISIBLE);
			text_hudong.setVisibility(View.INVISIBLE);
		}else {
			//直角布局
			layout_style1.setVisibility(View.INVISIBLE);
			// Square style mirrors the round branch but writes to the views with the "1" suffix.
			layout_style2.setVisibility(View.VISIBLE);
			// Clears any radius left from an earlier round-style bind of this holder.
			imageView.setRadius(0);
			switch (item.type) {
				case 1:
					newsTagLabel1.setText("图文");
					break;
				case 2:
					newsTagLabel1.setText("图集");
					break;
				case 5:
					newsTagLabel1.setText("视频");
					break;
				case 4:
					newsTagLabel1.setText("链接");
					break;
				case 8:
					newsTagLabel1.setText("专题");
					break;
				case 11:
					newsTagLabel1.setText("音频");
					break;
				case 10:
					newsTagLabel1.setText("FM");
					break;
				default:
					newsTagLabel1.setText("未知");
					break;
			}
			if (TextUtils.isEmpty(type)){
				if (item.type == 5||item.type == 10||item.type == 8||item.type == 11){
					newsTagLabel1.setVisibility(View.VISIBLE);
				}else{
					newsTagLabel1.setVisibility(View.GONE);
				}
			}else{
				newsTagLabel1.setVisibility(View.GONE);
			}

			if (item.type == 5 || "5".equals(type)){
				playBtnView.setVisibility(View.VISIBLE);
			}else{
				playBtnView.setVisibility(View.GONE);
			}

			if (item.type == 2){
				picCountView.setVisibility(View.VISIBLE);
				picCountView.setText(item.image_counts + "图");
			}else{
				picCountView.setVisibility(View.GONE);
			}

			titleView.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
			newsTagLabel1.setBackgroundColor(mainColor);
			GlideUtils.loadUrl(item.logo, imageView,null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
			if (GlobalSwitch.allowShowPublishDate){
				newsPubDateLabel1.setText(item.publishdate_format);
				newsPubDateLabel1.setVisibility(View.VISIBLE);
			}else {
				newsPubDateLabel1.setVisibility(View.GONE);
			}

			if (GlobalSwitch.allowShowSource){
				if (!TextUtils.isEmpty(item.referName)){
					newsSourceLabel1.setVisibility(View.VISIBLE);
					newsSourceLabel1.setText(item.referName);
				}else {
					newsSourceLabel1.setVisibility(View.GONE);
				}
			}else {
				newsSourceLabel1.setVisibility(View.GONE);
			}
			if (GlobalSwitch.allowShowHitCount){
				newsHitCountLabel1.setText("" + item.hitCount_format);
				hitContainer1.setVisibility(View.GONE);
			}else {
				hitContainer1.setVisibility(View.GONE);
			}
			image_comment1.setVisibility(View.INVISIBLE);
			text_comment_count1.setVisibility(View.INVISIBLE);
			text_hudong1.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Wraps the text in a font tag; the color string is placed in the attribute exactly as given.
	 */
	private String replaceString(String replaceStr, String color) {
		return "<font color=\"" + color + "\">"+replaceStr+"</font>";
	}
	/**
	 * 从标题中，查找与关键字相等的字符，并改变颜色
	 */
	private String parseSearchKwData(String str, String searchKw, String color){
		// Spaces are removed from the keyword and Pattern.quote makes it literal, so characters
		// such as "." or "(" match themselves. Every match is the same literal text, so the map
		// ends up with at most one key. Each occurrence is then wrapped via replaceAll. Example:
		// str "abc abc", searchKw "a b", color "#f00" gives "<font color=\"#f00\">ab</font>c <font
		// color=\"#f00\">ab</font>c".
		Pattern p = Pattern.compile(Pattern.quote(searchKw.replace(" ", "")));
		Matcher m = p.matcher(str);
		Map<String, String> map = new HashMap<String, String>();
		while(m.find()) {
			map.put(m.group(), m.group());
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			// quoteReplacement stops "$" or "\" in the tag from being read as group references.
			str = str.replaceAll(Pattern.quote(key), Matcher.quoteReplacement(replaceString(key, color)));
		}
		return str;
	}
}
