package com.fenralia.app.testsupport;

import android.hardware.Camera;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.robolectric.shadows.ShadowCamera;

/**
 * The start runner's phone's devices: a back and a front camera (Camera.getNumberOfCameras() is 2), and a position
 * fix in the stand-in's city (杭州, the first city of 同城) that the Baidu location stand-in delivers to every client.
 */
public class PhoneDevices {
    public static void install() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(30.2590);
        fix.setLongitude(120.1630);
        fix.setRadius(40);
        fix.setAddr(new Address.Builder().country("中国").province("浙江省").city("杭州市").district("西湖区").street("湖滨路").streetNumber("1号").build());
        LocationClient.setMockLocation(fix);
    }
}
