/*
 * Builds NeuroTwinViewModel for Dagger from three providers: the TCP socket manager, the report
 * repository and the PDF service. Providers are only stored at construction and resolved in get,
 * so every get asks each provider again and passes the results to newInstance in a fixed order.
 */
package com.jalnetix.ui.screens.neurotwin;

import com.jalnetix.connection.TcpSocketManager;
import com.jalnetix.repository.UniversalReportRepository;
import com.jalnetix.services.PdfGenerationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroTwinViewModel_Factory implements Factory<NeuroTwinViewModel> {
  private final Provider<TcpSocketManager> tcpSocketManagerProvider;

  private final Provider<UniversalReportRepository> universalReportRepositoryProvider;

  private final Provider<PdfGenerationService> pdfGenerationServiceProvider;

  public NeuroTwinViewModel_Factory(Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<UniversalReportRepository> universalReportRepositoryProvider,
      Provider<PdfGenerationService> pdfGenerationServiceProvider) {
    this.tcpSocketManagerProvider = tcpSocketManagerProvider;
    this.universalReportRepositoryProvider = universalReportRepositoryProvider;
    this.pdfGenerationServiceProvider = pdfGenerationServiceProvider;
  }

  @Override
  public NeuroTwinViewModel get() {
    // Order is socket manager, repository, then PDF service, matching newInstance and the view
    // model constructor.
    return newInstance(tcpSocketManagerProvider.get(), universalReportRepositoryProvider.get(), pdfGenerationServiceProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static NeuroTwinViewModel_Factory create(
      Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<UniversalReportRepository> universalReportRepositoryProvider,
      Provider<PdfGenerationService> pdfGenerationServiceProvider) {
    return new NeuroTwinViewModel_Factory(tcpSocketManagerProvider, universalReportRepositoryProvider, pdfGenerationServiceProvider);
  }

  /**
   * Does no injection itself, so it builds the view model from dependencies that are already
   * resolved.
   */
  public static NeuroTwinViewModel newInstance(TcpSocketManager tcpSocketManager,
      UniversalReportRepository universalReportRepository,
      PdfGenerationService pdfGenerationService) {
    return new NeuroTwinViewModel(tcpSocketManager, universalReportRepository, pdfGenerationService);
  }
}
