/*
 * Tests the phone sign-in and profile setup path and the patient list. It uses a local GreenMail
 * SMTP server on a free port and reads the sent code from PhoneAuthProvider.lastSentCode. Mail
 * host and port come from system properties set before sign-in. A saved profile is checked in the
 * local Room database, under the user's id in the Firebase database, and by the mail received.
 * Patient records are added and deleted through the list screen. One test fills nearly every
 * patient number to check that new records take free ones.
 */
package com.jalnetix.profile

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.room.withTransaction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.jalnetix.continueOffline
import com.jalnetix.data.local.NeuroDatabase
import com.jalnetix.data.local.PatientProfile
import com.jalnetix.tapInDrawer
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitFor
import com.jalnetix.waitForText
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.jalnetix.startingClean
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * The port is found by opening and closing a socket on port 0; the server binds it only when
     * started.
     */
    private val mail = GreenMail(ServerSetup(ServerSocket(0).use { it.localPort }, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))

    @get:Rule
    val rules: TestRule = startingClean(compose)

    @After
    fun stopMail() = mail.stop()

    /**
     * Set before saving the profile, so the app's mail goes to this host and port.
     */
    private fun pointMailAt(port: Int) {
        System.setProperty("neuropulse.smtp.host", "127.0.0.1")
        System.setProperty("neuropulse.smtp.port", port.toString())
    }

    private fun signInAndSaveProfile() {
        compose.waitForText("Sign in with Phone")
        compose.onNodeWithText("Sign in with Phone").performClick()
        compose.onNodeWithText("Mobile number").performTextInput("9876543210")
        compose.onNodeWithText("Send Code").performClick()
        compose.waitForText("6-digit code")
        // The code is taken from the auth class rather than typed from a message.
        compose.onNodeWithText("6-digit code").performTextInput(PhoneAuthProvider.lastSentCode!!)
        compose.onNodeWithText("Verify").performClick()
        compose.waitForText("Set up your profile")
        compose.onNodeWithText("Full name").performTextInput("Ravi Kumar")
        compose.onNodeWithText("Age").performTextInput("52")
        compose.onNodeWithText("Diagnosis").performTextInput("Stroke")
        // Opens the side chooser; the next tap picks Left.
        compose.onNodeWithText("Side: Right").performClick()
        compose.onNodeWithText("Left").performClick()
        compose.onNodeWithText("Save Profile").performScrollTo().performClick()
        // The device screen of onboarding marks the end of the profile save.
        compose.waitForText("Device Required")
    }

    private fun storedPatients(): List<PatientProfile> {
        // Same database name as the app's; closed after reading.
        val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext<Context>(), NeuroDatabase::class.java, "neuropulse_db").build()
        return runBlocking { db.patientDao().getAllPatients().first() }.also { db.close() }
    }

    @Test
    fun profileIsStoredSentRemotelyAndMailedThenOnboardingOpens() {
        mail.start()
        pointMailAt(mail.smtp.port)
        signInAndSaveProfile()

        val patient = storedPatients().single()
        // The patient number is the prefix followed by exactly four digits.
        assertTrue(patient.patientId, Regex("""NP-2026-\d{4}""").matches(patient.patientId))
        assertEquals("Left", patient.side)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The remote write is asynchronous, so it is polled for up to 20 s.
        compose.waitFor(20_000) { FirebaseDatabase.getInstance().read("users/$uid/name") == "Ravi Kumar" }
        // Waits up to 20 s for one incoming message.
        assertTrue(mail.waitForIncomingEmail(20_000, 1))
        assertTrue(mail.receivedMessages.single().subject.contains("Ravi Kumar"))

        listOf("Connect My Device", "Get the Device", "Continue without a device").forEach {
            compose.onNodeWithText(it).performScrollTo().assertIsDisplayed()
        }
    }

    @Test
    fun aMailServerThatIsDownDoesNotStopTheLocalSave() {
        // Points at a port that was just freed and has no listener, so sending fails while the
        // profile must still be stored.
        pointMailAt(ServerSocket(0).use { it.localPort })
        signInAndSaveProfile()
        assertEquals("Ravi Kumar", storedPatients().single().name)
    }

    @Test
    fun patientRecordsAreAddedAndDeleted() {
        compose.continueOffline()
        compose.onNodeWithText("Patient Profiles").tapInDrawer()
        compose.waitForText("No patients yet")
        compose.onNodeWithContentDescription("Add Patient").performClick()
        compose.onNodeWithText("Name").performTextInput("Meera")
        compose.onNodeWithText("Age").performTextInput("34")
        compose.onNodeWithText("Diagnosis").performTextInput("ACL repair")
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("ACL repair")
        compose.onNodeWithContentDescription("Delete Meera").performClick()
        compose.waitForText("No patients yet")
        // Deleting removes the row from the database, not only from the list.
        assertTrue(storedPatients().isEmpty())
    }

    @Test
    fun newProfilesAndPatientsGetNumbersNoOtherPatientHolds() {
        // Every number but NP-2026-5000 and NP-2026-5001 is taken.
        val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext<Context>(), NeuroDatabase::class.java, "neuropulse_db").build()
        // Inserts 8998 patients (1000..9999 is 9000 numbers, less two) in one transaction, so the
        // commit happens once.
        runBlocking { db.withTransaction { (1000..9999).filter { it != 5000 && it != 5001 }.forEach { db.patientDao().insertPatient(PatientProfile(patientId = "NP-2026-$it", name = "P$it", age = 30, gender = "Female", side = "Right", muscle = "Biceps", diagnosis = "-")) } } }
        db.close()
        pointMailAt(ServerSocket(0).use { it.localPort })
        signInAndSaveProfile()
        compose.onNodeWithText("Continue without a device").performScrollTo().performClick()
        compose.onNodeWithText("Patient Profiles").tapInDrawer()
        compose.onNodeWithContentDescription("Add Patient").performClick()
        compose.onNodeWithText("Name").performTextInput("Meera")
        compose.onNodeWithText("Age").performTextInput("34")
        compose.onNodeWithText("Diagnosis").performTextInput("ACL repair")
        compose.onNodeWithText("Save").performClick()
        // 8998 seeded plus Ravi Kumar and Meera make 9000.
        compose.waitFor { storedPatients().size == 9000 }
        // The two new records hold the two free numbers, in either order.
        assertEquals(setOf("NP-2026-5000", "NP-2026-5001"), storedPatients().filter { it.name in setOf("Ravi Kumar", "Meera") }.map { it.patientId }.toSet())
    }
}
