package com.IxtaNix.VivaPlay;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of IptvApplication. Holds the root SingletonC, built on first use with the application as
 * its context, and injects the application's fields in onCreate before the subclass body runs.
 */
public abstract class Hilt_IptvApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerIptvApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_IptvApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  /**
   * Runs once; a second call leaves the injected fields as they are.
   */
  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((IptvApplication_GeneratedInjector) generatedComponent()).injectIptvApplication(UnsafeCasts.<IptvApplication>unsafeCast(this));
    }
  }
}
