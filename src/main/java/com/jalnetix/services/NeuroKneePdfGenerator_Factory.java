/*
 * Builds NeuroKneePdfGenerator objects for Dagger from an Android Context. get reads the Context
 * provider each time and passes the result to newInstance.
 */
package com.jalnetix.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroKneePdfGenerator_Factory implements Factory<NeuroKneePdfGenerator> {
  /**
   * Which Context arrives here is set by the component that supplies this provider.
   */
  private final Provider<Context> contextProvider;

  public NeuroKneePdfGenerator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NeuroKneePdfGenerator get() {
    return newInstance(contextProvider.get());
  }

  public static NeuroKneePdfGenerator_Factory create(Provider<Context> contextProvider) {
    return new NeuroKneePdfGenerator_Factory(contextProvider);
  }

  public static NeuroKneePdfGenerator newInstance(Context context) {
    return new NeuroKneePdfGenerator(context);
  }
}
