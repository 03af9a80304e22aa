/*
 * Registers PatientProfilesViewModel with Dagger: BindsModule maps its class name to the instance
 * in a ViewModel map, and KeyModule adds the same name to a String set.
 */
package com.jalnetix.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PatientProfilesViewModel_HiltModules {
  private PatientProfilesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.PatientProfilesViewModel")
    public abstract ViewModel binds(PatientProfilesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Has to stay identical to the @StringKey in BindsModule so both entries name one class.
      return "com.jalnetix.ui.screens.PatientProfilesViewModel";
    }
  }
}
