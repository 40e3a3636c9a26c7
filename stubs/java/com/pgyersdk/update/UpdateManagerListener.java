// Stand-in for the Pgyer (蒲公英) SDK's com.pgyersdk.update.UpdateManagerListener (not served by any
// registry): the update check's three outcomes.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {

    void onNoUpdateAvailable();

    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);
}
