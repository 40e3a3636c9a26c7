/*
 * Sets up dependency injection for the application, seven activities and two fragments through
 * dagger.android. The application receives a DispatchingAndroidInjector built from a map of
 * activity classes to providers, and each provider hands out a new subcomponent builder on every
 * request. The dispatcher seeds that builder with the activity and builds it, and the resulting
 * subcomponent then fills the activity's fields. Those fields include a fragment dispatcher built
 * from the outer fragment provider fields. Modules such as ShareListenerModule are created inside
 * build when unset. initialize must run in the constructor before any map is read, because every
 * map getter reads the provider fields, which stay null until then.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.dexapplication.MultipleDexApplication;
import com.fenralia.app.appfactory.dexapplication.MultipleDexApplication_MembersInjector;
import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme_MembersInjector;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.nav2.AppHome22Style;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.live.component.activity.BaseActivity_MembersInjector;
import com.fenralia.live.component.activity.livepush.FenraliaLivePrepareLiveSettingActivity;
import com.fenralia.live.component.activity.livepush.FenraliaLivePublishActivity;
import com.fenralia.live.component.activity.livepush.FenraliaLivePublishActivity_MembersInjector;
import com.fenralia.live.component.activity.liveroomlist.FenraliaLiveRoomListActivity;
import com.fenralia.live.component.activity.livewatch.FenraliaLiveItemWatchActivity;
import com.fenralia.live.component.activity.livewatch.FenraliaLiveItemWatchActivity_MembersInjector;
import com.fenralia.live.component.fragment.liveroom.FenraliaLiveRoomListFragment;
import com.fenralia.live.component.fragment.liveroom.FenraliaLiveRoomListFragment_MembersInjector;
import com.fenralia.live.component.fragment.preparelive.FenraliaLiveRoomSettingFragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Holds one provider per activity and fragment subcomponent. initialize assigns all of them and
 * nothing here reassigns them, and the inner subcomponent classes read the fragment provider
 * fields of this outer instance directly.
 */
public final class DaggerMyAppComponent implements MyAppComponent {
	/**
	 * Each provider field returns a new builder on every get call, so no builder state carries
	 * over between two injections of the same activity class.
	 */
	private Provider<AndroidInjector.Factory<? extends Activity>>
			fenraliaLiveItemWatchActivitySubcomponentBuilderProvider;
	private Provider<AndroidInjector.Factory<? extends Activity>>
			fenraliaLivePublishActivitySubcomponentBuilderProvider;
	private Provider<AndroidInjector.Factory<? extends Activity>>
			fenraliaLiveRoomListActivitySubcomponentBuilderProvider;
	private Provider<AndroidInjector.Factory<? extends Activity>> navigateActivitySubcomponentBuilderProvider;
	private Provider<AndroidInjector.Factory<? extends Activity>> appHome21StyleSubcomponentBuilderProvider;
	private Provider<AndroidInjector.Factory<? extends Activity>> appHome22StyleSubcomponentBuilderProvider;
	private Provider<AndroidInjector.Factory<? extends Fragment>>
			fenraliaLiveRoomListFragmentSubcomponentBuilderProvider;
	private Provider<AndroidInjector.Factory<? extends Activity>>
			fenraliaLivePrepareLiveSettingActivitySubcomponentBuilderProvider;
	/**
	 * Only the fragment map of FenraliaLivePrepareLiveSettingActivitySubcomponentImpl references
	 * this provider, so FenraliaLiveRoomSettingFragment can be injected only inside that activity.
	 */
	private Provider<AndroidInjector.Factory<? extends Fragment>>
			fenraliaLiveRoomSettingFragmentSubcomponentBuilderProvider;

	/**
	 * Private, so instances come only from Builder.build; initialize assigns every provider before
	 * the constructor returns.
	 */
	private DaggerMyAppComponent(Builder builder) {
		this.initialize(builder);
	}

