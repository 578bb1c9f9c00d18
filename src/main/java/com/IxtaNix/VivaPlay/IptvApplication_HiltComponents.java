/*
 * Defines the app's Hilt component tree as nested Dagger components. SingletonC is the root.
 * ActivityRetainedC and ServiceC hang off it, ActivityC and ViewModelC hang off ActivityRetainedC,
 * FragmentC and ViewC hang off ActivityC, and ViewWithFragmentC hangs off FragmentC. Each link is
 * a small builder module that names the child in its subcomponents attribute and binds the child's
 * Builder to Hilt's generic builder type. Installing that module in a parent is what makes the
 * child reachable. The injector interfaces a component implements decide which app classes it can
 * inject.
 */
package com.IxtaNix.VivaPlay;

import com.IxtaNix.VivaPlay.di.DatabaseModule;
import com.IxtaNix.VivaPlay.di.NetworkModule;
import com.IxtaNix.VivaPlay.ui.auth.LoginFragment_GeneratedInjector;
import com.IxtaNix.VivaPlay.ui.auth.LoginViewModel_HiltModules;
import com.IxtaNix.VivaPlay.ui.home.ChannelListViewModel_HiltModules;
import com.IxtaNix.VivaPlay.ui.home.HomeFragment_GeneratedInjector;
import com.IxtaNix.VivaPlay.ui.home.HomeViewModel_HiltModules;
import com.IxtaNix.VivaPlay.ui.home.MiniPlayerFragment_GeneratedInjector;
import com.IxtaNix.VivaPlay.ui.home.NewHomeViewModel_HiltModules;
import com.IxtaNix.VivaPlay.ui.onboarding.OnboardingFragment_GeneratedInjector;
import com.IxtaNix.VivaPlay.ui.player.PlayerViewModel_HiltModules;
import com.IxtaNix.VivaPlay.ui.profile.ProfileFragment_GeneratedInjector;
import com.IxtaNix.VivaPlay.ui.profile.ProfileViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class IptvApplication_HiltComponents {

    /**
     * The private constructor blocks instantiation, so the outer class serves only as a namespace
     * for the nested types.
     */
    private IptvApplication_HiltComponents() {
    }

    /**
     * Installed in ActivityRetainedC, so each view model component is created as a child of the
     * activity-retained component rather than of an activity.
     */
    @dagger.Module(subcomponents = ViewModelC.class)
    interface ViewModelCBuilderModule {
        @Binds
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    /**
     * Installed in FragmentC, so views tied to a fragment get that fragment's component as their
     * parent.
     */
    @dagger.Module(subcomponents = ViewWithFragmentC.class)
    interface ViewWithFragmentCBuilderModule {
        @Binds
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    /**
     * Installed in ActivityC, so each fragment component's parent is its hosting activity's
     * component.
     */
    @dagger.Module(subcomponents = FragmentC.class)
    interface FragmentCBuilderModule {
        @Binds
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    /**
     * Installed in ActivityRetainedC, which places activity components beneath the component that
     * outlives configuration changes.
     */
    @dagger.Module(subcomponents = ActivityC.class)
    interface ActivityCBuilderModule {
        @Binds
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    /**
     * Installed in SingletonC, as one of the root's two children.
     */
    @dagger.Module(subcomponents = ActivityRetainedC.class)
    interface ActivityRetainedCBuilderModule {
        @Binds
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    /**
     * Installed in ActivityC, so plain views hang directly off the activity, apart from
     * ViewWithFragmentC under FragmentC.
     */
    @dagger.Module(subcomponents = ViewC.class)
    interface ViewCBuilderModule {
        @Binds
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    /**
     * Installed in SingletonC, so services reach application-wide bindings but none from
     * activity-level components.
     */
    @dagger.Module(subcomponents = ServiceC.class)
    interface ServiceCBuilderModule {
        @Binds
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }

    @Component(modules = {ApplicationContextModule.class, DatabaseModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, ActivityRetainedCBuilderModule.class, ServiceCBuilderModule.class, NetworkModule.class})
    @Singleton
    public static abstract class SingletonC implements IptvApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    }

    /**
     * Holds the BindsModule of each of the six view models, plus the Hilt view model factory
     * module. It is unscoped here.
     */
    @Subcomponent(modules = {ChannelListViewModel_HiltModules.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class, HomeViewModel_HiltModules.BindsModule.class, LoginViewModel_HiltModules.BindsModule.class, NewHomeViewModel_HiltModules.BindsModule.class, PlayerViewModel_HiltModules.BindsModule.class, ProfileViewModel_HiltModules.BindsModule.class})
    public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Implementing MainActivity_GeneratedInjector makes this the component that injects
     * MainActivity. Its builder modules make it the parent of FragmentC and ViewC.
     */
    @Subcomponent(modules = {HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class, FragmentCBuilderModule.class, ViewCBuilderModule.class})
    public static abstract class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Injects only the five fragments whose injector interfaces it implements; any other fragment
     * has no injection method here. Its single module links ViewWithFragmentC beneath it.
     */
    @Subcomponent(modules = {ViewWithFragmentCBuilderModule.class})
    public static abstract class FragmentC implements LoginFragment_GeneratedInjector, HomeFragment_GeneratedInjector, MiniPlayerFragment_GeneratedInjector, OnboardingFragment_GeneratedInjector, ProfileFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    @Subcomponent(modules = {ChannelListViewModel_HiltModules.KeyModule.class, HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, HiltWrapper_SavedStateHandleModule.class, HomeViewModel_HiltModules.KeyModule.class, ActivityCBuilderModule.class, ViewModelCBuilderModule.class, LoginViewModel_HiltModules.KeyModule.class, NewHomeViewModel_HiltModules.KeyModule.class, PlayerViewModel_HiltModules.KeyModule.class, ProfileViewModel_HiltModules.KeyModule.class})
    @ActivityRetainedScoped
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Leaf with no modules; it sees bindings only through FragmentC and that component's
     * ancestors.
     */
    @Subcomponent
    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Leaf under ActivityC, so it can use activity bindings but none from any fragment.
     */
    @Subcomponent
    public static abstract class ViewC implements ViewComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Leaf under SingletonC with no modules of its own, so it sees only application-level
     * bindings.
     */
    @Subcomponent
    public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }
}
