/*
 * Binds a component item into a holder that shows a title row (text, image or hidden), an optional
 * "more" link and a horizontally scrolling list backed by Component22Adapter. The constructor
 * calls getView, which finds the views, builds one adapter and a horizontal layout manager, and
 * sets the click listener. setViewHolderData turns the item's "element" array into ArticleItems
 * and refills the adapter. setData and setCMSStyleItemData fill the adapter from an ArticleItem's
 * special list instead. The more-link's tag holds whichever object was bound last, and catalogItem
 * is built once from the first bound item and shared with the adapter.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.adaptor.topic.HorizonalRecyclerViewDivider;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横向列表组件
 */
public class Component22Holder extends ViewHolderBase implements View.OnClickListener, com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle, com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.ICMSStyleView {

    /**
     * Read from other_field "small_pic" (default 0) and passed to the adapter through
     * setSmall_pic; it keeps its previous value when a later item has no other_field.
     */
    int small_pic=0;


    /**
     * Public so a caller can set it before binding; if it is still null at the first
     * setViewHolderData, it is built from that item and then kept for every later item.
     */
    public CatalogItem catalogItem;
    TextView topicTitle;
    View frameTitleContainer;
    ImageView topicTitleImage;
    RecyclerView topicHorizonalList;
    TextView clickOpenTopic;

    Component22Adapter component22Adapter;
    ComponentItem componentItem;

    public Component22Holder(View itemView) {
        super(itemView);
        getView();
    }

    /**
     * Replaces the adapter rows with articleItem.getSpecial() only when that list is non-null;
     * otherwise the old rows stay while the title and tags still change. Tagging clickOpenTopic
     * with an ArticleItem makes onClick ignore clicks until setViewHolderData tags it again.
     */
    public void setData(ArticleItem articleItem) {
        clickOpenTopic.setTag(articleItem);
        topicTitle.setTag(articleItem);
        topicTitle.setText(articleItem.getTitle());
        if (articleItem.getSpecial() != null) {
            component22Adapter.catalogItem = catalogItem;
            component22Adapter.getData().clear();
            component22Adapter.getData().addAll(articleItem.getSpecial());
            topicHorizonalList.setAdapter(component22Adapter);
        }

    }




    @Override
    public void onClick(View view) {
        // The tag is set by setViewHolderData to the bound ComponentItem. If setData ran last, the
        // tag is an ArticleItem and the click is ignored.
        if(clickOpenTopic == view){
            if (!(clickOpenTopic.getTag() instanceof ComponentItem)) {
                return;
            }

            ComponentItem objs= (ComponentItem) clickOpenTopic.getTag();
            Navigate navigate =  ComponentClickUtils.parseNavigate(objs.orginDataObject.optJSONObject("navigate"));

            Intent intent = new Intent();
            // showSecond becomes true only when other_field.show_second equals 1; a missing key or
            // any other value gives false, sent as the string "false".
            boolean showSecond = false;
            if(objs.orginDataObject != null){
                if(objs.orginDataObject.has("other_field")){
                    int show_second = objs.orginDataObject.optJSONObject("other_field").optInt("show_second", 0);
                    if(show_second == 1){
                        showSecond = true;
                    }
                }
            }





            intent.setClass(view.getContext(), NavigateActivity.class);
            // The builder gets only query parameters, so the Intent data is a URI such as
            // "?id=12&showSecond=false&title=News&navname=Home" with no scheme or path.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("id", navigate.id);
            builder.appendQueryParameter("showSecond", showSecond+"");
            builder.appendQueryParameter("title", objs.getTitle());
            builder.appendQueryParameter("navname", navigate.name);
            intent.setData(builder.build());

            view.getContext().startActivity(intent);


        }
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        setData(articleItem);
    }

