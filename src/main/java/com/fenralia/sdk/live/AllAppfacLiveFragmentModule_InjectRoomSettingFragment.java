/*
 * Dagger module that adds FenraliaLiveRoomSettingFragment to the support-fragment injector map
 * through the nested subcomponent.
 */
package com.fenralia.sdk.live;

import androidx.fragment.app.Fragment;

import com.fenralia.live.component.fragment.preparelive.FenraliaLiveRoomSettingFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AllAppfacLiveFragmentModule_InjectRoomSettingFragment.FenraliaLiveRoomSettingFragmentSubcomponent.class)
public abstract class AllAppfacLiveFragmentModule_InjectRoomSettingFragment {
  /**
   * Never instantiated: Dagger uses only the abstract binding.
   */
  private AllAppfacLiveFragmentModule_InjectRoomSettingFragment() {}

  /**
   * The FragmentKey comes from dagger.android.support, so the entry is keyed by the androidx
   * Fragment class.
   */
  @Binds
  @IntoMap
  @FragmentKey(FenraliaLiveRoomSettingFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(FenraliaLiveRoomSettingFragmentSubcomponent.Builder builder);

  /** The show set-up fragment has no injected members of its own. */
  @Subcomponent
  public interface FenraliaLiveRoomSettingFragmentSubcomponent extends AndroidInjector<FenraliaLiveRoomSettingFragment> {
    /**
     * Dagger generates this builder; it takes the fragment as the seed instance.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FenraliaLiveRoomSettingFragment> {}
  }
}
