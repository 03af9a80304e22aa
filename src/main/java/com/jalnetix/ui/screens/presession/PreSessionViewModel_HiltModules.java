/*
 * Registers PreSessionViewModel with Dagger multibindings through two modules. One adds the view
 * model to a string-keyed map of ViewModel, and the other adds the same key to a set of strings.
 */
package com.jalnetix.ui.screens.presession;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PreSessionViewModel_HiltModules {
  private PreSessionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must stay identical to the string that KeyModule returns.
     */
    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.presession.PreSessionViewModel")
    public abstract ViewModel binds(PreSessionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalnetix.ui.screens.presession.PreSessionViewModel";
    }
  }
}
