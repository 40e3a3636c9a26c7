/*
 * Routes service calls for intents that the package manager resolves to a declared service through
 * static tables, and hands any other intent to the superclass. startService marks the component
 * started and posts onStartCommand; bindService records the connection and posts
 * onServiceConnected with onBind's binder. stopService and unbindService drop those records and
 * post a check that destroys the instance once it is neither started nor bound. The first start or
 * bind creates the instance and caches it by component, so later calls reuse it. Every callback is
 * posted to the main looper and runs only when a test idles it.
 */
package com.fenralia.app.testsupport;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The start runner's phone (StartApp only): the services that the manifest declares are created, started, bound and
 * destroyed as Android does, one instance a service, their callbacks on the main thread. Other intents are Robolectric's.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowPhoneServices extends ShadowContextImpl {
    /**
     * One live instance per component, created on first use and removed only by destroyIfUnused.
     */
    static final Map<ComponentName, Service> running = new HashMap<>();
    static final Set<ComponentName> started = new HashSet<>();
    /**
     * Keyed by connection, so binding the same connection again replaces its component, and
     * unbinding removes the entry.
     */
    static final Map<ServiceConnection, ComponentName> connections = new HashMap<>();
    /**
     * Incremented before each onStartCommand, so the first start passes 1 and later starts pass
     * larger ids.
     */
    static int startId;

    static ComponentName resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    static Service service(ComponentName name, Intent intent) {
        if (!running.containsKey(name)) {
            try {
                running.put(name, Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("the manifest's service " + name.getClassName() + " is not in the build", e);
            }
        }
        return running.get(name);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName name = resolve(intent);
        if (name == null) return super.startService(intent);
        started.add(name);
        // The instance is looked up or created inside the post, so nothing is created until the
        // main looper runs.
        post(() -> service(name, intent).onStartCommand(intent, 0, ++startId));
        return name;
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent intent) {
        return startService(intent);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        ComponentName name = resolve(intent);
        if (name == null) return super.stopService(intent);
        started.remove(name);
        post(() -> destroyIfUnused(name));
        // Reports whether an instance was live at call time; destruction waits for the posted
        // check.
        return running.containsKey(name);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = resolve(intent);
        if (name == null) return super.bindService(intent, connection, flags);
        connections.put(connection, name);
        post(() -> {
            // resolve builds a new ComponentName each time, so the identity check skips a post
            // whose bind was replaced or undone before it ran: binding one connection twice before
            // idling delivers only the second callback.
            if (connections.get(connection) == name) connection.onServiceConnected(name, service(name, intent).onBind(intent));
        });
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        ComponentName name = connections.remove(connection);
        if (name == null) super.unbindService(connection);
        else post(() -> destroyIfUnused(name));
    }

    static void destroyIfUnused(ComponentName name) {
        // A service still started, still bound through any connection, or already destroyed is
        // left alone; otherwise it leaves the table before onDestroy runs.
        if (started.contains(name) || connections.containsValue(name) || !running.containsKey(name)) return;
        running.remove(name).onDestroy();
    }
}
