/*
 * Builds NeuroMotionViewModel for Dagger from a TcpSocketManager provider, resolving that provider
 * on each get and passing the result to newInstance.
 */
package com.jalnetix.ui.screens.neuromotion;

import com.jalnetix.connection.TcpSocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroMotionViewModel_Factory implements Factory<NeuroMotionViewModel> {
  private final Provider<TcpSocketManager> tcpSocketManagerProvider;

  public NeuroMotionViewModel_Factory(Provider<TcpSocketManager> tcpSocketManagerProvider) {
    this.tcpSocketManagerProvider = tcpSocketManagerProvider;
  }

  @Override
  public NeuroMotionViewModel get() {
    // Each call creates a new view model; whether the manager is shared depends on the provider's
    // scope.
    return newInstance(tcpSocketManagerProvider.get());
  }

  public static NeuroMotionViewModel_Factory create(
      Provider<TcpSocketManager> tcpSocketManagerProvider) {
    return new NeuroMotionViewModel_Factory(tcpSocketManagerProvider);
  }

  public static NeuroMotionViewModel newInstance(TcpSocketManager tcpSocketManager) {
    return new NeuroMotionViewModel(tcpSocketManager);
  }
}
