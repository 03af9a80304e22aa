/*
 * Adds ThemeViewModel to Dagger's string-keyed map of ViewModel, and adds its class name to a set
 * of strings. It does this through an abstract BindsModule and a KeyModule with a static provider.
 */
package com.jalnetix.ui.theme;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ThemeViewModel_HiltModules {
  private ThemeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.theme.ThemeViewModel")
    public abstract ViewModel binds(ThemeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This must return the same string that is used as the map key above.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalnetix.ui.theme.ThemeViewModel";
    }
  }
}
