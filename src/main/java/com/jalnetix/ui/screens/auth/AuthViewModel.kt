/*
 * Keeps the sign-in state for the auth screens in a StateFlow and saves a new patient profile.
 * Each sign-in method collects a repository flow and copies every emitted AuthState into the
 * shared state, so the latest emission wins. init seeds that state from any user who is already
 * signed in. saveProfile writes the profile locally first, then starts the remote save and admin
 * email in a child coroutine, and calls onComplete on the main thread in every case.
 */
package com.jalnetix.ui.screens.auth

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.data.auth.AuthRepository
import com.jalnetix.data.auth.AuthState
import com.jalnetix.data.auth.EmailService
import com.jalnetix.data.auth.FirebaseRepository
import com.jalnetix.data.local.PatientDao
import com.jalnetix.data.local.PatientProfile
import com.jalnetix.data.local.unusedPatientId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val firebaseRepository: FirebaseRepository,
    private val emailService: EmailService,
    private val patientDao: PatientDao
) : ViewModel() {

    /**
     * Starts as Unauthenticated, and init may replace it before any collector reads it.
     */
    private val _authState = MutableStateFlow<AuthState>(AuthState.Unauthenticated)
    val authState: StateFlow<AuthState> = _authState

    /**
     * Only an existing user changes the state; with no user it stays Unauthenticated.
     */
    init {
        val currentUser = authRepository.getCurrentUser()
        if (currentUser != null) {
            _authState.value = AuthState.Authenticated(currentUser.uid)
        }
    }

    fun signInWithGoogle(idToken: String) {
        viewModelScope.launch {
            // Each call launches its own collector, so overlapping calls all write to the same
            // state and their emissions may interleave.
            authRepository.signInWithGoogle(idToken).collect { result ->
                _authState.value = result
            }
        }
    }

    fun sendOtp(phoneNumber: String, activity: Activity) {
        viewModelScope.launch {
            authRepository.sendOtp(phoneNumber, activity).collect { result ->
                _authState.value = result
            }
        }
    }

    fun verifyOtp(verificationId: String, code: String) {
        viewModelScope.launch {
            authRepository.verifyOtp(verificationId, code).collect { result ->
                _authState.value = result
            }
        }
    }

    fun saveProfile(
        name: String,
        age: Int,
        diagnosis: String,
        gender: String,
        side: String,
        muscle: String,
        onComplete: () -> Unit
    ) {
        // Runs on IO so the DAO work stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The id is taken from the DAO before the insert, inside the same coroutine.
                val patientId = patientDao.unusedPatientId()
                val photoUrl = authRepository.getCurrentUser()?.photoUrl?.toString()
                val profile = PatientProfile(
                    patientId = patientId,
                    name = name,
                    age = age,
                    gender = gender,
                    side = side,
                    muscle = muscle,
                    diagnosis = diagnosis,
                    photoUrl = photoUrl
                )
                patientDao.insertPatient(profile)
                
                // Fire-and-forget: remote profile save and admin notification
                launch {
                    try {
                        // With no email on the user, the notification gets a fixed fallback text.
                        val userEmail = authRepository.getCurrentUser()?.email ?: "Unknown Email / Phone User"
                        firebaseRepository.saveUserProfile(profile)
                        emailService.notifyAdminOfNewUser(name, userEmail, diagnosis)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs even if the insert throws, so the caller always gets its callback, and on
                // Main so that the callback can touch the UI.
                withContext(Dispatchers.Main) {
                    onComplete()
                }
            }
        }
    }

    fun continueOffline() {
        _authState.value = AuthState.Offline
    }

    fun signOut() {
        viewModelScope.launch {
            try {
                // A failed sign-out is only logged, and the state is still reset below.
                authRepository.signOut()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            _authState.value = AuthState.Unauthenticated
        }
    }
}
