/*
 * Dagger factory for ChannelListViewModel's key-set entry. It returns the same true value from
 * KeyModule and shares one instance for all callers.
 */
package com.IxtaNix.VivaPlay.ui.home;

import dagger.internal.Factory;

public final class ChannelListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChannelListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChannelListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: INSTANCE is built on first create() call, and class initialization makes
   * that thread-safe.
   */
  private static final class InstanceHolder {
    private static final ChannelListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChannelListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
