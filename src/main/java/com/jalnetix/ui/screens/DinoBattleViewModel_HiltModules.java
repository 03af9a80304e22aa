/*
 * Registers DinoBattleViewModel with Hilt. BindsModule maps its class name to the view model in a
 * ViewModel map, and KeyModule contributes that name to a string set.
 */
package com.jalnetix.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DinoBattleViewModel_HiltModules {
  private DinoBattleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds only exposes the injected view model as a ViewModel; no new object is created here.
     */
    @Binds
    @IntoMap
    @StringKey("com.jalnetix.ui.screens.DinoBattleViewModel")
    public abstract ViewModel binds(DinoBattleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalnetix.ui.screens.DinoBattleViewModel";
    }
  }
}
