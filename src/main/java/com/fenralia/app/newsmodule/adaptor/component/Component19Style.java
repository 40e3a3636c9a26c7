/*
 * Shows one component card with a logo, a title, a visit-time range and a running-status badge,
 * all filled from the first entry of the component's "element" array. setData stores the component
 * in the item view's tag under tagSaveId, and both click handlers read it back to open the
 * component through ComponentClickUtils. The whole row is clickable only when it is built for a
 * header view. The nested title holder has its own click, which opens the component with no
 * element.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component19Style extends ViewHolderBase implements View.OnClickListener {
    /**
     * Shared by all instances. It formats the start and end of the visit time for display.
     */
    static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    ImageView logo;
    TextView newsTitle;
    TextView newsVisitTime;
    BaseComponentTitleHolder baseComponentTitleHolder;
    boolean fromHeader = false;
    TextView status;
    GlideRoundTransform transform=null;

    private ComponentItem componentItem;

    public Component19Style(View itemView, boolean fromHeaderView) {
        super(itemView);
        // Rounded-corner transform for the logo. Its radius comes from the same dimension that the
        // status badge uses.
        transform = new GlideRoundTransform(itemView.getContext(),itemView.getContext().getResources().getDimension(R.dimen.defaultloading_roundradius));
        fromHeader = fromHeaderView;
        baseComponentTitleHolder = new TitileHolder(itemView);
        logo = (ImageView) findViewById(R.id.logo);
        newsTitle = (TextView) findViewById(R.id.newsTitle);
        newsVisitTime = (TextView) findViewById(R.id.newsVisitTime);
        status = (TextView) findViewById(R.id.status);
        int radio = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius);
        // With a white main color the badge text is set to white. The finally block runs whether
        // or not the parse succeeds, so the parsed value does not change the outcome.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor() == Color.WHITE) {
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color());
            } catch (Exception e) {

            } finally {
                status.setTextColor(Color.WHITE);
            }
        }
        // The badge background is a rounded shape in the app tint color, with the radius in whole
        // pixels.
        status.setBackground(generateRoundShapeDrawable(radio, DefaultBgUtil.getTintColor(getContext())));
        // Only rows built with fromHeaderView true get the click listener and selector background
        // here.
        if (fromHeaderView) {
            itemView.setOnClickListener(this);
            itemView.setBackgroundResource(R.drawable.recyclerview_itemselector);
        }
    }

    public Component19Style(View itemView) {
        this(itemView, false);
    }

    @Override
    public void onClick(View view) {
        // setData stores the component under tagSaveId. A click before any setData finds null and
        // does nothing.
        ComponentItem lomodel = (ComponentItem) itemView.getTag(R.id.tagSaveId);

        if (lomodel == null) return;

        JSONObject jsonObject = null;

        // Only the first element, if there is one, is passed on. With no elements the component is
        // opened with a null element.
        JSONArray data = lomodel.orginDataObject.optJSONArray("element");
        if (data != null && data.length() > 0) {
            jsonObject = data.optJSONObject(0);
        }
        ComponentClickUtils.OpenItemComponent(view.getContext(), lomodel, jsonObject);
    }

    public void setData(ComponentItem lomodel) {
        // Binding the same instance again returns early, so the views are not reloaded. A
        // different instance with equal content is rebound in full.
        if (lomodel == componentItem) {
            return;
        }
        componentItem = lomodel;
        baseComponentTitleHolder.setStyles(lomodel);
        itemView.setTag(R.id.tagSaveId, lomodel);
        JSONArray datas = lomodel.orginDataObject.optJSONArray("element");
        if (datas != null && datas.length() > 0) {
            JSONObject data = datas.optJSONObject(0);
            String logoUrl = data.optString("logo", "");
            String startVisitTime = data.optString("publishdate", "");
            String endVisitTime = data.optString("DownlineDate", "");
            newsVisitTime.setVisibility(View.VISIBLE);
            try {
                // Both dates must parse. If either parse throws, the catch hides the visit-time
                // line.
                Date startTime = DateParse.mDateFormat.parse(startVisitTime);
                Date endTime = DateParse.mDateFormat.parse(endVisitTime);
                // Date.getYear counts from 1900, hence the added 1900. An end year of 2099 or
                // later is treated as open-ended, so only the start is printed instead of "start -
                // end".
                if (endTime.getYear() + 1900 >= 2099) {
                    newsVisitTime.setText(simpleDateFormat.format(startTime));
                } else {
                    newsVisitTime.setText(simpleDateFormat.format(startTime) + " - " + simpleDateFormat.format(endTime));
                }
                Date currentTime = new Date();
                // Status shows "running" only when now lies strictly between start and end.
                // Otherwise it is hidden.
                if (currentTime.after(startTime) && endTime.after(currentTime)) {
                    status.setText(R.string.sb_running);
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newsVisitTime.setVisibility(View.GONE);
            }


            // The logo and title are set even when the dates fail to parse.
            GlideUtils.loadUrl(logoUrl, logo,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),true,false,transform);
            newsTitle.setText(data.optString("title", ""));
        } else {
            // With no elements every view is cleared, so a recycled row shows nothing from the
            // previous component.
            GlideUtils.loadUrl(null, logo,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),true,false,transform);
            newsTitle.setText("");
            newsVisitTime.setText("");
            status.setVisibility(View.GONE);
        }
    }

    /**
     * Title holder for this card. Its setStyles adds equal top and bottom padding taken from
     * appfactory_liststyle_margintb.
     */
    class TitileHolder extends BaseComponentTitleHolder {

        public TitileHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setStyles(ComponentItem item) {
            super.setStyles(item);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            topLayoutRect.setPaddingRelative(0, padding, 0, padding);
            //----隐藏分割线
            qingdao_separate.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            ComponentItem lomodel = (ComponentItem) itemView.getTag(R.id.tagSaveId);

            if (lomodel == null) return;

            // Unlike the row click, this always passes a null element.
            ComponentClickUtils.OpenItemComponent(v.getContext(), lomodel, null);
        }
    }
}
