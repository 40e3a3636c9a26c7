/*
 * Holds the alternative sub-layouts of one micro-live row: the base image-text layout, the
 * micro-live list layout, the short-video style, the big-image style and the CMS custom style
 * area. Several may still be ViewStubs; each init method inflates or wraps its layout and builds
 * the matching holder, and the adapter calls only the init for the style it needs, so the other
 * layouts stay uninflated.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

import android.view.View;
import android.view.ViewStub;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;

public class MicroLiveHolder extends BaseViewHolder{

    /**
     * Each of these may be a ViewStub until first use; once inflated, the field is replaced by the
     * inflated view.
     */
    public View baseImgTxtLayout,microLiveListLayout,shanShiPinStyle,cmsStyleCollection;

    public NewsListViewBaseStyleHolder defaultStyleHolder;

    public MicroLiveStyleHolder microLiveStyleHolder;

    public MicroLiveBigImageStyleHolder microLiveBigImageStyleHolder;

    public ShanShiPinVideoStyle shanShiPinVideoStyle;

    // cms样式自定义字段
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public MicroLiveHolder(View itemView) {
        super(itemView);

        baseImgTxtLayout = itemView.findViewById(R.id.baseImgTxtLayout);
        microLiveListLayout = itemView.findViewById(R.id.microLiveListLayout);
        shanShiPinStyle = itemView.findViewById(R.id.shanShiPinStyle);

        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), null);

        bigImgStyle = itemView.findViewById(R.id.bigImgStyle);

    }

    /**
     * Call only after baseImgTxtLayout is inflated; each call builds a new holder over that view.
     */
    public void initBaseStyleHolder(){
        defaultStyleHolder = new MicroLiveDefaultStyleHolder(baseImgTxtLayout);
    }

    /**
     * Likewise expects microLiveListLayout to be inflated already, and builds a new holder on each
     * call.
     */
    public void initMicroLiveStyleHolder(){
        microLiveStyleHolder = new MicroLiveStyleHolder(microLiveListLayout);
    }

    View bigImgStyle;

    /**
     * Inflates the stub and builds its holder once; later calls do nothing, because the field is
     * no longer a ViewStub.
     */
    public void initShanShiPinStyle(){

        if(shanShiPinStyle instanceof ViewStub) {
            shanShiPinStyle  = ((ViewStub) shanShiPinStyle).inflate();
            shanShiPinVideoStyle = new ShanShiPinVideoStyle(shanShiPinStyle,null);
        }

    }

    /**
     * Inflation and holder creation happen only on first use, but the view is made visible on
     * every call.
     */
    public void initBigStyleHolder(){

        if(bigImgStyle instanceof  ViewStub){
            bigImgStyle = ((ViewStub) bigImgStyle).inflate();
        }

        if(microLiveBigImageStyleHolder == null){
            microLiveBigImageStyleHolder = new MicroLiveBigImageStyleHolder(bigImgStyle);
        }

        bigImgStyle.setVisibility(View.VISIBLE);

    }
}
