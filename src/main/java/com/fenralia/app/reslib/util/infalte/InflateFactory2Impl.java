/*
 * Layout inflation Factory2 that styles every inflated TextView. It applies the app font, and it
 * sets gray text and hint colors when the XML gives no textColor or textColorHint. It also
 * supplies custom handlers for the textSize and appfac_buy_tag attributes. When the app language
 * matches R.string.language_jx, createAttribute returns null for every name. updateappfacBuyMark
 * sets the enabled state of views carrying the buy tag handler, and destory drops the activity
 * reference.
 */
package com.fenralia.app.reslib.util.infalte;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.factory2.model.Attribute;
import com.google.android.factory2.model.IAttribute;
import com.google.android.factory2.model.InflatedView;
import com.google.android.factory2.view.layoutInflate.Factory2Impl;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.util.AppFontToolKt;

public class InflateFactory2Impl extends Factory2Impl {
    Activity activity;
    public InflateFactory2Impl(Activity activity) {
        // An activity that is not an AppCompatActivity gives the parent null, while the field
        // still keeps the activity.
        super(activity instanceof AppCompatActivity ? (AppCompatActivity)activity:null);

        this.activity = activity;
        // Adds appfac_buy_tag to the parent's list of checked attribute names, alongside its
        // handler in createAttribute.
        needCheckedAttributes.add("appfac_buy_tag");
    }

    @Override
    public void handleAttribute(AttributeSet attrs, View view) {
        super.handleAttribute(attrs, view);

        if(view!=null&&view instanceof TextView)
        {
            TextView textView = (TextView) view;
            AppFontToolKt.setTextViewFont(textView);


            //添加默认颜色
            boolean textColorAttributeExits = false;
            // Names are matched without any namespace, so a textColor attribute from any namespace
            // counts.
            int count = attrs.getAttributeCount();
            for (int index = 0; index < count; index++) {
                String name = attrs.getAttributeName(index);
                if ("textColor".equals(name)) {
                    textColorAttributeExits = true;
                    break;

                }
            }

            if(!textColorAttributeExits){
                // Gray is applied only when the layout sets no color, so explicit XML colors are
                // never overridden.
                textView.setTextColor(Color.GRAY);
            }

            boolean textColorHintAttributeExits = false;

            for (int index = 0; index < count; index++) {
                String name = attrs.getAttributeName(index);
                if ("textColorHint".equals(name)) {
                    textColorHintAttributeExits = true;
                    break;

                }
            }

            if(!textColorHintAttributeExits){
                textView.setHintTextColor(Color.GRAY);
            }
        }
    }

    @Override
    public IAttribute createAttribute(String name) {

        // The language check runs for every attribute name asked for.
        boolean isJXLanguage=Utility.checkLanguageCodeEquals(activity.getResources().getString(R.string.language_jx),activity);
        // Returns null even for names the parent would handle.
        if(isJXLanguage) return null;


        if(Attribute.AttributeNameEnum.textSize.toString().equals(name))
        {
            return new TextSize4AdapterTitle();
        }else if("appfac_buy_tag".equals(name)){
            return new AppByMarkView(activity);
        }

        return super.createAttribute(name);
    }

    @Override
    public void destory() {
        activity = null;
        super.destory();
    }

    /**
     * AppByMarkView 更新状态
     * @param enable 是否启用
       */
    public void updateappfacBuyMark( boolean enable){

        // Any view whose attributes include an AppByMarkView gets the given enabled state.
        for (InflatedView iflView:getInflatedViews()) {
            for (IAttribute attribute:iflView.attributes) {
                if(attribute instanceof  AppByMarkView)
                {
                    iflView.view.setEnabled(enable);
                }

            }

        }
    }
}
