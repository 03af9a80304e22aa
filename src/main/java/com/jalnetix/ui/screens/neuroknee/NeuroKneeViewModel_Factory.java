/*
 * Builds NeuroKneeViewModel instances for Dagger from six providers: context, socket manager,
 * session DAO, report repository, alert repository and notification coordinator. The constructor
 * only stores the providers, and nothing is fetched until get(). get() resolves all six and
 * forwards them to newInstance in constructor order. create is a static equivalent of the
 * constructor. newInstance builds the view model directly from resolved dependencies and skips the
 * providers entirely.
 */
package com.jalnetix.ui.screens.neuroknee;

import android.content.Context;

import com.jalnetix.connection.TcpSocketManager;
import com.jalnetix.database.neuroknee.NeuroKneeSessionDao;
import com.jalnetix.repository.NeuroAlertRepository;
import com.jalnetix.repository.UniversalReportRepository;
import com.jalnetix.services.NeuroNotificationCoordinator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroKneeViewModel_Factory implements Factory<NeuroKneeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<TcpSocketManager> tcpSocketManagerProvider;

  private final Provider<NeuroKneeSessionDao> sessionDaoProvider;

  private final Provider<UniversalReportRepository> universalReportRepositoryProvider;

  private final Provider<NeuroAlertRepository> neuroAlertRepositoryProvider;

  private final Provider<NeuroNotificationCoordinator> coordinatorProvider;

  /**
   * Takes providers rather than values, so each dependency is resolved on demand when get() runs,
   * not when the factory is built.
   */
  public NeuroKneeViewModel_Factory(Provider<Context> contextProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<NeuroKneeSessionDao> sessionDaoProvider,
      Provider<UniversalReportRepository> universalReportRepositoryProvider,
      Provider<NeuroAlertRepository> neuroAlertRepositoryProvider,
      Provider<NeuroNotificationCoordinator> coordinatorProvider) {
    this.contextProvider = contextProvider;
    this.tcpSocketManagerProvider = tcpSocketManagerProvider;
    this.sessionDaoProvider = sessionDaoProvider;
    this.universalReportRepositoryProvider = universalReportRepositoryProvider;
    this.neuroAlertRepositoryProvider = neuroAlertRepositoryProvider;
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public NeuroKneeViewModel get() {
    // Resolves the six providers left to right, as Java evaluates arguments, and creates a new
    // NeuroKneeViewModel on every call. The argument order must match newInstance's parameters.
    return newInstance(contextProvider.get(), tcpSocketManagerProvider.get(), sessionDaoProvider.get(), universalReportRepositoryProvider.get(), neuroAlertRepositoryProvider.get(), coordinatorProvider.get());
  }

  public static NeuroKneeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<NeuroKneeSessionDao> sessionDaoProvider,
      Provider<UniversalReportRepository> universalReportRepositoryProvider,
      Provider<NeuroAlertRepository> neuroAlertRepositoryProvider,
      Provider<NeuroNotificationCoordinator> coordinatorProvider) {
    return new NeuroKneeViewModel_Factory(contextProvider, tcpSocketManagerProvider, sessionDaoProvider, universalReportRepositoryProvider, neuroAlertRepositoryProvider, coordinatorProvider);
  }

  /**
   * Builds the view model from already-resolved dependencies. get() also routes through this
   * method, so the constructor call lives in one place.
   */
  public static NeuroKneeViewModel newInstance(Context context, TcpSocketManager tcpSocketManager,
      NeuroKneeSessionDao sessionDao, UniversalReportRepository universalReportRepository,
      NeuroAlertRepository neuroAlertRepository, NeuroNotificationCoordinator coordinator) {
    return new NeuroKneeViewModel(context, tcpSocketManager, sessionDao, universalReportRepository, neuroAlertRepository, coordinator);
  }
}
