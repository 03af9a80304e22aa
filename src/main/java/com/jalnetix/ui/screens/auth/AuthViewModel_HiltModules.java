/*
 * Registers AuthViewModel with Dagger: BindsModule binds it into a ViewModel map under its full
 * class name, and KeyModule adds the same name to a String set.
 */
package com.jalnetix.ui.screens.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.auth.AuthViewModel")
    public abstract ViewModel binds(AuthViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Keep equal to the @StringKey in BindsModule so both refer to one class.
      return "com.jalnetix.ui.screens.auth.AuthViewModel";
    }
  }
}
