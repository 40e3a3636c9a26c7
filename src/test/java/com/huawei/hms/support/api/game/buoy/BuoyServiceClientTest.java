/*
 * Checks that a request queued behind init on a TaskQueue reaches the bound game buoy service
 * after binding, in order. Robolectric hands the stub as the binder for the bind intent. Nothing
 * runs until the main looper idles; then init reports 0, the request is served once, and the
 * queue's final callback reports 0.
 */
package com.huawei.hms.support.api.game.buoy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.huawei.gamebox.plugin.gameservice.service.ICallback;
import com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuoyServiceClientTest {

    @Test
    public void queuedRequestRunsAfterTheServiceIsBound() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> served = new ArrayList<>();
        // The service side records each method it serves and answers code 0 with "shown", which
        // appears in the results string.
        IGameBuoyService.Stub gameBox = new IGameBuoyService.Stub() {
            @Override
            public void request(RequestInfo requestInfo, ICallback callback) throws android.os.RemoteException {
                served.add(requestInfo.getMethod());
                callback.onResult(requestInfo.getMethod(), 0, "shown");
            }
        };
        // Robolectric returns this stub only for a bind whose intent equals this one.
        Intent bind = new Intent("com.huawei.gamebox.GAME_BUOY_SERVICE").setPackage("com.huawei.gamebox");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.huawei.gamebox", "GameBuoyService"), gameBox);

        BuoyServiceClient client = BuoyServiceClient.getInstance();
        List<String> results = new ArrayList<>();
        TaskQueue queue = new TaskQueue();
        // Each task hands its result to cb. The expected results order shows init finishing before
        // the request is sent.
        queue.addTask(cb -> client.init(app, false, (rst, msg) -> {
            results.add("init " + rst);
            cb.onResult(rst, msg);
        }));
        queue.addTask(cb -> client.request(new RequestInfo("showBuoy"), (rst, msg) -> {
            results.add("request " + rst + " " + msg);
            cb.onResult(rst, msg);
        }));
        queue.runTasks((code, msg) -> results.add("done " + code));

        // Nothing has run yet, because binding completes on the main looper; every callback waits
        // for the idle below.
        assertEquals(0, results.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, served.size());
        assertEquals("[init 0, request 0 shown, done 0]", results.toString());
        // The client comes from getInstance and is shared, so its binding is released here.
        client.unbind();
    }
}
