/*
 * Offers PatientProfilesViewModel_HiltModules.KeyModule.provide as a Dagger Factory<String> backed
 * by a single lazily created instance.
 */
package com.jalnetix.ui.screens;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PatientProfilesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PatientProfilesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method yields null rather than letting a null key into the set.
    return Preconditions.checkNotNullFromProvides(PatientProfilesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PatientProfilesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PatientProfilesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
