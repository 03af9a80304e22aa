/*
 * Builds DiscoveryPreferences objects for dagger: get reads a Context from the stored provider and
 * passes it to newInstance.
 */
package com.jalnetix.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoveryPreferences_Factory implements Factory<DiscoveryPreferences> {
  /**
   * Read on each get call rather than when the factory is constructed.
   */
  private final Provider<Context> contextProvider;

  public DiscoveryPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DiscoveryPreferences get() {
    // Nothing is cached, so every call yields a new DiscoveryPreferences.
    return newInstance(contextProvider.get());
  }

  public static DiscoveryPreferences_Factory create(Provider<Context> contextProvider) {
    return new DiscoveryPreferences_Factory(contextProvider);
  }

  public static DiscoveryPreferences newInstance(Context context) {
    return new DiscoveryPreferences(context);
  }
}
