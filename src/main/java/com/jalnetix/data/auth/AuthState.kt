package com.jalnetix.data.auth

/**
 * Where sign-in stands. CodeSent carries the id that a phone code is verified against.
 */
sealed class AuthState {
    object Unauthenticated : AuthState()
    object Loading : AuthState()
    object Offline : AuthState()
    data class CodeSent(val verificationId: String) : AuthState()
    /**
     * uid is the Firebase user id, which is also the remote profile's key.
     */
    data class Authenticated(val uid: String) : AuthState()
    data class Error(val message: String) : AuthState()
}
