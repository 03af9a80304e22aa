/*
 * Builds NeuroNotificationCoordinator objects for Dagger from four dependencies: an Android
 * Context, a NeuroAlertRepository, a NotificationChannelManager and a LockScreenPrivacyFormatter.
 * Each get call asks all four providers in that order and passes the results to newInstance, which
 * calls the constructor. The public constructor and create only store the providers, so no
 * dependency is resolved until get runs.
 */
package com.jalnetix.services;

import android.content.Context;

import com.jalnetix.repository.NeuroAlertRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroNotificationCoordinator_Factory implements Factory<NeuroNotificationCoordinator> {
  private final Provider<Context> contextProvider;

  private final Provider<NeuroAlertRepository> alertRepositoryProvider;

  private final Provider<NotificationChannelManager> channelManagerProvider;

  private final Provider<LockScreenPrivacyFormatter> privacyFormatterProvider;

  public NeuroNotificationCoordinator_Factory(Provider<Context> contextProvider,
      Provider<NeuroAlertRepository> alertRepositoryProvider,
      Provider<NotificationChannelManager> channelManagerProvider,
      Provider<LockScreenPrivacyFormatter> privacyFormatterProvider) {
    this.contextProvider = contextProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
    this.channelManagerProvider = channelManagerProvider;
    this.privacyFormatterProvider = privacyFormatterProvider;
  }

  @Override
  public NeuroNotificationCoordinator get() {
    // Providers are asked left to right, so a dependency whose creation has side effects is built
    // before the ones after it. The argument order must match newInstance.
    return newInstance(contextProvider.get(), alertRepositoryProvider.get(), channelManagerProvider.get(), privacyFormatterProvider.get());
  }

  public static NeuroNotificationCoordinator_Factory create(Provider<Context> contextProvider,
      Provider<NeuroAlertRepository> alertRepositoryProvider,
      Provider<NotificationChannelManager> channelManagerProvider,
      Provider<LockScreenPrivacyFormatter> privacyFormatterProvider) {
    return new NeuroNotificationCoordinator_Factory(contextProvider, alertRepositoryProvider, channelManagerProvider, privacyFormatterProvider);
  }

  /**
   * Takes plain objects, so a coordinator can be built without any providers.
   */
  public static NeuroNotificationCoordinator newInstance(Context context,
      NeuroAlertRepository alertRepository, NotificationChannelManager channelManager,
      LockScreenPrivacyFormatter privacyFormatter) {
    return new NeuroNotificationCoordinator(context, alertRepository, channelManager, privacyFormatter);
  }
}
