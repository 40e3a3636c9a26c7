/*
 * Shows recent articles that carry coordinates as clustered markers on a Baidu map, with a marquee
 * above it that scrolls their titles. initView binds the views and registers for EventBus events,
 * and initData configures the map, attaches the ClusterManager and calls getPoint. getPoint
 * fetches articles and, on success, rebuilds both the cluster items and listBeans. The marquee
 * works through the shared listBeans and index fields: onRollOver advances index, a tap on the
 * marquee container opens listBeans.get(index), and TextViewEventBus events open an entry by
 * position. initData reads catalog and mapView, which initView sets, so it must run after
 * initView.
 */
package com.fenralia.appcloud.project.gxapp.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.MapListResponse;
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse;
import com.fenralia.appcloud.project.gxapp.model.event.LoginEventBus;
import com.fenralia.appcloud.project.gxapp.model.event.TextViewEventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.TimeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.MapListActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.VideoActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.live.LiveInfoActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.UploadVideoActivity;
import com.fenralia.appcloud.project.gxapp.view.base.BaseFragment;
import com.fenralia.appcloud.project.gxapp.view.defindview.GxMarqueeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own click listener for the three buttons and its own marquee roll-over
 * listener; onMapLoaded is registered but does nothing.
 */
public class MapFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback, View.OnClickListener, GxMarqueeView.OnMargueeListener {
    MapView mapView;
    GxMarqueeView mGxMarqueeView;
    ImageView ivLive;
    ImageView ivMapRefresh;
    ImageView ivReastPosition;
    RelativeLayout rl_mar;
    SimpleDialog simpleDialog;
    CatalogItem catalog;
    BaiduMap mBaiduMap;
    /**
     * Holds the last target camera state: initData sets it, the location listener replaces it on
     * each fix, and every successful getPoint animates back to it.
     */
    MapStatus ms;
    /**
     * Cluster items built from the latest response; replaced on every successful load.
     */
    List<MyItem> list;
    private ClusterManager<MyItem> mClusterManager;
    LocationClient mLocClient;
    private MyLocationData locData;
    /**
     * The same listener instance is registered on each new LocationClient that the locate button
     * creates.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = true;

    @Override
    protected int getLayout() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initView(View rootView) {
        // Only the refresh button shows this dialog; each getPoint callback except onFinished
        // dismisses it, including after the first load, where it was never shown.
        simpleDialog=new SimpleDialog(rootView.getContext());
        Bundle mArguments = getArguments();
        // Falls back to an empty CatalogItem, so catalog is non-null for initData and for the
        // bundles and click handling that pass it on.
        if (mArguments != null) {
            catalog = mArguments.getParcelable("catalog");
        }
        if (catalog == null) {
            catalog = new CatalogItem();
        }
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        mGxMarqueeView = (GxMarqueeView) rootView.findViewById(R.id.mMarqueeView);
        ivLive = (ImageView) rootView.findViewById(R.id.iv_live);
        ivMapRefresh = (ImageView) rootView.findViewById(R.id.iv_map_refresh);
        ivReastPosition = (ImageView) rootView.findViewById(R.id.iv_reast_position);
        rl_mar = (RelativeLayout) rootView.findViewById(R.id.rl_mar);
        ivLive.setOnClickListener(this);
        ivMapRefresh.setOnClickListener(this);
        ivReastPosition.setOnClickListener(this);

        // Registration lasts until onDestroy and delivers TextViewEventBus, LoginEventBus and the
        // app's own EventBus type to the subscriber methods below.
        EventBus.getDefault().register(this);
        mGxMarqueeView.setOnMargueeListener(this);
        // Sets the initial visibility from the stored login state; Event(LoginEventBus) keeps it
        // current afterwards.
        if (MyUtils.getUserInfo(getContext()).isLogin()) {
            ivLive.setVisibility(View.VISIBLE);
        } else {
            ivLive.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextViewEventBus textViewEventBus) {
        int position = textViewEventBus.getPosition();
        if (listBeans.get(position).getType() == 3 || listBeans.get(position).getType() == 15) {
            Intent intent = new Intent(getActivity(), LiveInfoActivity.class);
            intent.putExtra("", Integer.valueOf(listBeans.get(position).getId()));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("", Integer.valueOf(listBeans.get(position).getId()));
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        //隐藏地图上的指南针图标
        mBaiduMap = mapView.getMap();
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        LatLng point = null;
        // The catalog string is split on a comma, and its first value becomes LatLng's latitude
        // argument and its second the longitude; for example "30.5,104.0" gives LatLng(30.5,
        // 104.0).
        if (!TextUtils.isEmpty(catalog.getNavigate().getMap_lng_lat())) {
            String mapstring = catalog.getNavigate().getMap_lng_lat();
            String[] mapsting = mapstring.split(",");
            point = new LatLng(Double.parseDouble(mapsting[0]), Double.parseDouble(mapsting[1]));
        } else {
            // Fixed fallback centre, used when the catalog has no coordinate string.
            point = new LatLng(30.5453634051, 104.0689559259);
        }

        mBaiduMap.setMyLocationEnabled(true);
        // Zoom 8 is also what the location listener uses, so recentring keeps the same scale.
        ms = new MapStatus.Builder().target(point).zoom(8).build();
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        mapView.showZoomControls(false);
        //点聚合部分
        mClusterManager = new ClusterManager<MyItem>(getActivity(), mBaiduMap);
        // The ClusterManager takes map status changes so it re-clusters when the map is zoomed or
        // moved, and marker clicks so it can send them to the cluster or item listener below.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // Collects every article in the tapped cluster. The "show" flag is set only here,
                // which lets MapListActivity tell a cluster tap from a single-marker tap.
                if (cluster.getItems() != null && cluster.getItems().size() > 0) {
                    ArrayList<MapResponse.ReturnDataBean.ArticleListBean> list = new ArrayList<>();
                    for (MyItem item :
                            cluster.getItems()) {
                        list.add(item.getBean());
                    }
                    MapListResponse response = new MapListResponse();
                    response.setListBeans(list);
                    Intent intent = new Intent(getActivity(), MapListActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("show", true);
                    b.putParcelable("catalog", catalog);
                    // The response goes under an empty-string key, so MapListActivity has to read
                    // it with that same key.
                    b.putParcelable("", response);
                    intent.putExtras(b);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.interact_dialog_show, R.anim.interact_dialog_hide);
                }
                // Returning false in both listeners reports the click as not handled.
                return false;
            }
        });
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem clusterItem) {
                ArrayList<MapResponse.ReturnDataBean.ArticleListBean> list = new ArrayList<>();
                list.add(clusterItem.getBean());
                MapListResponse response = new MapListResponse();
                response.setListBeans(list);
                Intent intent = new Intent(getActivity(), MapListActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("catalog", catalog);
                b.putParcelable("", response);
                intent.putExtras(b);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.interact_dialog_show, R.anim.interact_dialog_hide);
                return false;
            }
        });
        // The first load runs without showing the loading dialog.
        getPoint();

    }

    /**
     * Position in listBeans of the title that the marquee currently shows.
     */
    private int index = 0;

