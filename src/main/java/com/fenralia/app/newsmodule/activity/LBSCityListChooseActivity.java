/*
 * Lets the user pick which city's content a location-based catalog shows, then returns the updated
 * catalog to the caller. onCreate reads the CatalogItem, resolves the starting choice from the
 * stored pick, the current location or the list's first item, sets the title and the
 * current-location header, and fills the list. Tapping a different row rewrites the catalog, saves
 * the pick through LBSUtils and sets a RESULT_OK intent. A main-looper handler polls the GPS state
 * between onResume and onPause, and the GPS switch toggles the auto mode kept in AppConfig.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.AppfactoryPermissionUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSCityItemHolder;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSCityListAdaptor;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSGroupTitleHolder;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.LBSItem;
import com.fenralia.app.reslib.util.LBSUtils;

import java.util.List;

import permissions.dispatcher.PermissionUtils;

public class LBSCityListChooseActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener, View.OnClickListener {
    ListView lbsCityList;
    LBSCityListAdaptor adaptor;
    LBSGroupTitleHolder currentLocationGroupTitleHolder;
    LBSCityItemHolder currentLocationCityTitleHolder;
    LBSGroupTitleHolder otherCityListTitleHolder;
    CatalogItem catalogItem;
    /**
     * After setDefaultChoosed this holds an entry matched from the current list, or defaultNone,
     * rather than the stored object.
     */
    LBSItem lastChoosedItem;

    View gps_layout;
    ImageView gpsSwitch;
    AppConfig appConfig;
    @Override
    public int getLayoutResID() {

        return R.layout.aappfactory_activity_lbslocation_choosestate;
    }

    Handler checkHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = new AppConfig(this);
        // Resets the shared listener's flag each time the chooser opens.
        LBSChooseListener.getInstance().hadHandle = false;
        catalogItem = (CatalogItem) getIntent().getParcelableExtra("data");
        lastId = catalogItem.getCatid();
        currentLocationGroupTitleHolder = new LBSGroupTitleHolder(findViewById(R.id.currentLocationGroupTitle));
        currentLocationCityTitleHolder = new LBSCityItemHolder(findViewById(R.id.currentLocationCityTitle));
        otherCityListTitleHolder = new LBSGroupTitleHolder(findViewById(R.id.otherCityListTitle));
        lbsCityList = (ListView) Utility.findViewById(this.getWindow(), R.id.lbsCityList);
        gps_layout = Utility.findViewById(this.getWindow(),R.id.gps_layout);
        currentLocationGroupTitleHolder.locationGroupTitle.setText(R.string.lbscurrentlocation_title);
        adaptor = new LBSCityListAdaptor(this);
        // Looks up the stored pick for the catalog's current navigate id; null when nothing was
        // saved.
        lastChoosedItem = LBSUtils.getChoosedLBSItemData(this,catalogItem.getLbsItem().getNavigateId());
        lbsItems = catalogItem.getLbsItemList();
        // The catalog must carry a non-empty city list, because its first entry is the fallback
        // choice and get(0) throws on an empty list.
        defaultNone = catalogItem.getLbsItemList().get(0);
        setDefaultChoosed();

        setChoosedTitles();
        showLocationHeaderTitle();
        adaptor.lastChooseItem = lastChoosedItem;
        // Finds the saved city's row by name so the list can scroll to it, and keeps its city_nid
        // for the sameId check in updatedChoosedLocation.
        for (int i = 0; lastChoosedItem != null && i < lbsItems.size(); i++) {

            if (lbsItems.get(i).getCity_name().equals(lastChoosedItem.getCity_name())) {
                lastIndex = i;
                lastChoosedItemCity_nid = lastChoosedItem.getCity_nid();
                break;
            }
        }
        adaptor.setListContentData(lbsItems);
        // With no match the list scrolls to the top, and clicking the first row then counts as no
        // change.
        if (lastIndex == -1) {
            lastIndex = 0;
        }
        // Delayed 350 ms to give the list time to lay out its rows, and skipped if isFinish is
        // set.
        lbsCityList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinish)
                    lbsCityList.smoothScrollToPosition(lastIndex);
            }
        }, 350);
        lbsCityList.setAdapter(adaptor);

        lbsCityList.setOnItemClickListener(this);
        otherCityListTitleHolder.locationGroupTitle.setText(R.string.lbschooseotherlocation);

        gpsSwitch = (ImageView) Utility.findViewById(mRootView,R.id.gpsSwitch);
        gpsSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored auto mode and redraws the icon at once rather than waiting for
                // the next poll.
                appConfig.setLbsIsAutoMode(!appConfig.lbsIsAutoMode());
                updateGPSImage();
            }
        });

        // polls the GPS state once a second while the page is visible
        checkHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                getGPSStatus();
                updateGPSImage();
                // Re-posts itself, so polling runs until onPause or finish removes message 0.
                checkHandler.sendEmptyMessageDelayed(0,1000);
            }
        };
        // Hidden until the first poll or the pre-M branch of onResume shows it.
        gps_layout.setVisibility(View.GONE);
    }
    private void updateGPSImage(){
        if(appConfig.lbsIsAutoMode()){
            gpsSwitch.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.gps_open));
        }else{
            gpsSwitch.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.gps_close));
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // On Android 6.0 and above, polling starts only when location permissions are granted;
        // below that it depends on a known location address.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasSelfPermissions(this,AppfactoryPermissionUtils.getLocationPermissions())){
                checkHandler.sendEmptyMessage(0);
            }
        } else {
            if (AppFactoryGlobalConfig.locationAddress!=null){
                gps_layout.setVisibility(View.VISIBLE);
                checkHandler.sendEmptyMessage(0);
            }else {
                gps_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        checkHandler.removeMessages(0);
    }
    /**
     * Shows the GPS row only while the device GPS is on.
     */
    protected void getGPSStatus(){
        if(Utility.gpsIsOpen(this)){
            gps_layout.setVisibility(View.VISIBLE);
        }else{
            gps_layout.setVisibility(View.GONE);
        }
    }

    LBSItem defaultNone;
    List<LBSItem> lbsItems;

    /**
     * Resolves the starting choice in order: the saved city matched by name in the current list,
     * then the located city, then defaultNone. Example: a saved city no longer in the list falls
     * back to defaultNone.
     */
    protected void setDefaultChoosed() {
        if (lastChoosedItem == null) {
            String city;
            if(AppFactoryGlobalConfig.locationAddress!=null) {
                city = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
                LBSItem item = LBSItem.matchCityFromList(lbsItems, city);
                if (item != null) {
                    lastChoosedItem = item;

                }else {
                    lastChoosedItem = defaultNone;
                }
            }else {
                lastChoosedItem = defaultNone;

            }
        } else {
            LBSItem item = LBSItem.matchCityFromList(lbsItems, lastChoosedItem.getCity_name());
            if(item==null) {
                lastChoosedItem = defaultNone;
            }else {
                lastChoosedItem = item;
            }
        }

    }

    /**
     * Builds the title as the current-location label followed by the chosen city's name, following
     * the same matching order as setDefaultChoosed.
     */
    protected void setChoosedTitles() {
        String currentLocationTitle = getResources().getString(R.string.current_location_navigate_title);
        String title;
        if (lastChoosedItem == null) {
            String city;
            if(AppFactoryGlobalConfig.locationAddress!=null) {
                city = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
                LBSItem item = LBSItem.matchCityFromList(lbsItems, city);
                if (item != null) {
                    title = currentLocationTitle.concat(item.getName());
                } else {
                    title = currentLocationTitle.concat(defaultNone.getName());
                }
            }else {
                title = currentLocationTitle.concat(defaultNone.getName());
            }
        } else {
            LBSItem item = LBSItem.matchCityFromList(lbsItems, lastChoosedItem.getCity_name());
            if(item==null){
                title = currentLocationTitle + defaultNone.getName();
            }else {
                title = currentLocationTitle + item.getName();
            }
        }
        setTitle(title);
    }

    protected void showLocationHeaderTitle() {
        if (AppFactoryGlobalConfig.locationAddress != null) {
            String currentCity = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
            // The click listener goes only on the current-location row, and only when a location
            // is known.
            currentLocationCityTitleHolder.rootView.setOnClickListener(this);
            currentLocationCityTitleHolder.showLocationAddrss(currentCity);
        } else {
            currentLocationCityTitleHolder.noneLocation();
        }
    }


    public int choosedIndex = -1;
    int lastIndex = -1;
    String lastId;

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's header rows take up the first positions, so the position is shifted to an
        // adapter index, e.g. position 3 with one header gives index 2.
        choosedIndex = position - lbsCityList.getHeaderViewsCount();
        currentActionChoosed = adaptor.getItem(choosedIndex);
        // Re-picking the row that was already chosen finishes without setting a result.
        if (lastIndex != choosedIndex) {
            updatedChoosedLocation();
        }
         finish();
    }
    String lastChoosedItemCity_nid;
    LBSItem currentActionChoosed;

    protected void updatedChoosedLocation() {
        if(currentActionChoosed==null) return;
        // Removes the old stored pick under its navigate id before the new one is saved.
        if(lastChoosedItem!=null){
            LBSUtils.deleteChoosedLBSItemData(this,lastChoosedItem.getNavigateId());
        }
        // False when the first loop in onCreate found no match, because lastChoosedItemCity_nid is
        // then null.
        boolean sameId = currentActionChoosed.getCity_nid().equals(lastChoosedItemCity_nid);
        catalogItem.setLbsItem(currentActionChoosed);
        catalogItem.setCatalog_type(currentActionChoosed.getCategory());
        catalogItem.setCatalogStyle(currentActionChoosed.getStyle());
        catalogItem.setLbsNavigateDataId(currentActionChoosed.getCity_nid());
        catalogItem.setCatname(currentActionChoosed.getName());
        catalogItem.setStyleOther(currentActionChoosed.getStyle_other());
        catalogItem.setAfpAdCatalog(currentActionChoosed.getAd());
        adaptor.lastChooseItem = currentActionChoosed;
        LBSUtils.addOrUpdateChoosedLBSItemData(this,currentActionChoosed);
        // The extras go into the launching intent, which is returned with RESULT_OK so the caller
        // gets the rewritten catalog and whether the city id stayed the same.
        getIntent().putExtra("sameId",sameId);
        getIntent().putExtra("catalog",catalogItem);
        setResult(Activity.RESULT_OK,getIntent());

    }
    @Override
    public void finish() {
        // Stops the GPS polling at once, so no poll runs after finish.
        checkHandler.removeMessages(0);
        super.finish();
    }

}
