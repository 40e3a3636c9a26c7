/*
 * Lets Dagger inject FenraliaLiveRoomListFragment. A subcomponent that adds ShareListenerModule
 * acts as its injector, and its builder is bound into the fragment injector map keyed by the
 * fragment class.
 */
package com.fenralia.sdk.live;

import androidx.fragment.app.Fragment;

import com.fenralia.live.component.fragment.liveroom.FenraliaLiveRoomListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AllAppfacLiveFragmentModule_InjectRoomListFragment.FenraliaLiveRoomListFragmentSubcomponent.class)
public abstract class AllAppfacLiveFragmentModule_InjectRoomListFragment {
  private AllAppfacLiveFragmentModule_InjectRoomListFragment() {}

  /**
   * FragmentKey from dagger.android.support and the androidx Fragment type put this entry in the
   * androidx fragment map, not the one for android.app.Fragment.
   */
  @Binds
  @IntoMap
  @FragmentKey(FenraliaLiveRoomListFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(FenraliaLiveRoomListFragmentSubcomponent.Builder builder);

  @Subcomponent(
      modules = {
          ShareListenerModule.class
      }
  )
  public interface FenraliaLiveRoomListFragmentSubcomponent extends AndroidInjector<FenraliaLiveRoomListFragment> {
    // Calling create(fragment) seeds the fragment into this builder and builds the subcomponent
    // that injects it.
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FenraliaLiveRoomListFragment> {}
  }
}
