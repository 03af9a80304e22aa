/*
 * Creates ProgressViewModel for Dagger from a SessionDao provider held by the factory; get()
 * resolves the DAO and hands it to newInstance.
 */
package com.jalnetix.ui.screens;

import com.jalnetix.database.SessionDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressViewModel_Factory implements Factory<ProgressViewModel> {
  private final Provider<SessionDao> sessionDaoProvider;

  public ProgressViewModel_Factory(Provider<SessionDao> sessionDaoProvider) {
    this.sessionDaoProvider = sessionDaoProvider;
  }

  @Override
  public ProgressViewModel get() {
    return newInstance(sessionDaoProvider.get());
  }

  public static ProgressViewModel_Factory create(Provider<SessionDao> sessionDaoProvider) {
    return new ProgressViewModel_Factory(sessionDaoProvider);
  }

  /**
   * Static entry point that builds the view model directly from an already resolved SessionDao.
   */
  public static ProgressViewModel newInstance(SessionDao sessionDao) {
    return new ProgressViewModel(sessionDao);
  }
}
