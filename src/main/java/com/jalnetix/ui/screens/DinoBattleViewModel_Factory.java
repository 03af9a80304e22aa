/*
 * Builds DinoBattleViewModel objects for Dagger from a DinoMultiplayerManager and a
 * TcpSocketManager. get asks both providers, manager first, and passes the results to newInstance.
 */
package com.jalnetix.ui.screens;

import com.jalnetix.connection.TcpSocketManager;
import com.jalnetix.engine.DinoMultiplayerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DinoBattleViewModel_Factory implements Factory<DinoBattleViewModel> {
  /**
   * If this provider is DinoMultiplayerManager_Factory, every get makes a new manager, because
   * that factory's get always calls the constructor.
   */
  private final Provider<DinoMultiplayerManager> multiplayerManagerProvider;

  private final Provider<TcpSocketManager> tcpSocketManagerProvider;

  public DinoBattleViewModel_Factory(Provider<DinoMultiplayerManager> multiplayerManagerProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider) {
    this.multiplayerManagerProvider = multiplayerManagerProvider;
    this.tcpSocketManagerProvider = tcpSocketManagerProvider;
  }

  @Override
  public DinoBattleViewModel get() {
    return newInstance(multiplayerManagerProvider.get(), tcpSocketManagerProvider.get());
  }

  public static DinoBattleViewModel_Factory create(
      Provider<DinoMultiplayerManager> multiplayerManagerProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider) {
    return new DinoBattleViewModel_Factory(multiplayerManagerProvider, tcpSocketManagerProvider);
  }

  /**
   * Builds the view model directly from two ready objects, skipping provider lookups.
   */
  public static DinoBattleViewModel newInstance(DinoMultiplayerManager multiplayerManager,
      TcpSocketManager tcpSocketManager) {
    return new DinoBattleViewModel(multiplayerManager, tcpSocketManager);
  }
}