    private void getPoint() {
        // Requests one page of up to 300 articles, with a time range running from
        // TimeUtils.getPastDate(6) to the current time.
        RequestParams requestParams = new RequestParams(GXConfig.host_cms + "/api/articles/getArticleList");
        requestParams.addParameter("page", 1);
        requestParams.addParameter("pageSize", 300);
        requestParams.addParameter("tenantId",GXConfig.tenantid);
        requestParams.addParameter("localeFlag", "Y");
        requestParams.addParameter("startTime", TimeUtils.getPastDate(6));
        requestParams.addParameter("endTime", TimeUtils.getNowTime());
        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Recentres on ms before redrawing, so a refresh returns to the initial view or to
                // the last location fix.
                if (ms != null) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
                }
                simpleDialog.dismiss();
                list = new ArrayList<>();

                MapResponse mapListResponse = JSONObject.parseObject(result, MapResponse.class);
                // A null news list gives a null iterator, so the loop is skipped and the cluster
                // manager is cleared to an empty set.
                Iterator<MapResponse.ReturnDataBean.ArticleListBean> mIterator = mapListResponse.getReturnData().getNewsList() == null ? null : mapListResponse.getReturnData().getNewsList().iterator();
                while (mIterator != null && mIterator.hasNext()) {
                    MapResponse.ReturnDataBean.ArticleListBean listBean = mIterator.next();
                    // Articles with an empty latitude or longitude get no marker but stay in the
                    // news list, so they still appear in the marquee.
                    if (!TextUtils.isEmpty(listBean.getLatitude()) && !TextUtils.isEmpty(listBean.getLongitude())) {
                        try {
                            LatLng point = new LatLng(Double.valueOf(listBean.getLatitude()), Double.valueOf(listBean.getLongitude()));
                            list.add(new MyItem(point, listBean));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An article whose coordinates fail to parse, such as latitude "abc",
                            // is removed from the response's own list, so it is also left out of
                            // listBeans and the marquee.
                            mIterator.remove();
                        }

                    }
                }
                // Clearing before adding removes the markers of the previous load; cluster() then
                // redraws them.
                mClusterManager.clearItems();
                mClusterManager.addItems(list);
                mClusterManager.cluster();
                // On an empty result the marquee, listBeans and the click listener keep their
                // values from the previous load.
                if (mapListResponse.getReturnData().getNewsList() == null || mapListResponse.getReturnData().getNewsList().size() == 0) {
                    return;
                }
                // Caps the marquee at 30 entries; for 45 articles, listBeans holds indices 0 to
                // 29, as a subList view of the response list.
                if (mapListResponse.getReturnData().getNewsList().size() > 30) {
                    listBeans = mapListResponse.getReturnData().getNewsList().subList(0, 30);
                } else {
                    listBeans = mapListResponse.getReturnData().getNewsList();
                }
                // 跑马灯从第一条重新开始
                index = 0;
                List<String> titles = new ArrayList<>();
                for (MapResponse.ReturnDataBean.ArticleListBean mArticleListBean : mapListResponse.getReturnData().getNewsList()) {
                    titles.add(mArticleListBean.getTitle());
                }
                if (mapListResponse != null && mapListResponse.getReturnData() != null && mapListResponse.getReturnData().getNewsList() != null && mapListResponse.getReturnData().getNewsList().size() > 0) {
                    // Shows title 0, which matches the index that was just reset.
                    mGxMarqueeView.setText(mapListResponse.getReturnData().getNewsList().get(0).getTitle());
                    mGxMarqueeView.startScroll();
                }

