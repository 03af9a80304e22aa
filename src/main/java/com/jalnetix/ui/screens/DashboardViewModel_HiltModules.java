/*
 * Registers DashboardViewModel with Hilt's view model multibindings. BindsModule puts the view
 * model into a ViewModel map under its class name, and KeyModule adds the same name to a string
 * set.
 */
package com.jalnetix.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.DashboardViewModel")
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned string must match the map key in BindsModule exactly.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalnetix.ui.screens.DashboardViewModel";
    }
  }
}
