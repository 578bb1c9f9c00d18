/*
 * Adds ChannelListViewModel to Hilt's ViewModel map under its class key, and adds the same key to
 * Hilt's key set. The two modules must use the same key, or the view model is not found at
 * runtime.
 */
package com.IxtaNix.VivaPlay.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChannelListViewModel_HiltModules {
  private ChannelListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds exposes the concrete view model as ViewModel without extra code.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChannelListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChannelListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChannelListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
