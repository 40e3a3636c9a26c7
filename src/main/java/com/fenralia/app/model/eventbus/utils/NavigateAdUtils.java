package com.fenralia.app.model.eventbus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.eventbus.event.AfpCatalogEventResult;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.util.AdApiUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Popup ads of the navigation tabs. A tab's key is its catalog id followed by its ad position id.
 * When a tab is chosen its ads are fetched and posted (sticky) as an AfpCatalogEventResult of that
 * key; the tab shows them in a dialog once per app run.
 */
public class NavigateAdUtils {
    static final String AD_DIALOG_CLASS = "com.fenralia.app.newsmodule.view.AdDialog";

    private static NavigateAdUtils instance;

    private String current;
    private final Set<String> showedNavs = new HashSet<>();

    public static synchronized NavigateAdUtils getInstance() {
        if (instance == null) {
            instance = new NavigateAdUtils();
        }
        return instance;
    }

    /** The key of the tab now shown. */
    public void setCurrentNav(String key) {
        current = key;
    }

    public String getCurrent() {
        return current;
    }

    public boolean hasShowed(String key) {
        return showedNavs.contains(key);
    }

    public void addShowedNav(String key) {
        showedNavs.add(key);
    }

    /**
     * Fetches the ads of the catalog's ad position (when ads are switched on and the tab's ad was
     * not shown yet) and posts the reply sticky under key.
     */
    public void getAfpData(CatalogItem catalog, final String key) {
        if (!DataInvokeUtil.OpenAfpAdv || hasShowed(key)) {
            return;
        }
        String param = AdApiUtils.parseSSPParam("" + catalog.getAfpAdCatalog().getPosition_id(), AdApiUtils.SSP_ID);
        AdApiUtils.getAdApi().getImgAdData(param).enqueue(new AdApiUtils.SimpleAdCallBack<SSPAdModel>(SSPAdModel.class) {
            @Override
            protected void onResponse(SSPAdModel obj) {
                if (obj != null) {
                    EventBus.getDefault().postSticky(new AfpCatalogEventResult(key, obj));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<org.json.JSONObject> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the first ad of the result in the news module's ad dialog (found by name, so nothing is
     * shown when that module is not in the app).
     */
    public void showAdDialog(Activity activity, AfpCatalogEventResult result) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            IAdResultItem ad = result.getData().getAdResults().get(0);
            Class<?> cls = getClass().getClassLoader().loadClass(AD_DIALOG_CLASS);
            Dialog dialog = (Dialog) cls.getConstructor(Context.class).newInstance(activity);
            Utility.invokeMethod(dialog, "setAfpAdvResult", new Object[]{ad}, IAdResultItem.class);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
