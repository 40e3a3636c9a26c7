/*
 * Lets Dagger inject FenraliaLiveRoomListActivity by building a subcomponent that adds
 * ShareListenerModule. The builder bound below is looked up by the activity's class whenever that
 * activity requests injection.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.live.component.activity.liveroomlist.FenraliaLiveRoomListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AllAppfacLiveActivityModule_InjectLiveRoomList.FenraliaLiveRoomListActivitySubcomponent.class)
public abstract class AllAppfacLiveActivityModule_InjectLiveRoomList {
  private AllAppfacLiveActivityModule_InjectLiveRoomList() {}

  /**
   * This builder serves as the injector factory for FenraliaLiveRoomListActivity under the
   * activity map.
   */
  @Binds
  @IntoMap
  @ActivityKey(FenraliaLiveRoomListActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FenraliaLiveRoomListActivitySubcomponent.Builder builder);

  /**
   * This subcomponent is a child of whichever component installs this module, so the injected
   * activity can use the parent's bindings alongside those of ShareListenerModule.
   */
  @Subcomponent(modules = ShareListenerModule.class)
  public interface FenraliaLiveRoomListActivitySubcomponent extends AndroidInjector<FenraliaLiveRoomListActivity> {
    /**
     * Calling create(activity) on this builder seeds the activity instance, then builds the
     * subcomponent that injects it.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FenraliaLiveRoomListActivity> {}
  }
}
