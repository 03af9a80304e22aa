/*
 * Wraps KeyModule's NeuroReportsViewModel key string in a Dagger Factory and shares one lazily
 * built instance. Both get and the static provide yield the same string.
 */
package com.jalnetix.ui.screens.reports;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NeuroReportsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NeuroReportsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NeuroReportsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creating the instance until create is first called.
   */
  private static final class InstanceHolder {
    private static final NeuroReportsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NeuroReportsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
