/*
 * Registers NeuroTrainViewModel with Hilt's view model multibindings. BindsModule maps its class
 * name to the view model in a ViewModel map, and KeyModule adds that name to a string set.
 */
package com.jalnetix.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NeuroTrainViewModel_HiltModules {
  private NeuroTrainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.NeuroTrainViewModel")
    public abstract ViewModel binds(NeuroTrainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must return exactly the StringKey used in BindsModule so that the two entries pair up.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalnetix.ui.screens.NeuroTrainViewModel";
    }
  }
}
