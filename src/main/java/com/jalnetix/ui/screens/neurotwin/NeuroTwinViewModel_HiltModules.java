/*
 * Registers NeuroTwinViewModel with Hilt: KeyModule contributes its class name to a string set,
 * and BindsModule maps that same name to the instance typed as ViewModel.
 */
package com.jalnetix.ui.screens.neurotwin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NeuroTwinViewModel_HiltModules {
  private NeuroTwinViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the @StringKey below so the set and map entries line up.
      return "com.jalnetix.ui.screens.neurotwin.NeuroTwinViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.neurotwin.NeuroTwinViewModel")
    public abstract ViewModel binds(NeuroTwinViewModel vm);
  }
}
