/*
 * Sizes and colours a full-width divider strip from a component. The strip's colour is the
 * component's colour string. Its height is the screen width divided by the component's
 * width-to-height ratio, and never less than 1 pixel.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * msg通栏填滿
 */
public class SliceLineHolder extends BaseViewHolder {

    View sliceLine;
    public SliceLineHolder(View itemview) {
        super(itemview);
        sliceLine= Utility.findViewById(rootView,R.id.sliceLine);
    }
    public void setViewHolderData(ComponentItem componentItem) {
        List<ArticleItem> bannerData = new ArrayList<>();
        try {
            JSONObject jsonObject=componentItem.orginDataObject;
            Log.i("Appfac","msg通栏横幅的东西都有 ++++++++++++    "+jsonObject.toString());
            JSONArray jsonArray = jsonObject.optJSONArray("element");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ArticleItem articleItem = ArticleItem.parse(object);
                    bannerData.add(articleItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
         // Example: a 750×20 component on a 1080-pixel screen gives a ratio of 37.5 and a height
         // of 1080 / 37.5 = 28.8, cast to 28. A zero height makes the ratio infinite, which gives
         // 0 and is then raised to 1.
         float itemwhscale =(componentItem.getWidth() *1.0f /componentItem.getHeight());
         // Color.parseColor throws for a string it cannot parse, and this call sits outside the
         // try block.
         sliceLine.setBackgroundColor(Color.parseColor(componentItem.getColor()));
        int height  = (int) (getContext().getResources().getDisplayMetrics().widthPixels/itemwhscale);
        // The clamp keeps the strip at least 1 pixel tall when the ratio rounds the height down to
        // 0 or below.
        if(height<=0){
            height=1;
        }
        sliceLine.getLayoutParams().height=height;
        sliceLine.requestLayout();
    }
}
