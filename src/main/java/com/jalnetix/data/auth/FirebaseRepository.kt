package com.jalnetix.data.auth

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.jalnetix.data.local.PatientProfile
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

/**
 * The remote copy of a user's profile, under users/<uid> in the Realtime Database; a user with no
 * account (offline) is filed under the patient number.
 */
@Singleton
class FirebaseRepository @Inject constructor() {
    suspend fun saveUserProfile(profile: PatientProfile) {
        // With no signed-in user, the printed patient number is the key, e.g. users/NP-2026-1234.
        val key = FirebaseAuth.getInstance().currentUser?.uid ?: profile.patientId
        val values = mapOf(
            "patientId" to profile.patientId,
            "name" to profile.name,
            "age" to profile.age,
            "gender" to profile.gender,
            "side" to profile.side,
            "muscle" to profile.muscle,
            "diagnosis" to profile.diagnosis,
            "photoUrl" to profile.photoUrl
        )
        // setValue replaces the whole node, so fields left out of the map are removed; await
        // throws if the write fails.
        FirebaseDatabase.getInstance().getReference("users").child(key).setValue(values).await()
    }
}
