/*
 * Hands out the NeuroAlertsViewModel KeyModule string as a Dagger Factory<String> through one
 * lazily built instance.
 */
package com.jalnetix.ui.screens.alerts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NeuroAlertsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NeuroAlertsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide returns null, so the factory never yields a null key.
    return Preconditions.checkNotNullFromProvides(NeuroAlertsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final NeuroAlertsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NeuroAlertsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
