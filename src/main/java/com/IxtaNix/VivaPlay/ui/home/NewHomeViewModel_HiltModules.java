/*
 * Registers NewHomeViewModel in Hilt's ViewModel map and in its key set, both under the lazy class
 * key for NewHomeViewModel. The binding and key entries must agree for Hilt to resolve the view
 * model.
 */
package com.IxtaNix.VivaPlay.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewHomeViewModel_HiltModules {
  private NewHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds maps the concrete class to ViewModel without a provider body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NewHomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NewHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewHomeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
