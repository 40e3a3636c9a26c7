/*
 * Shows a store web page whose address comes from a catalog lookup instead of from the arguments.
 * initArgs reads the CatalogItem and starts the lookup if the tab is already chosen; otherwise
 * choosed() starts it. The hadInvokeUrl flag allows one lookup at a time and is cleared when the
 * callback reports failure. UrlDataCallback then sets the share button, the floating buttons and
 * the page address from the response's "data" object. The fragment also registers for "SignOut"
 * broadcasts in initArgs and unregisters in onDestroy.
 */
package com.fenralia.app.newsmodule.fragment.youzan;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.NewsUrlFragmentDataInvoker;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.IUserInfo;

import org.json.JSONObject;

public class YouZanNavigateWebFragment extends YouZanWebFragment implements LoginBroadcast.UserInfoChanged {
    /**
     * Catalog entry from the "catalog" argument: its catid drives the lookup and its LBS item
     * decides whether the location header shows.
     */
    CatalogItem catalogItem;
    NewsUrlFragmentDataInvoker fragmentDataInvoker;
    private LoginBroadcast loginBroadcast;
    @Override
    protected void initArgs() {
        super.initArgs();
        Parcelable parcelable = null;
        Bundle baseFragment = getFragmentArguments();

        // The lookup calls getCatid on catalogItem, so the arguments must carry a "catalog" entry.
        parcelable = baseFragment.getParcelable("catalog");
        catalogItem = (CatalogItem) parcelable;

        // The callback and invoker are built before the lookup below, so it has a live invoker.
        urlDataCallback = new UrlDataCallback();
        this.fragmentDataInvoker = new NewsUrlFragmentDataInvoker(urlDataCallback);

        // hadInvokeUrl makes sure the lookup starts only once until it fails, whether from here
        // when already chosen or later from choosed().
        if (!hadInvokeUrl) {
            if (hadChoosed) {
                hadInvokeUrl = true;
                this.fragmentDataInvoker.getArticleById(this.catalogItem.getCatid(), 1, 1);
            }
        }
        // The receiver is registered on the activity for the "SignOut" action only and reports to
        // this fragment, so onDestroy has to unregister it.
        loginBroadcast = new LoginBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SignOut");
        loginBroadcast.userInfoChanged = this;
        getActivity().registerReceiver(loginBroadcast,filter);
    }

    /**
     * Writes to share_button and youZanBrowser, so the views must exist by the time a result
     * arrives.
     */
    class UrlDataCallback implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver msgReciver) {
            Log.d(TAG, "" + msgReciver);
            if (msgReciver.state) {
                JSONObject data = msgReciver.orginData.optJSONObject("data");
                // A response without "data" has nothing to show, so handling stops here.
                if (data == null) {
                    return;
                }
                JSONObject shop_switch = data.optJSONObject("shop_switch");
                // The share button shows only when shop_switch.show_share is 1; a missing
                // shop_switch or any other value hides it. The icon comes from shop_icon.share,
                // with youzan_share_icon as the fallback drawable.
                if (shop_switch != null && shop_switch.optInt("show_share", 0) == 1) {
                    if (data.has("shop_icon") ) {
                        GlideUtils.loadUrl(data.optJSONObject("shop_icon").optString("share", ""), share_button, null, ContextCompat.getDrawable(getActivity(), R.drawable.youzan_share_icon), false);
                    }
                    share_button.setVisibility(View.VISIBLE);
                } else {
                    share_button.setVisibility(View.GONE);
                }

                // Floating buttons follow the same pattern: they are built from data when
                // FloatButtonGroup finds its fields, and hidden otherwise.
                if (FloatButtonGroup.haveFloatField(data)) {
                    initFloatWin(data);
                } else {
                    hideFloatWin();
                }

                if (data != null && !TextUtils.isEmpty(data.optString("url"))) {
                    url = data.optString("url");
                    //如果地址一个youzan协议。需要将完整地址清洗出来
                    url = url.replace("youzan_sdk://", "");
                    youZanBrowser.loadUrl(url);

                }

                // A result that lands while the fragment is hidden reruns the hidden handling
                // after the new content is set up.
                if (isHidden()) {
                    onHiddenChanged(true);
                }
            } else {
                // A failed state or a fault lets the lookup run again the next time the tab is
                // chosen, instead of repeating it at once.
                hadInvokeUrl = false;
            }
        }

        @Override
        public void fault(Object error) {
            hadInvokeUrl = false;
        }
    }


    UrlDataCallback urlDataCallback;
    boolean hadInvokeUrl = false;

    @Override
    public void initView() {
        super.initView();
        addLBSChosoeHeader();

        // 分享回掉
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    /**
     * Shows the location header only for a catalog with an LBS item, at the dime_fifty pixel
     * height and tagged FGTag.TagID; mRootView must already be inflated, so initView calls this
     * after super.initView().
     */
    protected final void addLBSChosoeHeader() {
        LocationChooseHeader locationChooseHeader = Utility.findViewById(mRootView, R.id.locationChooseHeader);
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            Resources resources = getActivity().getResources();
            int height = resources.getDimensionPixelSize(R.dimen.dime_fifty);
            locationChooseHeader.setVisibility(View.VISIBLE);
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(height);
        } else {
            locationChooseHeader.setVisibility(View.GONE);
        }
    }


    @Override
    public void userSignIn(IUserInfo userInfo) {

    }

    @Override
    public void choosed() {
        super.choosed();
        // isAdded keeps a detached fragment from starting the lookup, and a null invoker means
        // initArgs has not run yet.
        if (isAdded() && !hadInvokeUrl) {
            if (this.fragmentDataInvoker != null) {
                hadInvokeUrl = true;
                this.fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);
            }
        }

    }

    @Override
    public void userSignOut(Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hadInvokeUrl = false;
        // Unregisters only while both the activity and the receiver exist, then drops the
        // receiver.
        if(getActivity()!=null&&loginBroadcast!=null){
            getActivity().unregisterReceiver(loginBroadcast);
        }
        this.loginBroadcast = null;
        super.onDestroy();
        fragmentDataInvoker.destory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same "catalog" key that initArgs reads.
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10086 that returns RESULT_OK with data goes to the shared
        // LBSChooseListener; the base class has already passed every result on to webChrome.
        if (data != null && requestCode == 10086) {
            if (resultCode == Activity.RESULT_OK) {
                LBSChooseListener.getInstance().onActivityResult(data, YouZanNavigateWebFragment.this);
            }
        }
    }
}
