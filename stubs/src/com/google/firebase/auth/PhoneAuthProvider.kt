// Stand-in for Firebase Auth's phone sign-in (not served by any registry): it "sends" a random
// six-digit code by writing it to the log and keeps it, and accepts only that code for that
// verification id. See README.md.
package com.google.firebase.auth

import android.app.Activity
import android.util.Log
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class PhoneAuthCredential internal constructor(val verificationId: String, val smsCode: String) : AuthCredential()

class PhoneAuthOptions private constructor(
    val phoneNumber: String,
    val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
) {
    class Builder internal constructor() {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        /**
         * The timeout is ignored and no time-out callback exists, unlike Firebase, which reports
         * when automatic code retrieval times out.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this
        fun setActivity(activity: Activity) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun build() = PhoneAuthOptions(requireNotNull(phoneNumber), requireNotNull(callbacks))
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder()
    }
}

object PhoneAuthProvider {
    open class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    private class Pending(val phoneNumber: String, val code: String)

    private val pending = mutableMapOf<String, Pending>()

    /** The last code "sent by SMS", as the log shows it: what a user would read on their phone. */
    @Volatile
    var lastSentCode: String? = null
        private set

    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        val number = options.phoneNumber
        if (!Regex("""\+\d{8,15}""").matches(number)) {
            options.callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect."))
            return
        }
        val code = Random.nextInt(0, 1_000_000).toString().padStart(6, '0')
        val verificationId = UUID.randomUUID().toString()
        synchronized(pending) { pending[verificationId] = Pending(number, code) }
        lastSentCode = code
        Log.i("PhoneAuthStandIn", "SMS to $number: your verification code is $code")
        println("[firebase stand-in] SMS to $number: your verification code is $code")
        options.callbacks.onCodeSent(verificationId, ForceResendingToken())
    }

    @JvmStatic
    fun getCredential(verificationId: String, code: String) = PhoneAuthCredential(verificationId, code)

    /** The phone number that the credential proves, or null for a wrong code or an unknown id. */
    internal fun checkCode(credential: PhoneAuthCredential): String? = synchronized(pending) {
        val entry = pending[credential.verificationId] ?: return null
        if (entry.code != credential.smsCode) return null
        pending.remove(credential.verificationId)
        entry.phoneNumber
    }
}
