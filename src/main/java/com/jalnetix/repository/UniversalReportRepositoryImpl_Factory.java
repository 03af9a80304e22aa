/*
 * Builds UniversalReportRepositoryImpl objects for Dagger. get fetches a UniversalReportDao from
 * the held provider and hands it to newInstance, which calls the constructor directly.
 */
package com.jalnetix.repository;

import com.jalnetix.database.reports.UniversalReportDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UniversalReportRepositoryImpl_Factory implements Factory<UniversalReportRepositoryImpl> {
  /**
   * Queried once per get call; the factory itself keeps no DAO.
   */
  private final Provider<UniversalReportDao> reportDaoProvider;

  public UniversalReportRepositoryImpl_Factory(Provider<UniversalReportDao> reportDaoProvider) {
    this.reportDaoProvider = reportDaoProvider;
  }

  @Override
  public UniversalReportRepositoryImpl get() {
    return newInstance(reportDaoProvider.get());
  }

  public static UniversalReportRepositoryImpl_Factory create(
      Provider<UniversalReportDao> reportDaoProvider) {
    return new UniversalReportRepositoryImpl_Factory(reportDaoProvider);
  }

  /**
   * Builds the repository without any provider, from a DAO that is already at hand.
   */
  public static UniversalReportRepositoryImpl newInstance(UniversalReportDao reportDao) {
    return new UniversalReportRepositoryImpl(reportDao);
  }
}
