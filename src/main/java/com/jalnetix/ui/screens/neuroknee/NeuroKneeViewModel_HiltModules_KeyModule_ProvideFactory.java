/*
 * Supplies KeyModule's key string to Dagger through one shared factory instance, and null-checks
 * the returned value.
 */
package com.jalnetix.ui.screens.neuroknee;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NeuroKneeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NeuroKneeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the @Provides method returns null.
    // KeyModule.provide returns a string literal, so the check passes.
    return Preconditions.checkNotNullFromProvides(NeuroKneeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized on the first create() call. The single instance is therefore
   * built lazily and only once, and JVM class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final NeuroKneeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NeuroKneeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
