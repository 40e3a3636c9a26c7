/*
 * Adapter for a component's subscription row that picks one of two holder styles from the
 * component's widget value. For widget 999917 the last data entry becomes a "more" cell that opens
 * SubscribeMoreActivity after a login check, and the other_field is_roll flag can raise the count
 * to Integer.MAX_VALUE. getItemViewType and onBindViewHolder then fold each adapter position back
 * into the data range with a modulo, so the row repeats endlessly. Other widget values use
 * Subscribe16StyleHolder cells and the plain data count.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.SubscribeMoreActivity;

import java.util.List;

import org.json.JSONObject;

public class CSubscribeStyleAdapter extends BaseRecyclerAdapter<PageRecords> {
    /**
     * Read by view type, holder creation, item count and binding; when null, holders are created
     * from the style-16 layout but nothing is bound into them.
     */
    public ComponentItem component;
    View.OnClickListener onItemClickListener;

    public CSubscribeStyleAdapter(Context context) {
        super(context);
    }

    public CSubscribeStyleAdapter(List<PageRecords> data, Context context) {
        super(data, context);
    }

    /**
     * View type marking the "more" cell in widget 999917 rows.
     */
    final int MoreType = 10010;

    @Override
    public int getItemViewType(int position) {
        if(getData().size()== 0) {
            return super.getItemViewType(position);
        }else {
            // Folds the position into the data range for roll mode, e.g. with 5 entries position
            // 12 maps to 2. Positions 4, 9 and 14 all map to the last entry and so become more
            // cells under widget 999917.
            position = position % getData().size();
        }
        if(component != null && component.getWidget() == 999917){
            if(position == getData().size() - 1)
                return MoreType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout;
        RecyclerView.ViewHolder holder;
        int laytoutId = R.layout.ctype16_adapter;
        if(component != null && component.getWidget() == 999917) {
            if(viewType == MoreType){
                laytoutId = R.layout.ctype17_more_adapter;
                layout = LayoutInflater.from(context).inflate(laytoutId,parent,false);
                holder = new Sub17MoreHolder(layout);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out user gets the login flow instead, and the more page is not
                        // opened on this tap.
                        if(!UserInfo.getUserInfo(v.getContext()).isLogin()){
                            LoginUtils.invokeLogin(v.getContext());
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra("title",component.getTitle());
                        intent.setClass(v.getContext(), SubscribeMoreActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });
            }else {
                laytoutId = R.layout.ctype17_adapter;
                layout = LayoutInflater.from(context).inflate(laytoutId, parent, false);
                holder = new Subscribe17StyleHolder(layout);
                // The field's value at creation time is attached, so assigning onItemClickListener
                // later does not reach holders already created.
                layout.setOnClickListener(onItemClickListener);
            }
        }else {
            layout = LayoutInflater.from(context).inflate(laytoutId, parent, false);
            holder = new Subscribe16StyleHolder(layout);
            layout.setOnClickListener(onItemClickListener);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        if(component != null && component.getWidget() == 999917) {
            JSONObject other = null;
            int isRoll = 0;
            try {
                // A missing orginDataObject or other_field throws here and is swallowed, leaving
                // isRoll at 0 so the plain data count is used.
                other = component.orginDataObject.optJSONObject("other_field");
                isRoll = other.optInt("is_roll",0);
            } catch (Exception e) {
            }
            if(isRoll == 0)
                return super.getItemCount();
            else
                return Integer.MAX_VALUE;

        }else {
            return super.getItemCount();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Returning early with no data also avoids a division by zero in the modulo below.
        if(getData().size()== 0) {
            return;
        }else {
            i = i % getData().size();
        }
        if(holder instanceof Sub17MoreHolder){
            try {
                JSONObject other = component.orginDataObject.optJSONObject("other_field");
                if(other != null){
                    // The icon URL comes from other_field, with sb17c_more passed as the fallback
                    // drawable; without other_field the more cell keeps its layout's own image.
                    GlideUtils.loadUrl(other.optString("icon",""),((Sub17MoreHolder) holder).getItemIcon(),null,ContextCompat.getDrawable(context,R.drawable.sb17c_more));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if (component != null)
                if (component.getWidget() == 999917) {
                    ((Subscribe17StyleHolder) holder).setData(i,getItem(i));
                } else
                    ((Subscribe16StyleHolder) holder).setData(getItem(i));
        }
    }
}
