/*
 * Dagger module that puts the subcomponent's Builder into the activity-keyed AndroidInjector
 * factory map, so dagger.android can inject FragmentActivity4ChangeTheme through that
 * subcomponent.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme;

import dagger.Binds;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = {FragmentActivity4ChangeThemeComponent.class})
public abstract class FragmentActivity4ChangeThemeModule {
    @Binds
    @IntoMap
    @ActivityKey(FragmentActivity4ChangeTheme.class)
    abstract AndroidInjector.Factory<? extends Activity> bind(FragmentActivity4ChangeThemeComponent.Builder builder);

}
