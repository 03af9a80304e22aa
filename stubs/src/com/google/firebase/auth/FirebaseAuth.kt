// Stand-in for Firebase Auth (not served by any registry): an in-memory account store on this
// device, with only the members the app calls. See README.md.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    val phoneNumber: String?,
    val photoUrl: Uri?,
    val isAnonymous: Boolean
)

class AuthResult internal constructor(val user: FirebaseUser?)

abstract class AuthCredential internal constructor()

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)

object GoogleAuthProvider {
    class GoogleCredential internal constructor(val idToken: String?) : AuthCredential()

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleCredential(idToken)
}

class FirebaseAuth private constructor() {
    private val users = mutableMapOf<String, FirebaseUser>()

    /**
     * Starts null on every launch in this stub, unlike Firebase, which restores the last signed-in
     * user.
     */
    var currentUser: FirebaseUser? = null
        private set

    /** Signs in (and registers, the first time) the account that the credential names. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = when (credential) {
            is GoogleAuthProvider.GoogleCredential -> {
                val token = credential.idToken
                if (token.isNullOrBlank()) return Tasks.forException(FirebaseAuthInvalidCredentialsException("Missing Google id token"))
                // Any non-blank token is accepted and names its own account here, unlike Firebase,
                // which verifies the token with Google and fails on an invalid one.
                users.getOrPut("google:$token") { FirebaseUser(newUid(), "$token@gmail.com", null, null, false) }
            }
            is PhoneAuthCredential -> {
                val phone = PhoneAuthProvider.checkCode(credential)
                    ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException("The verification code is invalid."))
                users.getOrPut("phone:$phone") { FirebaseUser(newUid(), null, phone, null, false) }
            }
            else -> return Tasks.forException(FirebaseAuthInvalidCredentialsException("Unsupported credential"))
        }
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signInAnonymously(): Task<AuthResult> {
        val user = FirebaseUser(newUid(), null, null, null, true)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").take(28)

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
