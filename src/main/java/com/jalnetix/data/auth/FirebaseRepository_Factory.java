/*
 * Supplies FirebaseRepository objects for dagger through one shared, stateless factory returned by
 * create.
 */
package com.jalnetix.data.auth;

import dagger.internal.Factory;

public final class FirebaseRepository_Factory implements Factory<FirebaseRepository> {
  @Override
  public FirebaseRepository get() {
    // A new repository is still built on every call; only the factory itself is shared.
    return newInstance();
  }

  public static FirebaseRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseRepository newInstance() {
    return new FirebaseRepository();
  }

  private static final class InstanceHolder {
    private static final FirebaseRepository_Factory INSTANCE = new FirebaseRepository_Factory();
  }
}
