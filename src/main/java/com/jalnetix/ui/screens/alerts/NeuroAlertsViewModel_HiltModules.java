/*
 * Registers NeuroAlertsViewModel with Dagger: BindsModule puts it in a ViewModel map keyed by its
 * full class name, and KeyModule adds that name to a String set.
 */
package com.jalnetix.ui.screens.alerts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NeuroAlertsViewModel_HiltModules {
  private NeuroAlertsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.alerts.NeuroAlertsViewModel")
    public abstract ViewModel binds(NeuroAlertsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Must match the @StringKey in BindsModule, including the alerts package segment.
      return "com.jalnetix.ui.screens.alerts.NeuroAlertsViewModel";
    }
  }
}