    @Override
    public void getView() {


        // Any exception during lookup or setup is printed and swallowed, which can leave later
        // fields null.
        try {
            topicHorizonalList = (RecyclerView) findViewById(R.id.topicHorizonalList);
            topicTitle = (TextView) findViewById(R.id.topicTitle);
            topicTitleImage = (ImageView) findViewById(R.id.image_title);
            frameTitleContainer = findViewById(R.id.frame_title);
            clickOpenTopic = (TextView) findViewById(R.id.clickOpenTopic);

            clickOpenTopic.setTextColor(DefaultBgUtil.getTintColor(getContext()));

            // One adapter per holder: each bind clears and refills its data list rather than
            // creating a new adapter.
            component22Adapter = new Component22Adapter(itemView.getContext());
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicHorizonalList.setLayoutManager(manager);

            topicHorizonalList.addItemDecoration(new HorizonalRecyclerViewDivider(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen9)));
            clickOpenTopic.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setViewHolderData(ComponentItem item) {
        // Identity check: binding the same instance again skips all work, so in-place changes to
        // that item are not shown until a different instance is bound.
        if (item == componentItem) {
            return;
        }
        componentItem = item;
        component22Adapter.componentItem = item;
        // Reset on every bind because holders are recycled; only title_type 3 hides the frame
        // again below.
        frameTitleContainer.setVisibility(View.VISIBLE);
        if (item.getTitle_type() == 1) {//文案
            topicTitle.setText(item.getTitle());
            topicTitle.setVisibility(View.VISIBLE);
            topicTitle.setGravity(Gravity.START);
            topicTitleImage.setVisibility(View.GONE);
        } else if (item.getTitle_type() == 2) {//图片
            topicTitle.setVisibility(View.GONE);
            GlideUtils.loadUrl(item.getTitle(), topicTitleImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            topicTitleImage.setVisibility(View.VISIBLE);
        } else if (item.getTitle_type() == 3) {//不显示标题
            // Type 3 hides the whole title frame; other types show it again above.
            frameTitleContainer.setVisibility(View.GONE);
        }

        if (catalogItem == null) {
            catalogItem = new CatalogItem();
            catalogItem.setCatid("" + item.getNavigate_id());
            catalogItem.setCatalog_type("" + item.getCategory());
            catalogItem.setCatalogStyle(item.getStyle());
            // The catalog name prefers sname and falls back to name when sname is null or empty.
            catalogItem.setCatname(TextUtils.isEmpty(item.sname)?item.name:item.sname);
        }

        // Sets the text for every title type, including type 2, where the title is the image URL
        // and the TextView is not shown.
        topicTitle.setText(item.getTitle());
        clickOpenTopic.setTag(item);

        // show_more 0 hides the link; any other value shows it.
        if (item.getShow_more() == 0) {
            clickOpenTopic.setVisibility(View.GONE);
        } else {

            clickOpenTopic.setVisibility(View.VISIBLE);

            if(item.getTitle_type() == 2){
                clickOpenTopic.setPaddingRelative(0, 0, itemView.getResources().getDimensionPixelOffset(R.dimen.dimen12), 0);
            }else{
                clickOpenTopic.setPaddingRelative(0, 0, 0, 0);
            }

            JSONObject other_field = item.orginDataObject.optJSONObject("other_field");
            if (other_field != null) {
                // more_name falls back to the "see more" string resource when the key is absent;
                // with no other_field the link keeps its earlier text.
                String more_name = other_field.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
                small_pic=other_field.optInt("small_pic", 0);
                clickOpenTopic.setText(more_name);
            }
            clickOpenTopic.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
        }


        // Recomputed after the branches above: only type 1 is VISIBLE, and every other type
        // becomes INVISIBLE, keeping its space, which replaces the GONE set for type 2.
        if (item.getTitle_type() == 1) {
            topicTitle.setVisibility(View.VISIBLE);
        } else {
            topicTitle.setVisibility(View.INVISIBLE);
        }

        // text_align 1 centres the title; any other value aligns it to the start.
        if(item.getText_align() == 1){
            topicTitle.setGravity(Gravity.CENTER);
        } else {
            topicTitle.setGravity(Gravity.START);
        }


        try {
            JSONObject objects = item.orginDataObject;
            List<ArticleItem> list = new ArrayList<>();
            JSONArray array = objects.optJSONArray("element");

            // A missing "element" array gives an empty list, so the adapter ends up cleared; null
            // entries are skipped.
            for (int i = 0; array != null && i < array.length(); i++) {

                JSONObject jObject = array.optJSONObject(i);
                if(jObject != null){
                    String logo=jObject.optString("logo");
                    ArticleItem articleItem = ArticleItem.parse(jObject);
                    // Each row copies the component's mShowSwitch, takes "logo" from its own JSON
                    // (empty string when missing) and drops custom params and style.
                    articleItem.mShowSwitch = item.mShowSwitch;
                    articleItem.setLogo(logo);
                    articleItem.setAppCustomParams(null);
                    articleItem.setCmsCustomStyle(null);
                    list.add(articleItem);
                }
            }
            // small_pic is read again here so the adapter gets it even when show_more is 0 and the
            // branch above was skipped.
            JSONObject other_field = item.orginDataObject.optJSONObject("other_field");
            if (other_field != null) {
                small_pic=other_field.optInt("small_pic", 0);
            }
            component22Adapter.catalogItem = catalogItem;
            component22Adapter.getData().clear();
            component22Adapter.getData().addAll(list);

            component22Adapter.setSmall_pic(small_pic);
            // Setting the adapter again makes the RecyclerView rebuild its rows from the refilled
            // list.
            topicHorizonalList.setAdapter(component22Adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
