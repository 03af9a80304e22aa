/*
 * Wraps NiaViewModel_HiltModules.KeyModule.provide as a Dagger Factory<String>.
 */
package com.jalnetix.ui.screens;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NiaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NiaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null key.
    return Preconditions.checkNotNullFromProvides(NiaViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built only when create() first touches this holder class, by Java's lazy class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final NiaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NiaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
