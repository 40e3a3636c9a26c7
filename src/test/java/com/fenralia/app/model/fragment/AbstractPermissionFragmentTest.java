/*
 * Checks that a permission-gated fragment asks for its required permission when attached and runs
 * its view setup only after a grant. A minimal subclass declares the camera as its only required
 * permission and counts how often initView runs. The test attaches it to a bare activity, reads
 * the request the shadow recorded, then grants and delivers the result by hand.
 */
package com.fenralia.app.model.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.reslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page that needs a permission before it sets itself up: it asks first, and sets up once the permission is granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractPermissionFragmentTest {

    /**
     * Needs only the camera, so any request must be for it; setUps counts initView calls so the
     * test can tell none from one or more.
     */
    public static class CameraPage extends AbstractPermissionFragment {
        int setUps;

        @Override
        public String[] getMustPermissons() {
            return new String[]{Manifest.permission.CAMERA};
        }

        @Override
        public String[] getNormalPermissons() {
            // Empty, so the camera is the only permission that can be asked for.
            return new String[0];
        }

        @Override
        public void someOnePermissionDenied() {
        }

        @Override
        public int getLayoutResID() {
            return R.layout.empty_new;
        }

        @Override
        public void initView() {
            setUps++;
        }
    }

    @Test
    public void thePageSetsUpOnceAndOnlyAfterItsPermissionIsGranted() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraPage page = new CameraPage();
        // commitNow attaches the fragment before the next line, so its permission request has
        // already been recorded.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, page.setUps);

        // Granted in the shadow first, so any check the fragment makes while handling the result
        // sees the camera as allowed.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);   // the user allows it
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one: setup ran on the grant and not also on attach.
        assertEquals(1, page.setUps);
    }
}
