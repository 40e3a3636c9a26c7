package com.fenralia.app.model.adaptor;

import android.content.Context;

import com.fenralia.app.model.ModuleItem;

import java.util.List;

/**
 * List adapter over the app's navigation modules (menu entries).
 */
public abstract class BaseModuleItemAdaptor extends BaseAdaptor<ModuleItem> {

    public BaseModuleItemAdaptor(List<ModuleItem> moduleList, Context context) {
        super(context, moduleList);
    }
}
