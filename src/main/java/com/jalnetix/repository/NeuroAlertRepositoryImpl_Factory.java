/*
 * Builds NeuroAlertRepositoryImpl objects for Dagger. On each get call it pulls a NeuroAlertDao
 * from the stored provider and passes it to newInstance.
 */
package com.jalnetix.repository;

import com.jalnetix.database.alerts.NeuroAlertDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroAlertRepositoryImpl_Factory implements Factory<NeuroAlertRepositoryImpl> {
  /**
   * Read on every get call, so whether repositories share one DAO depends on what this provider
   * returns.
   */
  private final Provider<NeuroAlertDao> daoProvider;

  public NeuroAlertRepositoryImpl_Factory(Provider<NeuroAlertDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public NeuroAlertRepositoryImpl get() {
    return newInstance(daoProvider.get());
  }

  public static NeuroAlertRepositoryImpl_Factory create(Provider<NeuroAlertDao> daoProvider) {
    return new NeuroAlertRepositoryImpl_Factory(daoProvider);
  }

  public static NeuroAlertRepositoryImpl newInstance(NeuroAlertDao dao) {
    return new NeuroAlertRepositoryImpl(dao);
  }
}
