/*
 * Registers NiaViewModel with Dagger: BindsModule puts it in a ViewModel map, and KeyModule adds
 * its class name to a String set.
 */
package com.jalnetix.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NiaViewModel_HiltModules {
  private NiaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.NiaViewModel")
    public abstract ViewModel binds(NiaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Must equal the @StringKey on binds so the set entry and the map key name the same class.
      return "com.jalnetix.ui.screens.NiaViewModel";
    }
  }
}
