/*
 * Supplies a home activity with its fragment injector. The provider passed to the constructor or
 * to create is kept, and each injectMembers call reads it once. The fetched
 * DispatchingAndroidInjector is then set on the instance through the static helper on
 * FragmentActivity4ChangeTheme_MembersInjector.
 */
package com.fenralia.app.appfactory.activity.home;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AbstractHomeActivity_MembersInjector implements MembersInjector<AbstractHomeActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

    public AbstractHomeActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
        this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    }

    public static MembersInjector<AbstractHomeActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
        return new AbstractHomeActivity_MembersInjector(fragmentDispatchingAndroidInjectorProvider);
    }

    @Override
    public void injectMembers(AbstractHomeActivity instance) {
        // The provider is read again on every call, so each injected activity gets whatever it
        // yields at that moment.
        FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(
                instance, fragmentDispatchingAndroidInjectorProvider.get());
    }
}
