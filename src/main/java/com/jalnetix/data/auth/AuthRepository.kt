/*
 * Wraps Firebase Auth sign-in in flows: each sign-in call emits Loading, then one outcome from the
 * private signIn helper, which turns a credential into Authenticated or Error. Phone sign-in takes
 * two steps: sendOtp yields a verification id in CodeSent, and the caller passes that id with the
 * typed code to verifyOtp. All calls share one FirebaseAuth instance, so getCurrentUser and
 * signOut see whatever the last successful sign-in left.
 */
package com.jalnetix.data.auth

import android.app.Activity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Sign-in through Firebase Auth: Google (with the id token from Google sign-in) and phone codes.
 * Each call reports its progress as AuthState values.
 */
@Singleton
class AuthRepository @Inject constructor() {
    /**
     * Every method goes through this one instance, so a sign-in here is what getCurrentUser later
     * returns.
     */
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    fun getCurrentUser(): FirebaseUser? = auth.currentUser

    fun signInWithGoogle(idToken: String): Flow<AuthState> = flow {
        emit(AuthState.Loading)
        emit(signIn(GoogleAuthProvider.getCredential(idToken, null)))
    }

    /**
     * Ends with CodeSent when the code is on its way, or with the sign-in itself when the number is
     * verified without a code.
     */
    fun sendOtp(phoneNumber: String, activity: Activity): Flow<AuthState> = callbackFlow {
        trySend(AuthState.Loading)
        val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // signIn suspends and this callback does not, so it runs in a coroutine of the
                // flow's scope; close comes after send so the result is delivered first.
                launch { send(signIn(credential)); close() }
            }

            override fun onVerificationFailed(e: FirebaseException) {
                // Both this and onCodeSent close the flow at once, so a collector sees Loading and
                // then exactly one final state.
                trySend(AuthState.Error(e.message ?: "Verification failed"))
                close()
            }

            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                trySend(AuthState.CodeSent(verificationId))
                close()
            }
        }
        PhoneAuthProvider.verifyPhoneNumber(
            PhoneAuthOptions.newBuilder(auth)
                .setPhoneNumber(phoneNumber)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(activity)
                .setCallbacks(callbacks)
                .build()
        )
        // Keeps the flow open until a callback closes it; cancelling the collector also ends this
        // wait.
        awaitClose()
    }

    fun verifyOtp(verificationId: String, code: String): Flow<AuthState> = flow {
        emit(AuthState.Loading)
        // The code is checked against the id from CodeSent; a wrong code comes back as Error
        // through signIn.
        emit(signIn(PhoneAuthProvider.getCredential(verificationId, code)))
    }

    fun signOut() = auth.signOut()

    private suspend fun signIn(credential: AuthCredential): AuthState = try {
        val user = auth.signInWithCredential(credential).await().user
        // A task that succeeds with no user still maps to Error, so callers only need to handle
        // Authenticated or Error.
        if (user != null) AuthState.Authenticated(user.uid) else AuthState.Error("Sign-in failed")
    } catch (e: Exception) {
        AuthState.Error(e.message ?: "Sign-in failed")
    }
}
