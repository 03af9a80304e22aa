/*
 * Exposes KeyModule.provide as a Dagger Factory of String, sharing one instance that the holder
 * class creates on first use; provide throws if the module ever returns null.
 */
package com.jalnetix.ui.screens.neuromotion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NeuroMotionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NeuroMotionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NeuroMotionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final NeuroMotionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NeuroMotionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
