/*
 * Creates NeuroReportsViewModel objects for Dagger from four providers: a report repository, a
 * narration manager, a PDF generation service and a Context. The providers are only resolved
 * inside get, so each call fetches its dependencies and constructs a new view model. The static
 * newInstance lets a caller build one directly from objects it already has.
 */
package com.jalnetix.ui.screens.reports;

import android.content.Context;

import com.jalnetix.repository.UniversalReportRepository;
import com.jalnetix.services.NiaNarrationManager;
import com.jalnetix.services.PdfGenerationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroReportsViewModel_Factory implements Factory<NeuroReportsViewModel> {
  /**
   * These are held as providers rather than instances, so nothing is resolved until get runs.
   */
  private final Provider<UniversalReportRepository> repositoryProvider;

  private final Provider<NiaNarrationManager> niaNarrationManagerProvider;

  private final Provider<PdfGenerationService> pdfGenerationServiceProvider;

  private final Provider<Context> contextProvider;

  public NeuroReportsViewModel_Factory(Provider<UniversalReportRepository> repositoryProvider,
      Provider<NiaNarrationManager> niaNarrationManagerProvider,
      Provider<PdfGenerationService> pdfGenerationServiceProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.niaNarrationManagerProvider = niaNarrationManagerProvider;
    this.pdfGenerationServiceProvider = pdfGenerationServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NeuroReportsViewModel get() {
    // The providers are called in constructor-parameter order: repository, narration manager, PDF
    // service, then context.
    return newInstance(repositoryProvider.get(), niaNarrationManagerProvider.get(), pdfGenerationServiceProvider.get(), contextProvider.get());
  }

  /**
   * Unlike the key factories, create returns a new factory each time, because each factory must
   * capture the providers it is given.
   */
  public static NeuroReportsViewModel_Factory create(
      Provider<UniversalReportRepository> repositoryProvider,
      Provider<NiaNarrationManager> niaNarrationManagerProvider,
      Provider<PdfGenerationService> pdfGenerationServiceProvider,
      Provider<Context> contextProvider) {
    return new NeuroReportsViewModel_Factory(repositoryProvider, niaNarrationManagerProvider, pdfGenerationServiceProvider, contextProvider);
  }

  public static NeuroReportsViewModel newInstance(UniversalReportRepository repository,
      NiaNarrationManager niaNarrationManager, PdfGenerationService pdfGenerationService,
      Context context) {
    return new NeuroReportsViewModel(repository, niaNarrationManager, pdfGenerationService, context);
  }
}
