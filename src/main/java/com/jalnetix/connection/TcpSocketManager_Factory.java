/*
 * Builds TcpSocketManager objects for dagger: get pulls a Context from the held provider and
 * passes it to newInstance.
 */
package com.jalnetix.connection;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TcpSocketManager_Factory implements Factory<TcpSocketManager> {
  private final Provider<Context> contextProvider;

  public TcpSocketManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TcpSocketManager get() {
    // Each call asks the provider anew and constructs a new manager; nothing is cached here.
    return newInstance(contextProvider.get());
  }

  public static TcpSocketManager_Factory create(Provider<Context> contextProvider) {
    return new TcpSocketManager_Factory(contextProvider);
  }

  public static TcpSocketManager newInstance(Context context) {
    return new TcpSocketManager(context);
  }
}
