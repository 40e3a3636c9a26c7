/*
 * Refreshes a location-based news column. It reads the column's catalog from a host object that it
 * reaches only by reflection, then gets a city from the cached location or from a fresh one. When
 * that city is in the column's city list, it switches the column to that city and hands the
 * changed catalog back through the host's onActivityResult. Otherwise it asks the host to
 * doRefresh. start must be called first with an Activity context, because results are posted with
 * runOnUiThread on it.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.FragmentTag;
import com.fenralia.app.reslib.model.LBSItem;
import com.fenralia.app.reslib.util.LBSUtils;
import com.fenralia.location.AppLocationUtils;

import java.lang.reflect.Field;

public class LBSRefreshLocation implements AppLocationUtils.AppLocationListener {
    Context context;
    AppLocationUtils appLocationUtils = new AppLocationUtils();
    /**
     * Host object reached by reflection. It must offer getFragmentArguments(), doRefresh(),
     * onActivityResult(int, int, Intent) and a public FGTag field of type FragmentTag.
     */
    Object refernce = null;
    CatalogItem catalogItem;
    /**
     * City saved earlier under this column's navigate id, used to tell whether the located city is
     * a change.
     */
    LBSItem lastChoosedItem;

    public LBSRefreshLocation(Object apthis) {
        refernce = apthis;
    }

    public void start(Context context) {
        this.context = context;
        Bundle bundle = (Bundle) Utility.invokeMethod(refernce, "getFragmentArguments", new Object[]{}, new Class<?>[]{});
        if (bundle != null && bundle.getParcelable("catalog") != null) {
            catalogItem = bundle.getParcelable("catalog");
            lastChoosedItem = LBSUtils.getChoosedLBSItemData(context, catalogItem.getLbsItem().getNavigateId());
        }

        // Within the maximum interval, the location already held in AppFactoryGlobalConfig is
        // reused. Otherwise a new fix is requested and arrives in getLocationSuccess or
        // getLocationFailed.
        boolean overDelay = AppLocationUtils.overMaxDelay();
        if (!overDelay) {
            Log.w("LBS", "未超过最大定位间隔 暂用缓存");
            if (!matchCheck()) {
                goDefault();
            }
        } else {
            appLocationUtils.start(context, this);
        }
    }

    @Override
    public void getLocationSuccess(AppLocationUtils.LocationModel model) {
        // Only status 1 counts as a fix. It is stored globally first because matchCheck reads it
        // from AppFactoryGlobalConfig.
        if (model.status == 1) {
            AppFactoryGlobalConfig.locationAddress = model.address;
            AppFactoryGlobalConfig.latitude = model.latitude;
            AppFactoryGlobalConfig.longitude = model.longitude;
            boolean match = matchCheck();
            if (!match)
                getLocationFailed();
        } else {
            getLocationFailed();
        }


    }

    /**
     * Returns false at once without a catalog. With no address, the empty city name is still
     * passed to matchCityFromList. On a match, the switch is posted to the UI thread and runs
     * later, and true only tells the caller not to fall back to a refresh.
     */
    boolean matchCheck() {
        if (catalogItem == null) return false;
        String cityname = "";
        if (AppFactoryGlobalConfig.locationAddress != null) {
            cityname = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
        }
        final LBSItem matchCity = LBSItem.matchCityFromList(catalogItem.getLbsItemList(), cityname);
        if (matchCity != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeNavigate(catalogItem, lastChoosedItem != null ? lastChoosedItem.getCity_nid() : null, lastChoosedItem, matchCity);
                }
            });
            return true;
        }
        return false;
    }

    protected final void changeNavigate(CatalogItem item, String lastChoosedCityId, LBSItem lastChoosedItem, LBSItem choosed) {
        if (lastChoosedItem != null) {
            LBSUtils.deleteChoosedLBSItemData(context, lastChoosedItem.getNavigateId());
        }
        // The city is saved even when it equals the last one. For the same city the column is only
        // refreshed, and this early return also skips the teardown in the finally block.
        boolean changeSame = choosed.getCity_nid().equals(lastChoosedCityId);
        LBSUtils.addOrUpdateChoosedLBSItemData(context, choosed);
        if (changeSame) {
            getLocationFailed();
            return;
        }
        item.setLbsItem(choosed);
        item.setCatalog_type(choosed.getCategory());
        item.setCatalogStyle(choosed.getStyle());
        item.setCatid(choosed.getCity_nid());
        item.setCatname(choosed.getName());
        item.setLbsNavigateDataId(choosed.getCity_nid());
        Intent data = new Intent();
        Field fgTagField = null;
        try {
            // getField finds only public fields, so FGTag must be public on the host. Its TagID
            // goes out as the "tag" extra.
            fgTagField = refernce.getClass().getField("FGTag");
            fgTagField.setAccessible(true);
            data.putExtra("tag", ((FragmentTag) fgTagField.get(refernce)).TagID);
            data.putExtra("sameId", changeSame);
            data.putExtra("catalog", item);
            LBSChooseListener.getInstance().hadHandle=false;
            Utility.invokeMethod(refernce, "onActivityResult", new Object[]{10086, Activity.RESULT_OK, data}, new Class<?>[]{int.class, int.class, Intent.class});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (appLocationUtils != null)
                appLocationUtils.dispose();
            appLocationUtils = null;
            context = null;
            refernce = null;
        }
    }

    /**
     * Asks the host to refresh only when the column has at least one city in its list; otherwise
     * nothing happens.
     */
    protected void goDefault() {
        if (catalogItem != null && catalogItem.getLbsItemList() != null && catalogItem.getLbsItemList().size() > 0) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utility.invokeMethod(refernce, "doRefresh", new Object[]{}, new Class<?>[]{});
                }
            });
        }
    }


    @Override
    public void getLocationFailed() {
        goDefault();
    }
}
