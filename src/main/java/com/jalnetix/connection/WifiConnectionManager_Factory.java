/*
 * Builds WifiConnectionManager objects for dagger: get pulls a Context from the held provider and
 * passes it to newInstance, which callers may also use directly.
 */
package com.jalnetix.connection;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiConnectionManager_Factory implements Factory<WifiConnectionManager> {
  private final Provider<Context> contextProvider;

  public WifiConnectionManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiConnectionManager get() {
    // No instance is cached; every call constructs a new manager.
    return newInstance(contextProvider.get());
  }

  public static WifiConnectionManager_Factory create(Provider<Context> contextProvider) {
    return new WifiConnectionManager_Factory(contextProvider);
  }

  public static WifiConnectionManager newInstance(Context context) {
    return new WifiConnectionManager(context);
  }
}
