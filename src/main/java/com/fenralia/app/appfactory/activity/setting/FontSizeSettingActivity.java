/*
 * Lets the user pick the article font size from a list. The rows are the keys of the fontSizeLable
 * map in ImgTxtNewsFontControl, held in fontSizeListArray. Both the adapter and the click handler
 * index that list by position. A tap stores the chosen size, posts it on the default EventBus and
 * closes the screen, and the adapter marks the row that matches the currently stored size.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.reslib.util.infalte.ImgTxtNewsFontControl;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FontSizeSettingActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener {
    /**
     * Shared with the inner adapter, which uses it to get each row's label and the current size.
     */
    protected ImgTxtNewsFontControl imgTxtNewsFontControl;
    protected ListView fontSizeList;
    protected FontSizeListAdapter fontSizeListAdapter;
    /**
     * This is a fixed-size list backed by an array, in the key set's iteration order, and that
     * order decides the row order.
     */
    protected List<ImgTxtNewsFontControl.TYPE> fontSizeListArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fontsize);
        setContentData();
    }

    protected void setContentData() {
        fontSizeList = (ListView) Utility.findViewById(mRootView, R.id.fontSizeList);
        fontSizeList.setOnItemClickListener(this);
        imgTxtNewsFontControl = new ImgTxtNewsFontControl(this);
        // The array is sized to the exact key count, so toArray fills it instead of allocating a
        // new one.
        ImgTxtNewsFontControl.TYPE[] fontsizes = new ImgTxtNewsFontControl.TYPE[imgTxtNewsFontControl.fontSizeLable.keySet().size()];
        fontSizeListArray = Arrays.asList(imgTxtNewsFontControl.fontSizeLable.keySet().toArray(fontsizes));
        fontSizeListAdapter = new FontSizeListAdapter(this);
        fontSizeListAdapter.setListContentData(fontSizeListArray);
        fontSizeList.setAdapter(fontSizeListAdapter);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into fontSizeListArray because the adapter was given this
        // same list.
        ImgTxtNewsFontControl.TYPE webViewFont = fontSizeListArray.get(position);
        // setWebViewFont takes a WebView, so a new one built on this activity is passed in. The
        // chosen TYPE object is then posted as the event itself, so subscribers receive it by its
        // type.
        imgTxtNewsFontControl.setWebViewFont(new WebView(this), webViewFont);
        EventBus.getDefault().post(webViewFont);
        finish();
    }

    /**
     * Reads the outer activity's fontSizeListArray and imgTxtNewsFontControl directly rather than
     * only its own data.
     */
    public class FontSizeListAdapter extends BaseAdaptor<ImgTxtNewsFontControl.TYPE> implements InterfaceLayout {

        public FontSizeListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String itemTitle = imgTxtNewsFontControl.getWebViewFontLabel(fontSizeListArray.get(position),mContext);
            if(convertView ==null){
                // A new row is inflated only when no recycled view is offered, and it has no
                // parent at inflate time.
                convertView  =  LayoutInflater.from(mContext).inflate(getLayoutResID(),null);
            }
            TextView fontSizeTitle = (TextView) Utility.findViewById(convertView,R.id.fontSizeTitle);
            ImageButtonX fontSizeChooses = (ImageButtonX) Utility.findViewById(convertView,R.id.fontSizeChooses);
            // Both branches set the text color and the drawable, because a recycled row may still
            // show the other state. The comparison uses ==, so it matches the same TYPE instance
            // that getWebViewFont returns.
            if(imgTxtNewsFontControl.getWebViewFont(mContext)==fontSizeListArray.get(position)){
                /** Highlight the currently selected size */
                fontSizeTitle.setTextColor(0xffEA413C);
                // The normal and pressed images get the same drawable, so the icon does not change
                // on press. updateEffDrawable applies the new images.
                fontSizeChooses.normalImg=fontSizeChooses.pressImg=getResources().getDrawable(R.drawable.fontsize_itemchoose);
                fontSizeChooses.updateEffDrawable();
            }else {
                fontSizeTitle.setTextColor(0xff333333);
                fontSizeChooses.normalImg=fontSizeChooses.pressImg=getResources().getDrawable(R.drawable.fontsize_itemunchoose);
                fontSizeChooses.updateEffDrawable();
            }
            fontSizeTitle.setText(itemTitle);
            return convertView;
        }


        @Override
        public int getLayoutResID() {
            return R.layout.aappfactory_fontsize_item;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_fontsizesetting;
    }
}
