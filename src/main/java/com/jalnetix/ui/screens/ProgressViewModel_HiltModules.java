/*
 * Registers ProgressViewModel with Dagger, binding it into a ViewModel map under its class name
 * and adding that name to a String set.
 */
package com.jalnetix.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProgressViewModel_HiltModules {
  private ProgressViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.ProgressViewModel")
    public abstract ViewModel binds(ProgressViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Keep this equal to the @StringKey in BindsModule; the two must name the same class.
      return "com.jalnetix.ui.screens.ProgressViewModel";
    }
  }
}