                // Re-registered on each load. It reads listBeans and index when tapped, so it
                // opens whichever title is showing at that moment.
                rl_mar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The marquee is reset only on API 26 and higher.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mGxMarqueeView.reset();
                        }
                        // Copies the bean's fields into an ArticleItem, and NewsItemClickUtils
                        // then chooses how to open it by type.
                        ArticleItem mArticleItem = new ArticleItem();
                        MapResponse.ReturnDataBean.ArticleListBean bean = listBeans.get(index);
                        mArticleItem.setId(bean.getId());
                        mArticleItem.setTitle(bean.getTitle());
                        mArticleItem.setUrl(bean.getUrl());
                        mArticleItem.setLogo(bean.getLogo());
                        mArticleItem.setType(bean.getType());
                        mArticleItem.setSummary(bean.getSummary());
                        NewsItemClickUtils.OpenItemNewsHandle(getContext(), bean.getType(), mArticleItem, catalog);

                    }
                });


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the markers and marquee from the previous load stay as they were.
                Log.w("APPTAG", ex.getMessage());
                simpleDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.w("APPTAG", cex.getMessage());
                simpleDialog.dismiss();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters EventBus, stops location updates and destroys the map view; it then stops
        // and hides the marquee.
        EventBus.getDefault().unregister(this);
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mGxMarqueeView != null) {
            mGxMarqueeView.stopScroll();
            mGxMarqueeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGxMarqueeView != null) {
            // The marquee is paused in onPause and onStop and restarted in onResume.
            mGxMarqueeView.stopScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGxMarqueeView != null) {
            mGxMarqueeView.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGxMarqueeView != null) {
            mGxMarqueeView.stopScroll();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_live) {
            openActivity(UploadVideoActivity.class);
        } else if (v.getId() == R.id.iv_map_refresh) {
            // The request is asynchronous, so the dialog appears before any callback and is
            // dismissed there.
            getPoint();
            simpleDialog.updateText("加载中");
            simpleDialog.show();
        } else if (v.getId() == R.id.iv_reast_position) {
            /**
             * 开启定位
             */
            mBaiduMap.setMyLocationEnabled(true);
            // Every tap stops the previous LocationClient and starts a new one, which reports every
            // 50000 ms to the listener, and every fix recentres the map.
            if (mLocClient != null) {
                mLocClient.stop();
            }
            // A fresh client is built on each tap after the old one is stopped, so only one client
            // reports fixes at a time.
            mLocClient = new LocationClient(getActivity());
            mLocClient.registerLocationListener(myListener); // 注册监听函数
            LocationClientOption option = new LocationClientOption();
            //打开GPS
            option.setOpenGps(true);
            //设置坐标类型
            option.setCoorType("bd09ll");
            //设置扫描间隔，单位是毫秒
            option.setScanSpan(50000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }

    /**
     * 自定义定位监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            // 构造定位数据
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            ms = builder.target(point).zoom(8).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Pairs a marker position with its article. The class is an inner class, so
     * getBitmapDescriptor can call the fragment's getContext().
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        public MapResponse.ReturnDataBean.ArticleListBean bean;

        public MapResponse.ReturnDataBean.ArticleListBean getBean() {
            return bean;
        }

        public void setBean(MapResponse.ReturnDataBean.ArticleListBean bean) {
            this.bean = bean;
        }

        public MyItem(LatLng point, MapResponse.ReturnDataBean.ArticleListBean mListBean) {
            this.mPosition = point;
            this.bean = mListBean;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Inflates a new icon view on every call. Types 3 and 15 get the red background and
            // all other types blue, and each single marker is labelled "1".
            View v = View.inflate(getContext(), R.layout.map_icon, null);
            TextView tv_icon = v.findViewById(R.id.tv_icon);

            if (bean.getType() == 3 || bean.getType() == 15) {
                tv_icon.setBackgroundResource(R.mipmap.red);
            } else {
                tv_icon.setBackgroundResource(R.mipmap.blue);
            }
            tv_icon.setText("1");
            return BitmapDescriptorFactory.fromView(v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginEventBus loginEventBus) {

        // Keeps the upload button's visibility in step with login events sent after the fragment
        // was created.
        if (loginEventBus.isLogin) {
            ivLive.setVisibility(View.VISIBLE);
        } else {
            ivLive.setVisibility(View.GONE);
        }
    }

    /**
     * Set only by a non-empty successful load, and null until the first one.
     */
    private List<MapResponse.ReturnDataBean.ArticleListBean> listBeans;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.fenralia.appcloud.project.gxapp.model.event.EventBus bus) {
        // Treats the app's event as a resume signal, which restarts the marquee scroll.
        onResume();
    }

    @Override
    public void onRollOver() {
        if (listBeans != null && listBeans.size() > 0) {
            index++;
            if (index == listBeans.size()) {
                index = 0;
            }
            mGxMarqueeView.setText(listBeans.get(index).getTitle());
            mGxMarqueeView.startScroll();
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }
}
