/*
 * Produces ThemeViewModel objects for Dagger from a ThemePreferences provider. The provider is
 * resolved only when get is called, so each call yields a new view model.
 */
package com.jalnetix.ui.theme;

import com.jalnetix.data.local.ThemePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  private final Provider<ThemePreferences> themePreferencesProvider;

  public ThemeViewModel_Factory(Provider<ThemePreferences> themePreferencesProvider) {
    this.themePreferencesProvider = themePreferencesProvider;
  }

  @Override
  public ThemeViewModel get() {
    return newInstance(themePreferencesProvider.get());
  }

  public static ThemeViewModel_Factory create(Provider<ThemePreferences> themePreferencesProvider) {
    return new ThemeViewModel_Factory(themePreferencesProvider);
  }

  /**
   * Builds the view model directly from an existing ThemePreferences, without going through a
   * provider.
   */
  public static ThemeViewModel newInstance(ThemePreferences themePreferences) {
    return new ThemeViewModel(themePreferences);
  }
}
