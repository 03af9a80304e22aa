/*
 * Creates NeuroAlertsViewModel for Dagger: the factory stores a NeuroAlertRepository provider, and
 * each get() resolves it and passes the repository to newInstance.
 */
package com.jalnetix.ui.screens.alerts;

import com.jalnetix.repository.NeuroAlertRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroAlertsViewModel_Factory implements Factory<NeuroAlertsViewModel> {
  private final Provider<NeuroAlertRepository> repositoryProvider;

  public NeuroAlertsViewModel_Factory(Provider<NeuroAlertRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NeuroAlertsViewModel get() {
    // Each call returns a fresh view model; whether the repository is shared depends on how the
    // provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static NeuroAlertsViewModel_Factory create(
      Provider<NeuroAlertRepository> repositoryProvider) {
    return new NeuroAlertsViewModel_Factory(repositoryProvider);
  }

  public static NeuroAlertsViewModel newInstance(NeuroAlertRepository repository) {
    return new NeuroAlertsViewModel(repository);
  }
}
