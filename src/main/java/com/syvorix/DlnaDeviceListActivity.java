/*
 * Lets the user pick a DLNA renderer to send a media URL to, then returns that choice to the
 * calling screen. onCreate reads the URL and binds DLNAPlayService; onServiceConnected takes the
 * binder as the manager, fills the list adapter, subscribes to device changes, starts a search and
 * keeps the player controller. A tap on a row stores the device and URL in the manager and
 * finishes with RESULT_OK. The inner listener reacts to player action results by starting playback
 * or showing toasts.
 */
package com.syvorix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.dlna.callback.ActionCallback;
import com.fenralia.dlna.controller.play.IDLNAPlayerActionEventListener;
import com.fenralia.dlna.controller.play.IDLNAPlayerController;
import com.fenralia.dlna.manager.IDLNAManager;
import com.fenralia.dlna.manager.IDeviceManager;
import com.fenralia.dlna.service.DLNAPlayService;

import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class DlnaDeviceListActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mDeviceListView;
    /**
     * Filled only from the manager's device lists, so it holds rows only after the service has
     * connected.
     */
    private ArrayAdapter<Device> mDevicesAdapter;
    /**
     * Set from the service binder in onServiceConnected and stays null until then, which is why
     * onRefresh checks it.
     */
    private IDLNAManager mDlnaManager;
    private IDLNAPlayerController mPlayerController;
    /**
     * Normalised in onCreate so it is never null; a missing or empty extra becomes an empty
     * string.
     */
    private String playUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_dlna_device_list;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller passes the media address under the "playUrl" extra.
        playUrl = getIntent().getStringExtra("playUrl");
        if(TextUtils.isEmpty(playUrl))
        {
            playUrl = "";
        }

        setTitle("投屏");
        // initView must run before initListener, since the click listener is set on the ListView
        // that initView looks up.
        initView();
        initListener();


        Intent intent = new Intent(this, DLNAPlayService.class);
        // BIND_AUTO_CREATE starts the service if it isn't running; the device list fills in only
        // once onServiceConnected fires.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDlnaManager = (IDLNAManager) service;
            // Shows devices the manager already knows about before the new search below reports
            // more.
            mDevicesAdapter.addAll(mDlnaManager.getDeviceList());
            mDevicesAdapter.notifyDataSetChanged();
            findViewById(R.id.nested_scroll_view).requestLayout();
            mDlnaManager.setDeviceChangeListener(new IDeviceManager.OnDeviceChangeListener() {

                @Override
                public void onDeviceChange(final List<Device> devices, Device device) {
                    // The adapter and views may only be changed on the UI thread, so the refresh
                    // is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the whole list on each change instead of adding only the
                            // changed device, so removed devices disappear too.
                            mDevicesAdapter.clear();
                            mDevicesAdapter.addAll(devices);
                            mDevicesAdapter.notifyDataSetChanged();
                            findViewById(R.id.nested_scroll_view).requestLayout();
                            mDeviceListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "mDeviceListView " + mDeviceListView.getHeight());
                                }
                            }, 300);


                        }
                    });
                }

            });
            mDlnaManager.searchDevices();
            // Kept so a row tap can hand the URL to the controller without asking the manager
            // again.
            mPlayerController = mDlnaManager.getDLNAPlayerController();
            Log.d(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
        }
    };

    private void initView() {
        mDeviceListView = (ListView) findViewById(R.id.lv_devices);
        mDevicesAdapter = new DevicesAdapter(this);
        mDeviceListView.setAdapter(mDevicesAdapter);
        // tv_no_device is shown in place of the list whenever the adapter is empty.
        mDeviceListView.setEmptyView(findViewById(R.id.tv_no_device));

    }
    private void initListener() {
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicks arrive on the UI thread, and rows exist only after onServiceConnected has
                // set both the manager and the controller there.
                Device device = mDevicesAdapter.getItem(position);
                mDlnaManager.setSelectDevice(device);
                mPlayerController.setPlayUrl(playUrl);
                Intent intent = new Intent();
                // The "selectDevice" flag tells the caller that a device was chosen; the device
                // itself stays inside the manager.
                intent.putExtra("selectDevice", true);
                DlnaDeviceListActivity.this.setResult(RESULT_OK, intent);
                DlnaDeviceListActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPlayerController != null)
        {
            mPlayerController = null;
        }
        // Must match the bindService call in onCreate, or the connection would outlive the
        // activity.
        unbindService(serviceConnection);
    }

    @Override
    public void onRefresh() {
        // The list is disabled while it is cleared so that no tap lands on a row that is being
        // removed.
        mDeviceListView.setEnabled(false);
        mDevicesAdapter.clear();
        if(mDlnaManager != null)
        {
            // Empties the manager's list and then adds whatever it still holds, so the rows stay
            // empty until the device-change listener reports results from the new search.
            mDlnaManager.getDeviceList().clear();
            mDevicesAdapter.addAll(mDlnaManager.getDeviceList());
            mDevicesAdapter.notifyDataSetChanged();
            mDlnaManager.searchDevices();
        }
        mDeviceListView.setEnabled(true);
    }

    /**
     * Handles player action results: a successful URL set starts play(), and set or play results
     * show toasts. The other callbacks do nothing.
     */
    class DLNAPlayerActionEventListener implements IDLNAPlayerActionEventListener {

        @Override
        public void onSetPlayUrlSuccess(ActionCallback callback) {
            // Playback starts only after the renderer has accepted the URL, so play() is never
            // sent before setPlayUrl has succeeded.
            mPlayerController.play();
        }

        @Override
        public void onSetPlayUrlFailed(ActionCallback callback) {
            Log.d(TAG, "onSetPlayUrlFailed");
            Toast.makeText(DlnaDeviceListActivity.this, "投屏失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPlaySuccess(ActionCallback callback) {
            Log.d(TAG, "onPlaySuccess");
            Toast.makeText(DlnaDeviceListActivity.this, "投屏成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPlayFailed(ActionCallback callback) {
            Log.d(TAG, "onPlayFailed");
            Toast.makeText(DlnaDeviceListActivity.this, "投屏失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPauseSuccess(ActionCallback callback) {

        }

        @Override
        public void onPauseFailed(ActionCallback callback) {

        }

        @Override
        public void onSeekSuccess(ActionCallback callback) {

        }

        @Override
        public void onSeekFailed(ActionCallback callback) {

        }

        @Override
        public void onGetPositionInfoSuccess(ActionCallback callback) {

        }

        @Override
        public void onGetPositionInfoFailed(ActionCallback callback) {

        }

        @Override
        public void onGetPositionInfoReceived(ActionCallback callback) {

        }

        @Override
        public void onSetVolumeSuccess(ActionCallback callback) {

        }

        @Override
        public void onSetVolumeFailed(ActionCallback callback) {

        }

        @Override
        public void onGetVolumeSuccess(ActionCallback callback) {

        }

        @Override
        public void onGetVolumeFailed(ActionCallback callback) {

        }

        @Override
        public void onGetVolumeReceived(ActionCallback callback) {

        }

        @Override
        public void onSetMuteSuccess(ActionCallback callback) {

        }

        @Override
        public void onSetMuteFailed(ActionCallback callback) {

        }

        @Override
        public void onStopSuccess(ActionCallback callback) {

        }

        @Override
        public void onStopFailed(ActionCallback callback) {

        }
    }

}
