/*
 * Builds DashboardViewModel objects for Dagger from seven dependencies: an Android Context, a
 * TcpSocketManager, a SessionDao, a PatientDao, a UniversalReportRepository, a
 * PdfGenerationService and MvcPreferences. The constructor and create only store the seven
 * providers, and nothing is resolved until get. get asks each provider once and forwards the
 * results to newInstance. Since newInstance always calls the constructor, every get yields a new
 * view model.
 */
package com.jalnetix.ui.screens;

import android.content.Context;

import com.jalnetix.connection.TcpSocketManager;
import com.jalnetix.data.local.MvcPreferences;
import com.jalnetix.data.local.PatientDao;
import com.jalnetix.database.SessionDao;
import com.jalnetix.repository.UniversalReportRepository;
import com.jalnetix.services.PdfGenerationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * TcpSocketManager is also requested by DinoBattleViewModel_Factory and
   * NeuroTrainViewModel_Factory; whether they share one instance depends on its binding.
   */
  private final Provider<TcpSocketManager> tcpSocketManagerProvider;

  private final Provider<SessionDao> sessionDaoProvider;

  private final Provider<PatientDao> patientDaoProvider;

  private final Provider<UniversalReportRepository> universalReportRepositoryProvider;

  private final Provider<PdfGenerationService> pdfGenerationServiceProvider;

  private final Provider<MvcPreferences> mvcPreferencesProvider;

  /**
   * Parameter order mirrors the view model constructor, and create passes its arguments in the
   * same order.
   */
  public DashboardViewModel_Factory(Provider<Context> contextProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<SessionDao> sessionDaoProvider, Provider<PatientDao> patientDaoProvider,
      Provider<UniversalReportRepository> universalReportRepositoryProvider,
      Provider<PdfGenerationService> pdfGenerationServiceProvider,
      Provider<MvcPreferences> mvcPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.tcpSocketManagerProvider = tcpSocketManagerProvider;
    this.sessionDaoProvider = sessionDaoProvider;
    this.patientDaoProvider = patientDaoProvider;
    this.universalReportRepositoryProvider = universalReportRepositoryProvider;
    this.pdfGenerationServiceProvider = pdfGenerationServiceProvider;
    this.mvcPreferencesProvider = mvcPreferencesProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Providers are queried in declaration order, Context first and MvcPreferences last. The
    // values are passed by position, but the seven types all differ, so a reordering mismatch with
    // newInstance fails to compile rather than silently swapping dependencies.
    return newInstance(contextProvider.get(), tcpSocketManagerProvider.get(), sessionDaoProvider.get(), patientDaoProvider.get(), universalReportRepositoryProvider.get(), pdfGenerationServiceProvider.get(), mvcPreferencesProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<SessionDao> sessionDaoProvider, Provider<PatientDao> patientDaoProvider,
      Provider<UniversalReportRepository> universalReportRepositoryProvider,
      Provider<PdfGenerationService> pdfGenerationServiceProvider,
      Provider<MvcPreferences> mvcPreferencesProvider) {
    return new DashboardViewModel_Factory(contextProvider, tcpSocketManagerProvider, sessionDaoProvider, patientDaoProvider, universalReportRepositoryProvider, pdfGenerationServiceProvider, mvcPreferencesProvider);
  }

  /**
   * Constructs the view model from objects already in hand, with no provider lookups.
   */
  public static DashboardViewModel newInstance(Context context, TcpSocketManager tcpSocketManager,
      SessionDao sessionDao, PatientDao patientDao, UniversalReportRepository universalReportRepository,
      PdfGenerationService pdfGenerationService, MvcPreferences mvcPreferences) {
    return new DashboardViewModel(context, tcpSocketManager, sessionDao, patientDao, universalReportRepository, pdfGenerationService, mvcPreferences);
  }
}
