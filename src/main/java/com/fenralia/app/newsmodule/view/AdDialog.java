/*
 * Shows a non-cancelable ad popup with one image, a detail button and a close button. After
 * construction, setAfpAdvResult supplies the ad, loads its image and records a show statistic. A
 * click on anything but the close button then records a click statistic and opens the ad through a
 * news-item handler reached by reflection. Every click ends by dismissing the dialog.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.NewsType;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class AdDialog extends Dialog implements View.OnClickListener {
     View adCloseBtn;
     ImageView viewAdDetailBtn;
    ImageView advImg;

    IAdResultItem media;


    public void setAfpAdvResult(IAdResultItem ageResult) {
        this.media = ageResult;
        GlideUtils.loadUrl(ageResult.getSrcUrl(),advImg,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        AfpStaticsUtils.showStatics(this.media);
    }

    public AdDialog(Context context) {
        super(context, R.style.ProgressDialogStyle);
        setContentView(R.layout.aappfactory_advitem_screen_popup);

        advImg = Utility.findViewById(getWindow(),R.id.advImg);
        viewAdDetailBtn = Utility.findViewById(getWindow(),R.id.viewAdDetailBtn);
        adCloseBtn = Utility.findViewById(getWindow(),R.id.adCloseBtn);
        // Back presses don't close it; only the two buttons do, through onClick.
        this.setCancelable(false);

        adCloseBtn.setOnClickListener(this);
        viewAdDetailBtn.setOnClickListener(this);
    }


    @Override
    public void dismiss() {
        // Listeners are cleared here, so once dismissed the same instance no longer reacts to its
        // buttons even if it is shown again.
        adCloseBtn.setOnClickListener(null);
        viewAdDetailBtn.setOnClickListener(null);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {

        // While media is still null, because setAfpAdvResult hasn't been called, the detail button
        // only dismisses.
        if (view.getId() != R.id.adCloseBtn && media != null) {
            AfpStaticsUtils.clickStatics(media);

            ArticleItem articleItem = new ArticleItem();
            articleItem.setTitle(media.getAdTitle());
            articleItem.setType(NewsType.ADV_ITEM);
            articleItem.setUrl(media.getClickJumpUrl());
            try {
                // The handler is looked up by name at run time. A missing class or method, or any
                // exception it throws, is only printed, and the dialog still dismisses below.
                Class clazz = getClass().getClassLoader().loadClass("com.fenralia.app.newsmodule.utils.NewsItemClickUtils");
                Utility.invokeStaticMethod(clazz, "OpenItemNewsHandle", new Object[]{getContext(), NewsType.ADV_ITEM, articleItem, new CatalogItem(), new Object[0]},
                        Context.class, int.class, Parcelable.class, CatalogItem.class, Object[].class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.dismiss();
    }


}
