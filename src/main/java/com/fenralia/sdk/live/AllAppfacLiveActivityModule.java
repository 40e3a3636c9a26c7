/*
 * Declares a Dagger module tied to FenraliaLiveSDKBaseActivityComponent that names four activity
 * types from the live component packages. The publish, watch and room list activities get
 * activity-map injector bindings from the matching InjectLive modules in this package.
 */
package com.fenralia.sdk.live;

import com.fenralia.live.component.activity.livepush.FenraliaLivePrepareLiveSettingActivity;
import com.fenralia.live.component.activity.livepush.FenraliaLivePublishActivity;
import com.fenralia.live.component.activity.liveroomlist.FenraliaLiveRoomListActivity;
import com.fenralia.live.component.activity.livewatch.FenraliaLiveItemWatchActivity;
import com.fenralia.live.component.dragger.FenraliaLiveSDKBaseActivityComponent;

@dagger.Module(subcomponents = FenraliaLiveSDKBaseActivityComponent.class)
public abstract class AllAppfacLiveActivityModule {

    abstract FenraliaLivePublishActivity injectLivePublish();

    abstract FenraliaLiveItemWatchActivity injectLiveWatch();

    abstract FenraliaLiveRoomListActivity injectLiveRoomList();

    abstract FenraliaLivePrepareLiveSettingActivity injectLivePrepareSetting();
}
