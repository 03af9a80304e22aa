/*
 * Wraps KeyModule.provide for DinoBattleViewModel as a Dagger factory of its key string. create
 * always returns one shared factory instance.
 */
package com.jalnetix.ui.screens;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DinoBattleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DinoBattleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null, since a Dagger provides method may not yield null.
    return Preconditions.checkNotNullFromProvides(DinoBattleViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DinoBattleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DinoBattleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
