/*
 * Builds DiscoveryViewModel objects for Dagger from DiscoveryPreferences. get reads the
 * preferences provider on each call and passes the result to newInstance.
 */
package com.jalnetix.ui.screens;

import com.jalnetix.data.local.DiscoveryPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoveryViewModel_Factory implements Factory<DiscoveryViewModel> {
  /**
   * The only dependency; the factory stores no preferences object itself.
   */
  private final Provider<DiscoveryPreferences> discoveryPreferencesProvider;

  public DiscoveryViewModel_Factory(
      Provider<DiscoveryPreferences> discoveryPreferencesProvider) {
    this.discoveryPreferencesProvider = discoveryPreferencesProvider;
  }

  @Override
  public DiscoveryViewModel get() {
    return newInstance(discoveryPreferencesProvider.get());
  }

  public static DiscoveryViewModel_Factory create(
      Provider<DiscoveryPreferences> discoveryPreferencesProvider) {
    return new DiscoveryViewModel_Factory(discoveryPreferencesProvider);
  }

  /**
   * Calls the constructor directly for when the preferences are already available.
   */
  public static DiscoveryViewModel newInstance(DiscoveryPreferences discoveryPreferences) {
    return new DiscoveryViewModel(discoveryPreferences);
  }
}
