/*
 * Builds MyoMelodyViewModel instances for Dagger from providers of a context, a socket manager, a
 * session DAO and a patient DAO. The constructor only stores the four providers. Each get() call
 * pulls one value from every provider and passes them to newInstance, which calls the
 * MyoMelodyViewModel constructor. create is a static equivalent of the constructor, and
 * newInstance builds the view model from dependencies that are already resolved.
 */
package com.jalnetix.ui.screens.myomelody;

import android.content.Context;

import com.jalnetix.connection.TcpSocketManager;
import com.jalnetix.data.local.PatientDao;
import com.jalnetix.database.MyoMelodySessionDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyoMelodyViewModel_Factory implements Factory<MyoMelodyViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<TcpSocketManager> tcpSocketManagerProvider;

  private final Provider<MyoMelodySessionDao> myoMelodySessionDaoProvider;

  private final Provider<PatientDao> patientDaoProvider;

  public MyoMelodyViewModel_Factory(Provider<Context> contextProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<MyoMelodySessionDao> myoMelodySessionDaoProvider,
      Provider<PatientDao> patientDaoProvider) {
    this.contextProvider = contextProvider;
    this.tcpSocketManagerProvider = tcpSocketManagerProvider;
    this.myoMelodySessionDaoProvider = myoMelodySessionDaoProvider;
    this.patientDaoProvider = patientDaoProvider;
  }

  @Override
  public MyoMelodyViewModel get() {
    // Resolves the providers left to right and builds a new view model with new on every call, so
    // two get() calls give two distinct instances. The argument order must match newInstance's
    // parameters.
    return newInstance(contextProvider.get(), tcpSocketManagerProvider.get(), myoMelodySessionDaoProvider.get(), patientDaoProvider.get());
  }

  public static MyoMelodyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TcpSocketManager> tcpSocketManagerProvider,
      Provider<MyoMelodySessionDao> myoMelodySessionDaoProvider,
      Provider<PatientDao> patientDaoProvider) {
    return new MyoMelodyViewModel_Factory(contextProvider, tcpSocketManagerProvider, myoMelodySessionDaoProvider, patientDaoProvider);
  }

  public static MyoMelodyViewModel newInstance(Context context, TcpSocketManager tcpSocketManager,
      MyoMelodySessionDao myoMelodySessionDao, PatientDao patientDao) {
    return new MyoMelodyViewModel(context, tcpSocketManager, myoMelodySessionDao, patientDao);
  }
}
