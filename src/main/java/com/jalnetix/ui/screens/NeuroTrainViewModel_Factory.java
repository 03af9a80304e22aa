/*
 * Builds NeuroTrainViewModel objects for Dagger from a Context and a TcpSocketManager. get
 * resolves both providers, Context first, and hands them to newInstance, which calls the
 * constructor.
 */
package com.jalnetix.ui.screens;

import android.content.Context;

import com.jalnetix.connection.TcpSocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroTrainViewModel_Factory implements Factory<NeuroTrainViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * Shares the TcpSocketManager type with the dashboard and dino battle factories; whether they
   * get one instance depends on how the manager is bound.
   */
  private final Provider<TcpSocketManager> tcpSocketManagerProvider;

  public NeuroTrainViewModel_Factory(Provider<Context> contextProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider) {
    this.contextProvider = contextProvider;
    this.tcpSocketManagerProvider = tcpSocketManagerProvider;
  }

  @Override
  public NeuroTrainViewModel get() {
    return newInstance(contextProvider.get(), tcpSocketManagerProvider.get());
  }

  public static NeuroTrainViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider) {
    return new NeuroTrainViewModel_Factory(contextProvider, tcpSocketManagerProvider);
  }

  public static NeuroTrainViewModel newInstance(Context context,
      TcpSocketManager tcpSocketManager) {
    return new NeuroTrainViewModel(context, tcpSocketManager);
  }
}
