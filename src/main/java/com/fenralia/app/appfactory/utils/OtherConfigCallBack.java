/*
 * Network callback for the other-config request. On success it caches the raw response text, then
 * initialises OtherConfigUtil with the receiver and the application; other data and failures are
 * ignored.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.OtherConfigReceiver;
import com.fenralia.app.model.utils.OtherConfigUtil;

public class OtherConfigCallBack implements LoadNetworkBack<OtherConfigReceiver> {
    @Override
    public void Suceess(OtherConfigReceiver otherConfigReceiver) {
        OtherConfigUtil.saveBuffer("" + otherConfigReceiver.orginData);
        OtherConfigUtil.init(otherConfigReceiver, AppDoSomething.doSomething.getApp());
    }

    @Override
    public void otherData(String string) {

    }

    @Override
    public void Failure(Object o) {

    }
}
