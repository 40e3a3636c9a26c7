/*
 * Shows three language choices and, when one is tapped, saves and applies it. Each tap reads a
 * language string from resources and stores the whole string through AppConfig. It also passes the
 * parts before and after the underscore to ContextWrapperX.wrap as language and region. Finally it
 * replaces the activity's intent with one that carries only the BirdLanguage flag.
 */
package com.fenralia.app.appfactory.fragment.home.bird_language;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.ContextWrapperX;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;

public class BirdLanguageChooseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Extra key that onClick sets to true on the new activity intent after any choice.
     */
    public static final String BirdLanguage="BirdLanguage";
    protected View app_language_chinese_simple;
    protected View app_language_hayu;
    protected View app_language_weiyu;

    @Override
    public void initView() {

        // All three views share this fragment as their click listener, so onClick tells them apart
        // by view id.
        app_language_chinese_simple = Utility.findViewById(mRootView,R.id.app_language_chinese_simple);
        app_language_hayu = Utility.findViewById(mRootView,R.id.app_language_hayu);
        app_language_weiyu = Utility.findViewById(mRootView,R.id.app_language_weiyu);
        app_language_chinese_simple.setOnClickListener(this);
        app_language_hayu.setOnClickListener(this);
        app_language_weiyu.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        AppConfig appConfig = new AppConfig(getActivity());
        // Simplified Chinese is the default: any click whose id is neither the hayu nor the weiyu
        // view keeps language_cn.
        String lang =getActivity().getResources().getString(R.string.language_cn);
        if(view.getId()==R.id.app_language_hayu){
            lang =getActivity().getResources().getString(R.string.language_hayu);
        }
        else if(view.getId()==R.id.app_language_weiyu){
            lang =getActivity().getResources().getString(R.string.language_weiyu);
        }
        // The string is read as language_region: index 0 is the language and index 1 the region,
        // so the resource needs an underscore.
        String[] Region_Lauguage=lang.split("_");
        String language = Region_Lauguage[0];
        String Region = Region_Lauguage[1];
        appConfig.setAppLanguage(lang);
        ContextWrapperX.wrap(getActivity(),language,Region,false);
        Intent intent = new Intent();
        intent.putExtra(BirdLanguage,true);
        // The new intent starts empty, so after this getIntent() yields only the BirdLanguage flag
        // and none of the activity's earlier extras.
        getActivity().setIntent(intent);
    }
    @Override
    public int getLayoutResID() {
        return R.layout.bird_language_choose_fragment;
    }
}
