/*
 * Builds DinoMultiplayerManager objects for Dagger. The manager needs no dependencies, so get
 * simply calls newInstance and returns a fresh object each time.
 */
package com.jalnetix.engine;

import dagger.internal.Factory;

public final class DinoMultiplayerManager_Factory implements Factory<DinoMultiplayerManager> {
  @Override
  public DinoMultiplayerManager get() {
    return newInstance();
  }

  public static DinoMultiplayerManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DinoMultiplayerManager newInstance() {
    return new DinoMultiplayerManager();
  }

  /**
   * Lazy holder, so the single shared factory is created on the first call to create.
   */
  private static final class InstanceHolder {
    private static final DinoMultiplayerManager_Factory INSTANCE = new DinoMultiplayerManager_Factory();
  }
}
