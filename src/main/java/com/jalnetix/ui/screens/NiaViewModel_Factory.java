/*
 * Builds NiaViewModel objects for Dagger from a Context and a SessionDao. get resolves both
 * providers on each call and passes them to newInstance, which constructs the view model.
 */
package com.jalnetix.ui.screens;

import android.content.Context;

import com.jalnetix.database.SessionDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NiaViewModel_Factory implements Factory<NiaViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * Same DAO type that DashboardViewModel_Factory uses; whether both share one instance depends on
   * the DAO binding.
   */
  private final Provider<SessionDao> sessionDaoProvider;

  public NiaViewModel_Factory(Provider<Context> contextProvider,
      Provider<SessionDao> sessionDaoProvider) {
    this.contextProvider = contextProvider;
    this.sessionDaoProvider = sessionDaoProvider;
  }

  @Override
  public NiaViewModel get() {
    return newInstance(contextProvider.get(), sessionDaoProvider.get());
  }

  public static NiaViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SessionDao> sessionDaoProvider) {
    return new NiaViewModel_Factory(contextProvider, sessionDaoProvider);
  }

  /**
   * Builds the view model from objects already in hand.
   */
  public static NiaViewModel newInstance(Context context, SessionDao sessionDao) {
    return new NiaViewModel(context, sessionDao);
  }
}