	/**
	 * Builder takes no modules or arguments, so builder().build() and create() give equivalent
	 * components.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Each call returns a separate component with its own provider objects.
	 */
	public static MyAppComponent create() {
		return new Builder().build();
	}


	public static final class Builder {
		private Builder() {
		}

		public MyAppComponent build() {
			return new DaggerMyAppComponent(this);
		}
	}

	/**
	 * Builds a new map on each call. The dispatcher matches an instance's concrete class against
	 * these keys, so a subclass of a listed activity is not found unless it gets its own entry.
	 */
	private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getMapOfClassOfAndProviderOfFactoryOf() {

		// The 7 passed to newMapBuilder matches the seven put calls that follow; adding an
		// activity means adding a put and raising this count.
		return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(7).put(FenraliaLiveItemWatchActivity.class, fenraliaLiveItemWatchActivitySubcomponentBuilderProvider).put(FenraliaLivePublishActivity.class, fenraliaLivePublishActivitySubcomponentBuilderProvider).put(FenraliaLiveRoomListActivity.class, fenraliaLiveRoomListActivitySubcomponentBuilderProvider).put(NavigateActivity.class, navigateActivitySubcomponentBuilderProvider).put(AppHome21Style.class, appHome21StyleSubcomponentBuilderProvider).put(AppHome22Style.class, appHome22StyleSubcomponentBuilderProvider).put(FenraliaLivePrepareLiveSettingActivity.class, fenraliaLivePrepareLiveSettingActivitySubcomponentBuilderProvider).build();
	}

