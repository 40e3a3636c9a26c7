package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads the child navigations of a column (api/navigate/children) into a NavigateListReciver.
 */
public class NavigateDataInvoker extends BaseDataInvoker {

    public NavigateDataInvoker(DataInvokeCallBack<NavigateListReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void invokeChildNavigate(String navigateId, Context context) {
        invokeChildNavigate(navigateId, context, false);
    }

    /**
     * @param haveOwn when set (a column opened by URI), the reply starts with the column itself.
     */
    public void invokeChildNavigate(String navigateId, Context context, boolean haveOwn) {
        DataInvokeUtil.getNavigateChildren(navigateId, haveOwn ? 1 : 0, dataReciver, new NavigateListReciver());
    }
}
