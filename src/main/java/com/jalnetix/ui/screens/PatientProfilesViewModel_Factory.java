/*
 * Builds PatientProfilesViewModel for Dagger: the factory keeps a PatientDao provider, and each
 * get() asks it for a DAO and passes that to the constructor.
 */
package com.jalnetix.ui.screens;

import com.jalnetix.data.local.PatientDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientProfilesViewModel_Factory implements Factory<PatientProfilesViewModel> {
  private final Provider<PatientDao> patientDaoProvider;

  public PatientProfilesViewModel_Factory(Provider<PatientDao> patientDaoProvider) {
    this.patientDaoProvider = patientDaoProvider;
  }

  @Override
  public PatientProfilesViewModel get() {
    // A new view model is made on every call; whether the DAO is shared depends on how its
    // provider is scoped.
    return newInstance(patientDaoProvider.get());
  }

  public static PatientProfilesViewModel_Factory create(Provider<PatientDao> patientDaoProvider) {
    return new PatientProfilesViewModel_Factory(patientDaoProvider);
  }

  public static PatientProfilesViewModel newInstance(PatientDao patientDao) {
    return new PatientProfilesViewModel(patientDao);
  }
}
