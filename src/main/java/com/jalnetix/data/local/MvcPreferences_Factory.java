/*
 * Builds MvcPreferences objects for dagger: get reads a Context from the held provider and passes
 * it to newInstance.
 */
package com.jalnetix.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MvcPreferences_Factory implements Factory<MvcPreferences> {
  private final Provider<Context> contextProvider;

  public MvcPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MvcPreferences get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Returns a new factory on each call, since each one wraps its own provider.
   */
  public static MvcPreferences_Factory create(Provider<Context> contextProvider) {
    return new MvcPreferences_Factory(contextProvider);
  }

  public static MvcPreferences newInstance(Context context) {
    return new MvcPreferences(context);
  }
}
