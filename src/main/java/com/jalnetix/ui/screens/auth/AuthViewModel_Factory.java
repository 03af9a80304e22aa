/*
 * Creates AuthViewModel for Dagger from four dependencies: the factory keeps one provider each for
 * AuthRepository, FirebaseRepository, EmailService and PatientDao, and get() resolves all four and
 * passes them to newInstance, which calls the constructor.
 */
package com.jalnetix.ui.screens.auth;

import com.jalnetix.data.auth.AuthRepository;
import com.jalnetix.data.auth.EmailService;
import com.jalnetix.data.auth.FirebaseRepository;
import com.jalnetix.data.local.PatientDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  private final Provider<EmailService> emailServiceProvider;

  private final Provider<PatientDao> patientDaoProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<EmailService> emailServiceProvider, Provider<PatientDao> patientDaoProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
    this.emailServiceProvider = emailServiceProvider;
    this.patientDaoProvider = patientDaoProvider;
  }

  @Override
  public AuthViewModel get() {
    // The providers are resolved left to right on every call, so each call builds a fresh view
    // model with whatever each provider returns at that moment.
    return newInstance(authRepositoryProvider.get(), firebaseRepositoryProvider.get(), emailServiceProvider.get(), patientDaoProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<EmailService> emailServiceProvider, Provider<PatientDao> patientDaoProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, firebaseRepositoryProvider, emailServiceProvider, patientDaoProvider);
  }

  /**
   * Arguments reach the constructor in the order declared here: auth repository,
   * FirebaseRepository, email service, then the patient DAO, so any change to that constructor
   * must be mirrored in this method, create and get.
   */
  public static AuthViewModel newInstance(AuthRepository authRepository,
      FirebaseRepository firebaseRepository, EmailService emailService, PatientDao patientDao) {
    return new AuthViewModel(authRepository, firebaseRepository, emailService, patientDao);
  }
}
