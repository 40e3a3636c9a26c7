/*
 * Fills rows of a points list from ArticleItem entries: an icon, a title, and the content shown as
 * a plus-prefixed amount. The item's type decides the color of the amount and of the coin button.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class IntehrallistAdapter extends BaseAdaptor<ArticleItem> {
    public IntehrallistAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as-is, so each property is set again below and no values carry
        // over between rows.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_integral_list, null);
        }
        NetImageViewE imageView = (NetImageViewE) view.findViewById(R.id.item_integral_view);
        TextView titleTextView = (TextView) view.findViewById(R.id.item_integral_text);
        TextView contentTextView = (TextView) view.findViewById(R.id.item_integral_text1);
        ImageButtonX imgeBtn = (ImageButtonX) view.findViewById(R.id.item_integral_gold);
        imageView.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        imageView.setDefaultRes();
        imageView.load(mContentListData.get(position).getIcon());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        titleTextView.setText(mContentListData.get(position).getTitle());
        // For example, content "5" is shown as "+5". The plus is added whatever the value's sign.
        contentTextView.setText("+" + mContentListData.get(position).getContent());
        // Type 1 draws the amount and the coin in the app's tint color. Every other type uses grey
        // 0xff999999 and the gold_0 drawable for the normal, pressed and disabled states, then
        // refreshes the button.
        if (mContentListData.get(position).getType() == 1) {
            int color = DefaultBgUtil.getTintColor(mContext);
            contentTextView.setTextColor(color);
            imgeBtn.setTint(color, color);
        } else {
            contentTextView.setTextColor(0xff999999);
            Drawable mDrawable = view.getResources().getDrawable(R.drawable.gold_0);
            imgeBtn.normalImg = mDrawable;
            imgeBtn.pressImg = mDrawable;
            imgeBtn.unenableImg = mDrawable;
            imgeBtn.updateEffDrawable();
        }

        return view;
    }


}
