/*
 * Declares a subcomponent that installs AndroidInjectionModule and injects
 * FragmentActivity4ChangeTheme; its Builder takes seedInstance and build from
 * AndroidInjector.Builder.
 */
package com.fenralia.sdk.live;

import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme;

import dagger.Subcomponent;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

/**
 * 替换主题FragmentActivity4ChangeTheme父类
 * FragmentActivity4ChangeTheme dagger.android监听子类
 */
@Subcomponent(modules = AndroidInjectionModule.class)
public interface FragmentActivity4ChangeThemeComponent extends AndroidInjector<FragmentActivity4ChangeTheme> {
	@Subcomponent.Builder
	abstract class Builder extends AndroidInjector.Builder<FragmentActivity4ChangeTheme> {
	}
}
