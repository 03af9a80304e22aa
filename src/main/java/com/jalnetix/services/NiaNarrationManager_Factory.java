/*
 * Builds NiaNarrationManager objects for Dagger. get takes the current Context from the stored
 * provider and passes it to newInstance, which calls the constructor.
 */
package com.jalnetix.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NiaNarrationManager_Factory implements Factory<NiaNarrationManager> {
  private final Provider<Context> contextProvider;

  public NiaNarrationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NiaNarrationManager get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the dependency-free factories that share one
   * instance.
   */
  public static NiaNarrationManager_Factory create(Provider<Context> contextProvider) {
    return new NiaNarrationManager_Factory(contextProvider);
  }

  public static NiaNarrationManager newInstance(Context context) {
    return new NiaNarrationManager(context);
  }
}
