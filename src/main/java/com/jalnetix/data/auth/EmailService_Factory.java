/*
 * Supplies EmailService objects for dagger through one shared, stateless factory returned by
 * create.
 */
package com.jalnetix.data.auth;

import dagger.internal.Factory;

public final class EmailService_Factory implements Factory<EmailService> {
  @Override
  public EmailService get() {
    return newInstance();
  }

  public static EmailService_Factory create() {
    // The holder class defers making the shared factory until create first runs.
    return InstanceHolder.INSTANCE;
  }

  public static EmailService newInstance() {
    return new EmailService();
  }

  private static final class InstanceHolder {
    private static final EmailService_Factory INSTANCE = new EmailService_Factory();
  }
}
