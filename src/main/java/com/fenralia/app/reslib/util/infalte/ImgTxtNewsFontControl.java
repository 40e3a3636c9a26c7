/*
 * Stores and applies a text zoom level for WebView pages. The chosen TYPE is saved in
 * AppSharePreference as an int, under a key made of the package name plus the class name. The
 * instance getter and the static getter both read it back and fall back to NORMAL. Display labels
 * come from string resources, and the zoom percentages are 88, 100, 112 and 128.
 */
package com.fenralia.app.reslib.util.infalte;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.shared.AppSharePreference;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImgTxtNewsFontControl {
    /**
     * Package name plus simple class name. getWebViewFontSize rebuilds the same string, so both
     * read one stored entry.
     */
    final String KEY;

    public enum TYPE
    {
        /**
         * The int codes are what gets saved, so changing them alters how stored choices are read
         * back.
         */
        SMALL(-1), NORMAL(0), LARGE(1), XLARGE(2);
        int value;
        TYPE(int i)
        {
            value = i;
        }
        public  int getValue()
        {
            return value;
        }
        public int getZoomPercent()
        {
            int retVal=100;
            // valueOf(value) maps back to this same constant, so the switch simply picks this
            // constant's percentage.
            switch (valueOf(value))
            {
                case SMALL:
                    retVal=88;
                    break;
                case NORMAL:
                    retVal=100;
                    break;
                case LARGE:
                    retVal=112;
                    break;
                case XLARGE:
                    retVal=128;
                    break;
            }
            return retVal;
        }
        /**
         * An int that matches no constant yields NORMAL, so a stored 5 reads back as NORMAL, which
         * is 100 percent.
         */
        public static TYPE valueOf(int ivalue)
        {
            for (TYPE item : TYPE.values()
            ) {
                if(item.getValue() == ivalue)
                {
                    return item;
                }
            }

            return TYPE.NORMAL;
        }

    }


    /**
     * Insertion order runs from XLARGE down to SMALL, so iterating lists the largest size first.
     */
    public final Map<TYPE, String> fontSizeLable = new LinkedHashMap<>();

    public ImgTxtNewsFontControl(Context context) {
        KEY = context.getPackageName() + ImgTxtNewsFontControl.class.getSimpleName();
        fontSizeLable.put(TYPE.XLARGE, context.getResources().getString(R.string.xlargeSize));
        fontSizeLable.put(TYPE.LARGE, context.getResources().getString(R.string.largeSize));
        fontSizeLable.put(TYPE.NORMAL, context.getResources().getString(R.string.normalSize));
        fontSizeLable.put(TYPE.SMALL, context.getResources().getString(R.string.smallSize));
    }


    public void setWebViewFont(WebView webView, TYPE type) {
        int value = type.getValue();

        Map<String, Object> tmp = new LinkedHashMap();
        tmp.put(KEY, value);
        // The choice is saved before the zoom is applied.
        AppSharePreference.saveData(KEY, tmp, webView.getContext());
        if(webView == null)
        {
            return;
        }
        WebSettings settings = webView.getSettings();
        // These percentages match getZoomPercent for each constant.
        switch (type) {

        case NORMAL:
            settings.setTextZoom(100);
            break;

        case LARGE:
            settings.setTextZoom(112);
            break;
        case XLARGE:
            settings.setTextZoom(128);
            break;
            case SMALL:
                settings.setTextZoom(88);
                break;
        }

    }


    public TYPE getWebViewFont(Context context) {
        Map<String, Object> sharedData = AppSharePreference.getSharedData(KEY, context);
        // The stored value is cast to int and then mapped through TYPE.valueOf.
        if (sharedData != null && sharedData.containsKey(KEY))
            return TYPE.valueOf((int) sharedData.get(KEY));
        return TYPE.NORMAL;
    }

    /**
     * Static form of getWebViewFont for callers without an instance. It builds the same key from
     * the context.
     */
    public static TYPE getWebViewFontSize(Context context) {
        String KEY = context.getPackageName() + ImgTxtNewsFontControl.class.getSimpleName();
        Map<String, Object> sharedData = AppSharePreference.getSharedData(KEY, context);
        if (sharedData != null && sharedData.containsKey(KEY))
            return TYPE.valueOf((int) sharedData.get(KEY));
        return TYPE.NORMAL;
    }

    public String getWebViewFontLabel(TYPE type, Context context) {
        // The constructor fills every TYPE, so the resource fallback is reached only for a null
        // type.
        if (fontSizeLable.containsKey(type)) {
            return fontSizeLable.get(type);
        } else {
            return context.getResources().getString(R.string.normalSize);
        }
    }
}
