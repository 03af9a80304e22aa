/*
 * Registers NeuroDinoViewModel with Dagger. BindsModule puts it into a String-keyed map of
 * ViewModel, and KeyModule adds the same key string to a set of strings.
 */
package com.jalnetix.ui.screens.neurodino;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NeuroDinoViewModel_HiltModules {
  private NeuroDinoViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.neurodino.NeuroDinoViewModel")
    public abstract ViewModel binds(NeuroDinoViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal BindsModule's @StringKey so that the set entry and the map key name the same
      // view model.
      return "com.jalnetix.ui.screens.neurodino.NeuroDinoViewModel";
    }
  }
}
