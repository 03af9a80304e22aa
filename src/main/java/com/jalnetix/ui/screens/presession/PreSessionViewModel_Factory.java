/*
 * Builds PreSessionViewModel instances for Dagger. The view model takes no dependencies, so one
 * shared factory serves every request, and each call to get returns a new object.
 */
package com.jalnetix.ui.screens.presession;

import dagger.internal.Factory;

public final class PreSessionViewModel_Factory implements Factory<PreSessionViewModel> {
  @Override
  public PreSessionViewModel get() {
    return newInstance();
  }

  public static PreSessionViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PreSessionViewModel newInstance() {
    return new PreSessionViewModel();
  }

  private static final class InstanceHolder {
    private static final PreSessionViewModel_Factory INSTANCE = new PreSessionViewModel_Factory();
  }
}
