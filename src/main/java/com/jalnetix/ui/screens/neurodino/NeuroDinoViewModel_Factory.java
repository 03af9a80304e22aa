/*
 * Builds NeuroDinoViewModel instances for Dagger from providers of a socket manager and a context.
 * The constructor stores both providers. get() resolves them and hands the values to newInstance,
 * which calls the view model's constructor. create is a static equivalent of the constructor.
 */
package com.jalnetix.ui.screens.neurodino;

import android.content.Context;

import com.jalnetix.connection.TcpSocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeuroDinoViewModel_Factory implements Factory<NeuroDinoViewModel> {
  private final Provider<TcpSocketManager> tcpSocketManagerProvider;

  private final Provider<Context> contextProvider;

  public NeuroDinoViewModel_Factory(Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<Context> contextProvider) {
    this.tcpSocketManagerProvider = tcpSocketManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NeuroDinoViewModel get() {
    // Builds a new view model on each call. The socket manager comes first here, matching the
    // NeuroDinoViewModel constructor, unlike the context-first order in the other factories.
    return newInstance(tcpSocketManagerProvider.get(), contextProvider.get());
  }

  public static NeuroDinoViewModel_Factory create(
      Provider<TcpSocketManager> tcpSocketManagerProvider, Provider<Context> contextProvider) {
    return new NeuroDinoViewModel_Factory(tcpSocketManagerProvider, contextProvider);
  }

  public static NeuroDinoViewModel newInstance(TcpSocketManager tcpSocketManager, Context context) {
    return new NeuroDinoViewModel(tcpSocketManager, context);
  }
}
