/*
 * Injects the fragment DispatchingAndroidInjector into NavigateActivity for Dagger, reading it
 * from the Provider held since construction. create is a static factory that wraps the
 * constructor. injectMembers sets only the member handled by the base theme activity's injector
 * helper.
 */
package com.fenralia.app.newsmodule.activity;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NavigateActivity_MembersInjector implements MembersInjector<NavigateActivity> {

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

    public NavigateActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
        this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    }

    public static MembersInjector<NavigateActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
        return new NavigateActivity_MembersInjector(fragmentDispatchingAndroidInjectorProvider);
    }

    @Override
    public void injectMembers(NavigateActivity instance) {
        // Provider.get is called on every injection, so each activity instance gets whatever the
        // provider supplies at that moment.
        FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(instance,
                fragmentDispatchingAndroidInjectorProvider.get());
    }
}
