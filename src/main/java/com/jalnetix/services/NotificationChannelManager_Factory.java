/*
 * Builds NotificationChannelManager objects for Dagger from a Context provider. get resolves the
 * Context and constructs a new manager on every call.
 */
package com.jalnetix.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationChannelManager_Factory implements Factory<NotificationChannelManager> {
  private final Provider<Context> contextProvider;

  public NotificationChannelManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationChannelManager get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationChannelManager_Factory create(Provider<Context> contextProvider) {
    return new NotificationChannelManager_Factory(contextProvider);
  }

  /**
   * Direct entry point that skips the provider when a Context is already available.
   */
  public static NotificationChannelManager newInstance(Context context) {
    return new NotificationChannelManager(context);
  }
}
