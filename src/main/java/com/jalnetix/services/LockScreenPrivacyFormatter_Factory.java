/*
 * Builds LockScreenPrivacyFormatter objects for Dagger. With no dependencies, the one shared
 * factory returned by create yields a new formatter on every get.
 */
package com.jalnetix.services;

import dagger.internal.Factory;

public final class LockScreenPrivacyFormatter_Factory implements Factory<LockScreenPrivacyFormatter> {
  @Override
  public LockScreenPrivacyFormatter get() {
    return newInstance();
  }

  public static LockScreenPrivacyFormatter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LockScreenPrivacyFormatter newInstance() {
    return new LockScreenPrivacyFormatter();
  }

  /**
   * Initialized the first time create is called, giving one factory per class loader.
   */
  private static final class InstanceHolder {
    private static final LockScreenPrivacyFormatter_Factory INSTANCE = new LockScreenPrivacyFormatter_Factory();
  }
}
