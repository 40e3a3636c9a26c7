/*
 * Declares a Dagger module tied to FenraliaLiveSDKBaseFragmentComponent that names two fragment
 * types; the room list fragment gets its injector binding from
 * AllAppfacLiveFragmentModule_InjectRoomListFragment.
 */
package com.fenralia.sdk.live;

import com.fenralia.live.component.dragger.FenraliaLiveSDKBaseFragmentComponent;
import com.fenralia.live.component.fragment.liveroom.FenraliaLiveRoomListFragment;
import com.fenralia.live.component.fragment.preparelive.FenraliaLiveRoomSettingFragment;

@dagger.Module(subcomponents = FenraliaLiveSDKBaseFragmentComponent.class)
public abstract class AllAppfacLiveFragmentModule {

    abstract FenraliaLiveRoomListFragment injectRoomListFragment();

    abstract FenraliaLiveRoomSettingFragment injectRoomSettingFragment();

}