	/**
	 * Returns a new dispatcher over a freshly built map each time; the only caller here is the
	 * application injection.
	 */
	private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
		return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
	}

	/**
	 * Each anonymous Provider captures this component and creates a builder only when get is
	 * called, so nothing is built until the dispatcher asks for that activity or fragment class.
	 */
	private void initialize(final Builder builder) {
		// Example: to inject a FenraliaLivePublishActivity, the dispatcher calls get on
		// fenraliaLivePublishActivitySubcomponentBuilderProvider and seeds the new builder with
		// the activity. It then builds it, which creates a ShareListenerModule, and calls inject,
		// which sets the fragment dispatcher and the share listener.
		this.fenraliaLiveItemWatchActivitySubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Activity>>() {
			@Override
			public AndroidInjector.Factory<? extends Activity> get() {
				return new FenraliaLiveItemWatchActivitySubcomponentBuilder();
			}
		};
		this.fenraliaLivePublishActivitySubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Activity>>() {
			@Override
			public AndroidInjector.Factory<? extends Activity> get() {
				return new FenraliaLivePublishActivitySubcomponentBuilder();
			}
		};
		this.fenraliaLiveRoomListActivitySubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Activity>>() {
			@Override
			public AndroidInjector.Factory<? extends Activity> get() {
				return new FenraliaLiveRoomListActivitySubcomponentBuilder();
			}
		};
		this.navigateActivitySubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Activity>>() {
			@Override
			public AndroidInjector.Factory<? extends Activity> get() {
				return new NavigateActivitySubcomponentBuilder();
			}
		};
		this.appHome21StyleSubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Activity>>() {
			@Override
			public AndroidInjector.Factory<? extends Activity> get() {
				return new AppHome21StyleSubcomponentBuilder();
			}
		};
		this.appHome22StyleSubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Activity>>() {
			@Override
			public AndroidInjector.Factory<? extends Activity> get() {
				return new AppHome22StyleSubcomponentBuilder();
			}
		};
		// The fragment provider is not in the activity map. Each activity subcomponent reads it
		// through the outer instance, so every activity listed here can inject
		// FenraliaLiveRoomListFragment.
		this.fenraliaLiveRoomListFragmentSubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Fragment>>() {
			@Override
			public AndroidInjector.Factory<? extends Fragment> get() {
				return new FenraliaLiveRoomListFragmentSubcomponentBuilder();
			}
		};
		this.fenraliaLivePrepareLiveSettingActivitySubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Activity>>() {
			@Override
			public AndroidInjector.Factory<? extends Activity> get() {
				return new FenraliaLivePrepareLiveSettingActivitySubcomponentBuilder();
			}
		};
		this.fenraliaLiveRoomSettingFragmentSubcomponentBuilderProvider = new Provider<AndroidInjector.Factory<? extends Fragment>>() {
			@Override
			public AndroidInjector.Factory<? extends Fragment> get() {
				return new FenraliaLiveRoomSettingFragmentSubcomponentBuilder();
			}
		};
	}

	@Override
	public void inject(MultipleDexApplication instance) {
		injectMultipleDexApplication(instance);
	}

	/**
	 * Gives the application its activity dispatcher. An activity whose class is not among the
	 * seven map keys has no factory in this dispatcher, and dagger.android reports that by
	 * throwing.
	 */
	private MultipleDexApplication injectMultipleDexApplication(MultipleDexApplication instance) {
		MultipleDexApplication_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
		return instance;
	}

	/**
	 * The dispatcher calls seedInstance with the activity and then build. Every builder comes from
	 * a fresh provider get, so its fields start out null.
	 */
	private final class FenraliaLiveItemWatchActivitySubcomponentBuilder extends AllAppfacLiveActivityModule_InjectLiveWatch.FenraliaLiveItemWatchActivitySubcomponent.Builder {
		/**
		 * No setter for these module fields exists here, so they stay null until build fills them
		 * with new module instances.
		 */
		private PayListenerMoudle payListenerMoudle;
		private ShareListenerModule shareListenerModule;

		private FenraliaLiveItemWatchActivity seedInstance;

		@Override
		public AllAppfacLiveActivityModule_InjectLiveWatch.FenraliaLiveItemWatchActivitySubcomponent build() {
			// Because no setter exists, every build of a fresh builder creates a new
			// ShareListenerModule and PayListenerMoudle, and separate watch activities never share
			// module objects.
			if (this.shareListenerModule == null) {
				this.shareListenerModule = new ShareListenerModule();
			}
			if (this.payListenerMoudle == null) {
				this.payListenerMoudle = new PayListenerMoudle();
			}
			// Throws IllegalStateException naming the activity class if seedInstance was never
			// called; seedInstance itself rejects a null through checkNotNull.
			if (this.seedInstance == null) {
				throw new IllegalStateException(FenraliaLiveItemWatchActivity.class.getCanonicalName() + " must be set");
			}
			return new FenraliaLiveItemWatchActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(FenraliaLiveItemWatchActivity instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Subcomponent for one watch activity. It keeps the two modules from its builder and uses them
	 * on inject.
	 */
	private final class FenraliaLiveItemWatchActivitySubcomponentImpl implements AllAppfacLiveActivityModule_InjectLiveWatch.FenraliaLiveItemWatchActivitySubcomponent {
		private ShareListenerModule shareListenerModule;
		private PayListenerMoudle payListenerMoudle;

		private FenraliaLiveItemWatchActivitySubcomponentImpl(FenraliaLiveItemWatchActivitySubcomponentBuilder builder) {
			initialize(builder);
		}

		/**
		 * Only FenraliaLiveRoomListFragment is injectable inside this activity. Any other
		 * fragment type has no factory here.
		 */
		private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {

			return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(FenraliaLiveRoomListFragment.class, fenraliaLiveRoomListFragmentSubcomponentBuilderProvider);
		}

		/**
		 * Wraps the single-entry map in a new dispatcher on each call, so every injected watch
		 * activity gets its own fragment dispatcher.
		 */
		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
		}

		/**
		 * Copies the modules that build created. The seeded activity is not copied, because inject
		 * receives the instance again as its parameter.
		 */
		private void initialize(final FenraliaLiveItemWatchActivitySubcomponentBuilder builder) {
			this.shareListenerModule = builder.shareListenerModule;
			this.payListenerMoudle = builder.payListenerMoudle;

		}

		@Override
		public void inject(FenraliaLiveItemWatchActivity instance) {
			injectFenraliaLiveItemWatchActivity(instance);
		}

		/**
		 * Sets three members: the fragment dispatcher, the share listener and the pay interface,
		 * with the last two produced from this subcomponent's modules.
		 */
		private FenraliaLiveItemWatchActivity injectFenraliaLiveItemWatchActivity(FenraliaLiveItemWatchActivity instance) {
			BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
			// The share listener value is whatever ShareListenerModule provides; the module is the
			// one copied from the builder.
			FenraliaLiveItemWatchActivity_MembersInjector.injectLiveShareListener(instance, ShareListenerModule_ProvideLiveShareListenerFactory.proxyProvideLiveShareListener(shareListenerModule));
			FenraliaLiveItemWatchActivity_MembersInjector.injectPayInterface(instance, PayListenerMoudle_ProvidePayListenerFactory.proxyProvidePayListener(payListenerMoudle));
			return instance;
		}
	}

	/**
	 * Same sequence as the watch builder but with only ShareListenerModule, because the publish
	 * activity receives no pay interface.
	 */
	private final class FenraliaLivePublishActivitySubcomponentBuilder extends AllAppfacLiveActivityModule_InjectLivePublish.FenraliaLivePublishActivitySubcomponent.Builder {
		private ShareListenerModule shareListenerModule;

		private FenraliaLivePublishActivity seedInstance;

		@Override
		public AllAppfacLiveActivityModule_InjectLivePublish.FenraliaLivePublishActivitySubcomponent build() {
			if (this.shareListenerModule == null) {
				this.shareListenerModule = new ShareListenerModule();
			}
			if (this.seedInstance == null) {
				throw new IllegalStateException(FenraliaLivePublishActivity.class.getCanonicalName() + " must be set");
			}
			return new FenraliaLivePublishActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(FenraliaLivePublishActivity instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Keeps only the ShareListenerModule created by its builder.
	 */
	private final class FenraliaLivePublishActivitySubcomponentImpl implements AllAppfacLiveActivityModule_InjectLivePublish.FenraliaLivePublishActivitySubcomponent {
		private ShareListenerModule shareListenerModule;


		private FenraliaLivePublishActivitySubcomponentImpl(FenraliaLivePublishActivitySubcomponentBuilder builder) {
			initialize(builder);
		}

		/**
		 * Same single-entry map as the watch activity: FenraliaLiveRoomListFragment resolves, and
		 * FenraliaLiveRoomSettingFragment does not.
		 */
		private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {

			return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(FenraliaLiveRoomListFragment.class, fenraliaLiveRoomListFragmentSubcomponentBuilderProvider);
		}

		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
		}

		private void initialize(final FenraliaLivePublishActivitySubcomponentBuilder builder) {
			this.shareListenerModule = builder.shareListenerModule;
		}

		@Override
		public void inject(FenraliaLivePublishActivity instance) {
			injectFenraliaLivePublishActivity(instance);
		}

		/**
		 * Sets the fragment dispatcher and then the share listener; no pay member is injected for
		 * this activity.
		 */
		private FenraliaLivePublishActivity injectFenraliaLivePublishActivity(FenraliaLivePublishActivity instance) {
			BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
			FenraliaLivePublishActivity_MembersInjector.injectLiveShareListener(instance, ShareListenerModule_ProvideLiveShareListenerFactory.proxyProvideLiveShareListener(shareListenerModule));
			return instance;
		}
	}

	/**
	 * Has no module fields, because the room list activity takes nothing but its fragment
	 * dispatcher, so build only checks the seed.
	 */
	private final class FenraliaLiveRoomListActivitySubcomponentBuilder extends AllAppfacLiveActivityModule_InjectLiveRoomList.FenraliaLiveRoomListActivitySubcomponent.Builder {
		private FenraliaLiveRoomListActivity seedInstance;

		@Override
		public AllAppfacLiveActivityModule_InjectLiveRoomList.FenraliaLiveRoomListActivitySubcomponent build() {
			if (this.seedInstance == null) {
				throw new IllegalStateException(FenraliaLiveRoomListActivity.class.getCanonicalName() + " must be set");
			}
			return new FenraliaLiveRoomListActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(FenraliaLiveRoomListActivity instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	private final class FenraliaLiveRoomListActivitySubcomponentImpl implements AllAppfacLiveActivityModule_InjectLiveRoomList.FenraliaLiveRoomListActivitySubcomponent {
		/**
		 * Keeps no state from the builder; every inject rebuilds the fragment map from the outer
		 * provider field.
		 */
		private FenraliaLiveRoomListActivitySubcomponentImpl(FenraliaLiveRoomListActivitySubcomponentBuilder builder) {
		}

		private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {

			return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(FenraliaLiveRoomListFragment.class, fenraliaLiveRoomListFragmentSubcomponentBuilderProvider);
		}

		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
		}

		@Override
		public void inject(FenraliaLiveRoomListActivity instance) {
			injectFenraliaLiveRoomListActivity(instance);
		}

		/**
		 * The only member set is the fragment dispatcher, through BaseActivity's members injector.
		 */
		private FenraliaLiveRoomListActivity injectFenraliaLiveRoomListActivity(FenraliaLiveRoomListActivity instance) {
			BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
			return instance;
		}
	}

	/**
	 * Builder for NavigateActivity, checked and built the same way as the room list builder.
	 */
	private final class NavigateActivitySubcomponentBuilder extends AllAppFactoryActivityModule_Inject9.NavigateActivitySubcomponent.Builder {
		private NavigateActivity seedInstance;

		@Override
		public AllAppFactoryActivityModule_Inject9.NavigateActivitySubcomponent build() {
			if (this.seedInstance == null) {
				throw new IllegalStateException(NavigateActivity.class.getCanonicalName() + " must be set");
			}
			return new NavigateActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(NavigateActivity instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	private final class NavigateActivitySubcomponentImpl implements AllAppFactoryActivityModule_Inject9.NavigateActivitySubcomponent {
		private NavigateActivitySubcomponentImpl(NavigateActivitySubcomponentBuilder builder) {
		}

		private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {

			return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(FenraliaLiveRoomListFragment.class, fenraliaLiveRoomListFragmentSubcomponentBuilderProvider);
		}

		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
		}

		@Override
		public void inject(NavigateActivity instance) {
			injectNavigateActivity(instance);
		}

		private NavigateActivity injectNavigateActivity(NavigateActivity instance) {
			// Uses FragmentActivity4ChangeTheme_MembersInjector instead of
			// BaseActivity_MembersInjector, so the dispatcher goes into the field that injector
			// targets on NavigateActivity.
			FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
			return instance;
		}
	}

	/**
	 * AppHome21Style follows the NavigateActivity pattern: a seed check only, then injection of
	 * the fragment dispatcher through FragmentActivity4ChangeTheme_MembersInjector.
	 */
	private final class AppHome21StyleSubcomponentBuilder extends AllAppFactoryActivityModule_Inject10.AppHome21StyleSubcomponent.Builder {
		private AppHome21Style seedInstance;

		@Override
		public AllAppFactoryActivityModule_Inject10.AppHome21StyleSubcomponent build() {
			if (this.seedInstance == null) {
				throw new IllegalStateException(AppHome21Style.class.getCanonicalName() + " must be set");
			}
			return new AppHome21StyleSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(AppHome21Style instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	private final class AppHome21StyleSubcomponentImpl implements AllAppFactoryActivityModule_Inject10.AppHome21StyleSubcomponent {
		private AppHome21StyleSubcomponentImpl(AppHome21StyleSubcomponentBuilder builder) {
		}

		private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {

			return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(FenraliaLiveRoomListFragment.class, fenraliaLiveRoomListFragmentSubcomponentBuilderProvider);
		}

		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
		}

		@Override
		public void inject(AppHome21Style instance) {
			injectAppHome21Style(instance);
		}

		private AppHome21Style injectAppHome21Style(AppHome21Style instance) {
			FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
			return instance;
		}
	}

	/**
	 * Same as AppHome21Style, for AppHome22Style.
	 */
	private final class AppHome22StyleSubcomponentBuilder extends AllAppFactoryActivityModule_Inject11.AppHome22StyleSubcomponent.Builder {
		private AppHome22Style seedInstance;

		@Override
		public AllAppFactoryActivityModule_Inject11.AppHome22StyleSubcomponent build() {
			if (this.seedInstance == null) {
				throw new IllegalStateException(AppHome22Style.class.getCanonicalName() + " must be set");
			}
			return new AppHome22StyleSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(AppHome22Style instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	private final class AppHome22StyleSubcomponentImpl implements AllAppFactoryActivityModule_Inject11.AppHome22StyleSubcomponent {
		private AppHome22StyleSubcomponentImpl(AppHome22StyleSubcomponentBuilder builder) {
		}

		private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {

			return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(FenraliaLiveRoomListFragment.class, fenraliaLiveRoomListFragmentSubcomponentBuilderProvider);
		}

		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
		}

		@Override
		public void inject(AppHome22Style instance) {
			injectAppHome22Style(instance);
		}

		private AppHome22Style injectAppHome22Style(AppHome22Style instance) {
			FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
			return instance;
		}
	}

	/**
	 * Reached through an activity's fragment dispatcher, not the application's. Like the activity
	 * builders, it creates a ShareListenerModule when unset and requires a seeded fragment.
	 */
	private final class FenraliaLiveRoomListFragmentSubcomponentBuilder extends AllAppfacLiveFragmentModule_InjectRoomListFragment.FenraliaLiveRoomListFragmentSubcomponent.Builder {
		private ShareListenerModule shareListenerModule;

		private FenraliaLiveRoomListFragment seedInstance;

		@Override
		public AllAppfacLiveFragmentModule_InjectRoomListFragment.FenraliaLiveRoomListFragmentSubcomponent build() {
			// The fragment builder is new on each request, so this module is a separate instance
			// from the one the hosting activity's subcomponent holds.
			if (this.shareListenerModule == null) {
				this.shareListenerModule = new ShareListenerModule();
			}
			if (this.seedInstance == null) {
				throw new IllegalStateException(FenraliaLiveRoomListFragment.class.getCanonicalName() + " must be set");
			}
			return new FenraliaLiveRoomListFragmentSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(FenraliaLiveRoomListFragment instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Has no fragment map of its own, so this subcomponent provides no dispatcher for fragments
	 * nested inside FenraliaLiveRoomListFragment.
	 */
	private final class FenraliaLiveRoomListFragmentSubcomponentImpl implements AllAppfacLiveFragmentModule_InjectRoomListFragment.FenraliaLiveRoomListFragmentSubcomponent {
		private ShareListenerModule shareListenerModule;

		private FenraliaLiveRoomListFragmentSubcomponentImpl(FenraliaLiveRoomListFragmentSubcomponentBuilder builder) {
			initialize(builder);
		}

		private void initialize(final FenraliaLiveRoomListFragmentSubcomponentBuilder builder) {
			this.shareListenerModule = builder.shareListenerModule;
		}

		@Override
		public void inject(FenraliaLiveRoomListFragment instance) {
			injectFenraliaLiveRoomListFragment(instance);
		}

		/**
		 * Only the share listener is set, produced from the module copied from this fragment's
		 * builder.
		 */
		private FenraliaLiveRoomListFragment injectFenraliaLiveRoomListFragment(FenraliaLiveRoomListFragment instance) {
			FenraliaLiveRoomListFragment_MembersInjector.injectShareListener(instance, ShareListenerModule_ProvideLiveShareListenerFactory.proxyProvideLiveShareListener(shareListenerModule));
			return instance;
		}
	}

	/**
	 * Builder for the prepare-setting activity: it has no modules and does only the seed check.
	 */
	private final class FenraliaLivePrepareLiveSettingActivitySubcomponentBuilder extends AllAppfacLiveActivityModule_InjectLivePrepareSetting.FenraliaLivePrepareLiveSettingActivitySubcomponent.Builder {
		private FenraliaLivePrepareLiveSettingActivity seedInstance;

		@Override
		public AllAppfacLiveActivityModule_InjectLivePrepareSetting.FenraliaLivePrepareLiveSettingActivitySubcomponent build() {
			if (this.seedInstance == null) {
				throw new IllegalStateException(FenraliaLivePrepareLiveSettingActivity.class.getCanonicalName() + " must be set");
			}
			return new FenraliaLivePrepareLiveSettingActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(FenraliaLivePrepareLiveSettingActivity instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	private final class FenraliaLivePrepareLiveSettingActivitySubcomponentImpl implements AllAppfacLiveActivityModule_InjectLivePrepareSetting.FenraliaLivePrepareLiveSettingActivitySubcomponent {
		private FenraliaLivePrepareLiveSettingActivitySubcomponentImpl(FenraliaLivePrepareLiveSettingActivitySubcomponentBuilder builder) {
		}

		/**
		 * This is the only fragment map with two entries. That makes this activity the one host
		 * where both live fragments resolve.
		 */
		private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
			// newMapBuilder(2) matches the two put calls; keep them in step when adding a
			// fragment.
			return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(2).put(FenraliaLiveRoomListFragment.class, fenraliaLiveRoomListFragmentSubcomponentBuilderProvider).put(FenraliaLiveRoomSettingFragment.class, fenraliaLiveRoomSettingFragmentSubcomponentBuilderProvider).build();
		}

		private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
			return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
		}

		@Override
		public void inject(FenraliaLivePrepareLiveSettingActivity instance) {
			injectFenraliaLivePrepareLiveSettingActivity(instance);
		}

		private FenraliaLivePrepareLiveSettingActivity injectFenraliaLivePrepareLiveSettingActivity(FenraliaLivePrepareLiveSettingActivity instance) {
			// Example: when this activity hosts a FenraliaLiveRoomSettingFragment, its dispatcher
			// finds that class in the two-entry map, gets a new
			// FenraliaLiveRoomSettingFragmentSubcomponentBuilder, seeds it, builds it and calls
			// inject.
			BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
			return instance;
		}
	}

	/**
	 * Builder without modules; the fragment must be seeded before build or build throws.
	 */
	private final class FenraliaLiveRoomSettingFragmentSubcomponentBuilder extends AllAppfacLiveFragmentModule_InjectRoomSettingFragment.FenraliaLiveRoomSettingFragmentSubcomponent.Builder {
		private FenraliaLiveRoomSettingFragment seedInstance;

		@Override
		public AllAppfacLiveFragmentModule_InjectRoomSettingFragment.FenraliaLiveRoomSettingFragmentSubcomponent build() {
			if (this.seedInstance == null) {
				throw new IllegalStateException(FenraliaLiveRoomSettingFragment.class.getCanonicalName() + " must be set");
			}
			return new FenraliaLiveRoomSettingFragmentSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(FenraliaLiveRoomSettingFragment instance) {
			this.seedInstance = Preconditions.checkNotNull(instance);
		}
	}

	private final class FenraliaLiveRoomSettingFragmentSubcomponentImpl implements AllAppfacLiveFragmentModule_InjectRoomSettingFragment.FenraliaLiveRoomSettingFragmentSubcomponent {
		private FenraliaLiveRoomSettingFragmentSubcomponentImpl(FenraliaLiveRoomSettingFragmentSubcomponentBuilder builder) {
		}

		/**
		 * Sets no members, so injecting through this subcomponent succeeds and leaves the fragment
		 * unchanged.
		 */
		@Override
		public void inject(FenraliaLiveRoomSettingFragment instance) {
		}
	}
}
