/*
 * Registers DiscoveryViewModel with Hilt's view model multibindings. BindsModule puts the view
 * model into a ViewModel map under its class name, and KeyModule adds that same name to a string
 * set.
 */
package com.jalnetix.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DiscoveryViewModel_HiltModules {
  private DiscoveryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.DiscoveryViewModel")
    public abstract ViewModel binds(DiscoveryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned name must equal the StringKey used in BindsModule, or the two entries no longer
     * pair up.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalnetix.ui.screens.DiscoveryViewModel";
    }
  }
}
