/*
 * Declares a Dagger module tied to FragmentActivity4ChangeThemeComponent that names three activity
 * types; the Inject9, Inject10 and Inject11 modules in this package bind injectors for these same
 * types.
 */
package com.fenralia.sdk.live;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.nav2.AppHome22Style;
import com.fenralia.app.newsmodule.activity.NavigateActivity;

@dagger.Module(subcomponents = FragmentActivity4ChangeThemeComponent.class)
public abstract class AllAppFactoryActivityModule {


    abstract NavigateActivity inject9();
    abstract AppHome21Style inject10();
    abstract AppHome22Style inject11();
}
