/*
 * Fills the injectable fields of an existing MainActivity rather than constructing it.
 * injectMembers fetches a DatabaseMigrator and a NotificationChannelManager from the stored
 * providers. It writes each into the activity field of the same name through the two static
 * helpers.
 */
package com.jalnetix.ui;

import com.jalnetix.database.reports.DatabaseMigrator;
import com.jalnetix.services.NotificationChannelManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DatabaseMigrator> databaseMigratorProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  public MainActivity_MembersInjector(Provider<DatabaseMigrator> databaseMigratorProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider) {
    this.databaseMigratorProvider = databaseMigratorProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DatabaseMigrator> databaseMigratorProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider) {
    return new MainActivity_MembersInjector(databaseMigratorProvider, notificationChannelManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The migrator is set before the channel manager. Each provider is queried once per
    // injectMembers call, so calling it again replaces both fields.
    injectDatabaseMigrator(instance, databaseMigratorProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package.
   */
  public static void injectDatabaseMigrator(MainActivity instance,
      DatabaseMigrator databaseMigrator) {
    instance.databaseMigrator = databaseMigrator;
  }

  public static void injectNotificationChannelManager(MainActivity instance,
      NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }
}
