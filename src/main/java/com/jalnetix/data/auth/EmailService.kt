/*
 * Builds a plain-text mail with JavaMail and sends it on the IO dispatcher. Host and port are read
 * from system properties on every call, falling back to localhost and port 25, and the call
 * suspends until Transport.send returns or throws.
 */
package com.jalnetix.data.auth

import jakarta.mail.Message
import jakarta.mail.Session
import jakarta.mail.Transport
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeMessage
import java.util.Properties
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tells the admin by e-mail (SMTP) that a new user has set up a profile. The mail server is a
 * setting: the system properties neuropulse.smtp.host and neuropulse.smtp.port.
 */
@Singleton
class EmailService @Inject constructor() {
    suspend fun notifyAdminOfNewUser(name: String, email: String, diagnosis: String) = withContext(Dispatchers.IO) {
        val properties = Properties().apply {
            put("mail.smtp.host", System.getProperty("neuropulse.smtp.host", DEFAULT_HOST))
            put("mail.smtp.port", System.getProperty("neuropulse.smtp.port", "25"))
            // Connect and read time-outs of 10 000 ms each, so an unreachable server fails the
            // call instead of blocking it indefinitely.
            put("mail.smtp.connectiontimeout", "10000")
            put("mail.smtp.timeout", "10000")
        }
        val message = MimeMessage(Session.getInstance(properties)).apply {
            setFrom(InternetAddress(SENDER))
            setRecipient(Message.RecipientType.TO, InternetAddress(ADMIN))
            subject = "New NeuroPulse user: $name"
            setText("A new user has set up a profile.\n\nName: $name\nAccount: $email\nDiagnosis: $diagnosis\n")
        }
        // Any messaging exception propagates to the caller; nothing here catches it.
        Transport.send(message)
    }

    companion object {
        const val DEFAULT_HOST = "localhost"
        const val SENDER = "noreply@neuropulse.local"
        const val ADMIN = "admin@neuropulse.local"
    }
}
