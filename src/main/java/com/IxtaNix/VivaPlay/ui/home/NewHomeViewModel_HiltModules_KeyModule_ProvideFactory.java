/*
 * Dagger factory for NewHomeViewModel's key-set entry. It returns KeyModule's true value and
 * shares one lazily built instance.
 */
package com.IxtaNix.VivaPlay.ui.home;

import dagger.internal.Factory;

public final class NewHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewHomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created when create() first touches this holder, and the JVM guards that
   * initialization.
   */
  private static final class InstanceHolder {
    private static final NewHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
