/*
 * Binds a micro-live article into the large-image row: title with a pay label, comment count, logo
 * image and a fixed type icon, plus a share button. The constructor styles the badge from the
 * server's main color, and setData stores the item on the share button's tag so onClick can read
 * it back and open the share popup. The item view's context must be an Activity, because the click
 * handler casts it to one.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveBigImageStyleHolder extends ViewHolderBase implements View.OnClickListener {

    TextView title = (TextView) findViewById(R.id.title);
    TextView viewCount;
    TextView jointTalk;
    ImageView logo ;
    ImageView typeLogo;

    View share;

    public MicroLiveBigImageStyleHolder(View itemView) {
        super(itemView);

        title = (TextView) findViewById(R.id.title);

        logo = (ImageView) findViewById(R.id.logo);

        typeLogo = (ImageView) findViewById(R.id.typeLogo);

        jointTalk = (TextView) findViewById(R.id.jointTalk);

        viewCount = (TextView) findViewById(R.id.viewCount);

        share = findViewById(R.id.share);

        // The holder itself handles share clicks; the item reaches onClick only through the
        // button's tag.
        share.setOnClickListener(this);

        int leftroundValue = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius);

        int mComentBgColor = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor();

        // The badge background is a rounded shape in the main color, with the corner radius from
        // the loading-image dimension.
        this.jointTalk.setBackground(generateRoundShapeDrawable(leftroundValue, mComentBgColor));

        // A main color of -1 counts as unset: the text then takes the configured top color instead
        // of white.
        if(mComentBgColor!=-1){

            jointTalk.setTextColor(0xffffffff);
        }else{

            // Grey fallback kept when parsing the configured color throws, for example on a null
            // or badly formed string; the exception is swallowed, so a bad value only costs the
            // color.
            int colorCode = 0xff888888;

            try {

                colorCode = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color());

            }catch (Exception e){

            }

            jointTalk.setTextColor(colorCode);

        }

        title.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));

    }

    @Override
    public void onClick(View v) {

        // setData puts the item on the button under tagSaveId; a click before any bind finds null
        // and does nothing.
        ArticleItem articleItem = (ArticleItem) v.getTag(R.id.tagSaveId);

        if(articleItem == null){
            return;
        }

        // This cast fails unless the row was inflated with an Activity context; the window's decor
        // view is passed to the popup.
        Activity parentView = (Activity) itemView.getContext();

        ShareGridPopUtils.show(itemView.getContext(),articleItem,new CatalogItem(),false,false,parentView.getWindow().getDecorView());
    }

    public void setData(ArticleItem item){

        share.setTag(R.id.tagSaveId,item);

        // The title text goes through payTips together with the pay label text and the label's
        // size and corner radius.
        PayTipsUtilsKt.payTips(title,itemView.getResources().getText(R.string.pay_a_pei),item, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        // Concatenating with an empty string turns the comment count into text for this view.
        viewCount.setText(""+item.getCommentCount());

        // The logo URL loads with the configured default image drawable passed along.
        GlideUtils.loadUrl(item.getLogo(),logo,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

        int lg = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor();

        if(lg == -1){

            try {

                lg = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color());
            } catch (Exception e) {
            }


        }

        // The type icon is the same drawable for every item and is always made visible.
        typeLogo.setImageResource(R.drawable.appfactopic_appfac);

        typeLogo.setVisibility(View.VISIBLE);

    }




}
