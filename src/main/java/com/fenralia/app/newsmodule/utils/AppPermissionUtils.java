/*
 * Gathers runtime permission helpers: two RxPermissions request flows that report back to an
 * IPersmissonsAction or a Consumer, a jump to this app's system settings page, and direct probes
 * of the microphone and camera. Both request flows follow one pattern: when the user denies, they
 * request again while the system would still show a rationale, and once the user has chosen not to
 * be asked again they show a non-cancelable dialog whose allow button opens the settings page. The
 * two permission arrays are ready-made groups that callers can pass to these flows.
 */
package com.fenralia.app.newsmodule.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.assembly.util.AppfactoryPermissionUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.IPersmissonsAction;
import com.fenralia.app.newsmodule.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import permissions.dispatcher.PermissionUtils;

public class AppPermissionUtils {

    public interface ILocationPersmissonsAction {
        void accept();
        void failed();
    }

    /**
     * Permission group for choosing images: camera plus external storage read and write.
     */
    public static final String[] ImageChoosePermission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Permission group for live publishing: camera, microphone and the location permissions.
     */
    public static final String[] LivePublishPermission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    };

    public static void invokeLocationPermission(ILocationPersmissonsAction action, FragmentActivity context) {

        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions.setLogging(true);
        AppfactoryPermissionUtils.getLocationPermissions();

    }

    /**
     * Requests permissions and calls afterCreateView then initView once they are usable. When
     * withNormalPermissions is true, the normal permissions are appended after the must
     * permissions. Retries only ever pass false, so later rounds ask for must permissions alone.
     */
    public static void invokeStartPermission(IPersmissonsAction permissionAction, FragmentActivity context, boolean withNormalPermissions) {

        RxPermissions rxPermissions = new RxPermissions(context);
        String[] permissions = null;

        if (withNormalPermissions) {
            // Must permissions come first and normal ones after, in one array; must {CAMERA} and
            // normal {RECORD_AUDIO} give {CAMERA, RECORD_AUDIO}, asked in a single request.
            permissions = new String[permissionAction.getMustPermissons().length + permissionAction.getNormalPermissons().length];
            System.arraycopy(permissionAction.getMustPermissons(), 0, permissions, 0, permissionAction.getMustPermissons().length);
            System.arraycopy(permissionAction.getNormalPermissons(), 0, permissions, permissionAction.getMustPermissons().length, permissionAction.getNormalPermissons().length);
        } else {
            permissions = permissionAction.getMustPermissons();
        }
        try {

            // RxPermissions emits one true only when every requested permission is granted, so
            // refusing just a normal permission also lands in the else branch.
            rxPermissions.request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                            if (b) {
                                permissionAction.afterCreateView();
                                permissionAction.initView();
                            } else {
                                // Holding all must permissions is enough, so the view is still set
                                // up when only a normal permission was refused.
                                if (PermissionUtils.hasSelfPermissions(context, permissionAction.getMustPermissons())) {
                                    permissionAction.afterCreateView();
                                    permissionAction.initView();
                                } else {
                                    // A rationale being due means the user denied without choosing
                                    // never ask again, so the request repeats with must
                                    // permissions only; this repeats for as long as the user keeps
                                    // denying that way.
                                    if (PermissionUtils.shouldShowRequestPermissionRationale(context, permissionAction.getMustPermissons())) {
                                        invokeStartPermission(permissionAction, context, false);
                                    } else {
                                        // Reached when a must permission is refused with never ask
                                        // again; both buttons report someOnePermissionDenied, and
                                        // the allow button first opens the app settings. Because
                                        // the dialog cannot be canceled, the user must pick one,
                                        // and afterCreateView and initView are not called on this
                                        // path.
                                        new AlertDialog.Builder(context)
                                                .setPositiveButton(R.string.button_allow,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Utility.getAppDetailSettingIntent(context);
                                                                permissionAction.someOnePermissionDenied();
                                                            }
                                                        })
                                                .setNegativeButton((R.string.button_deny),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                permissionAction.someOnePermissionDenied();
                                                            }
                                                        })
                                                .setCancelable(false)
                                                .setTitle(R.string.help)
                                                .setMessage(R.string.note_give_permission)
                                                .show();
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Request errors are ignored, so no method of permissionAction runs;
                        // exceptions while setting up the request are swallowed below with the
                        // same result.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        } catch (Exception e) {

        }

    }


    /**
     * Reports to callBack on the main thread: true once every permission is granted, false when
     * the user refuses. whenRejectNotRememenberReInvoke decides what a plain denial does: true
     * requests the same permissions again, repeating until they are granted or never ask again is
     * chosen; false reports false at once.
     */
    public static void doAuthPermissionCall(FragmentActivity activity, Consumer<Boolean> callBack, String[] permission, boolean whenRejectNotRememenberReInvoke) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        if (b) callBack.accept(b);
                        else {
                            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permission)) {
                                if (whenRejectNotRememenberReInvoke) {
                                    doAuthPermissionCall(activity, callBack, permission, whenRejectNotRememenberReInvoke);
                                } else {
                                    callBack.accept(false);
                                }
                            } else {
                                // With never ask again in effect, the dialog offers the settings
                                // page; either button reports false, because a grant made in
                                // settings happens outside this flow and is not seen here.
                                new AlertDialog.Builder(activity)
                                        .setPositiveButton(R.string.button_allow,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        getAppDetailSettingIntent(activity);
                                                        // Consumer.accept declares Exception, so each dialog
                                                        // call is wrapped and a failure is only printed.
                                                        try {
                                                            callBack.accept(false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                })
                                        .setNegativeButton((R.string.button_deny),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            callBack.accept(false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                })
                                        .setTitle(R.string.help)
                                        .setCancelable(false)
                                        .setMessage(R.string.note_give_permission)
                                        .show();

                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; callBack is not called in that case.
                        Log.w("APPTAG", "invoke permission error:" + throwable.getMessage());

                    }
                });
    }

    /**
     * 跳到应用信息页面
     *
     * @param mContext
     */
    public static void getAppDetailSettingIntent(Context mContext) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application context.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Gingerbread on, the app-details settings action is used with a package URI for this
        // app; the older branch targets the settings app's InstalledAppDetails screen by class
        // name and passes the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        mContext.startActivity(localIntent);
    }


    /**
     * Tests microphone access by really recording: false when recording does not start or the
     * first read yields no bytes, true when a read returns bytes. The AudioRecord is released on
     * every return path, so the microphone is free again afterwards.
     */
    public boolean checkRecorderPermission() {

        int sampleRate = 44100;    //设置采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;      //设置录音的声道，CHANNEL_IN_STEREO为双声道
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;        //音频格式
        //获得缓冲区字节大小
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
        try {
            // startRecording can throw IllegalStateException; it is only printed, and the state
            // check below then decides.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //根据开始录音判断是否有录音权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        byte[] bytes = new byte[1024];
        // read returns the number of bytes read, or a negative code such as
        // ERROR_INVALID_OPERATION; only a positive count counts as access.
        int length = audioRecord.read(bytes, 0, bytes.length);
        if (length != AudioRecord.ERROR_INVALID_OPERATION && length > 0) {
            //判断是否有录音权限
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.release();
                return true;
            }else {
                audioRecord.release();
                return true;
            }
        } else {
            audioRecord.release();
            return false;
        }
    }

    /**
     * 检查摄像头是否可用
     * true :可用  false不可用
     */
    public static boolean cameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // An opened camera is released so other code can open it; a failed release is printed and
        // the result stays as it was.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return canUse;
            }
        }
        return canUse;
    }
}
