/*
 * Wraps KeyModule.provide as a Dagger Factory of String with one shared instance created lazily by
 * the holder class; provide throws if the module returns null.
 */
package com.jalnetix.ui.screens.neurotwin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NeuroTwinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NeuroTwinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NeuroTwinViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final NeuroTwinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NeuroTwinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
