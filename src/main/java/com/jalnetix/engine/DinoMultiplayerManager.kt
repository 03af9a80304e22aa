/*
 * Runs a two-player battle room in the Firebase Realtime Database under dino_battles, where each
 * room holds an info record plus hostState and guestState nodes. createRoom or joinRoom signs in,
 * stores the room id and role, then calls listenToRoom, which mirrors info into roomState and the
 * other side's node into opponentState. setReady, sendGameEvent and updateScore change
 * localPlayerState and push it to this side's node. leaveRoom detaches the listeners and resets
 * the flows.
 */
package com.jalnetix.engine

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.random.Random

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.tasks.await

@Singleton
class DinoMultiplayerManager @Inject constructor() {

    private val database = FirebaseDatabase.getInstance().reference.child("dino_battles")
    private val auth = FirebaseAuth.getInstance()

    private val _roomState = MutableStateFlow<BattleRoom?>(null)
    val roomState: StateFlow<BattleRoom?> = _roomState.asStateFlow()

    private val _localPlayerState = MutableStateFlow(PlayerState())
    val localPlayerState: StateFlow<PlayerState> = _localPlayerState.asStateFlow()

    private val _opponentState = MutableStateFlow(PlayerState())
    val opponentState: StateFlow<PlayerState> = _opponentState.asStateFlow()

    private val _connectionError = MutableStateFlow<String?>(null)
    val connectionError: StateFlow<String?> = _connectionError.asStateFlow()

    /**
     * Set only after the room's writes succeed; setReady, sendGameEvent, updateScore, startGame,
     * finishGame and leaveRoom return early while it is null.
     */
    private var currentRoomId: String? = null
    /**
     * Decides which of hostState or guestState is this side's node and which one is watched as the
     * opponent's.
     */
    private var isHost: Boolean = false

    private var roomListener: ValueEventListener? = null
    private var hostStateListener: ValueEventListener? = null
    private var guestStateListener: ValueEventListener? = null

    /**
     * With no signed-in user this gives a fresh random id on each call, so callers read it once
     * and reuse the value.
     */
    private fun getUserId(): String {
        return auth.currentUser?.uid ?: "anonymous_${Random.nextInt(1000, 9999)}"
    }

    /**
     * A failed sign-in only sets connectionError and does not throw, so the caller carries on with
     * the fallback id from getUserId.
     */
    private suspend fun ensureAuthenticated() {
        try {
            if (auth.currentUser == null) {
                auth.signInAnonymously().await()
            }
        } catch (e: Exception) {
            _connectionError.value = "Auth failed: ${e.message}"
        }
    }

    suspend fun createRoom(): String {
        ensureAuthenticated()
        // Room ids are NP followed by a number from 1000 to 9998, since nextInt excludes its upper
        // bound.
        val roomId = "NP${Random.nextInt(1000, 9999)}"
        val userId = getUserId()
        val room = BattleRoom(roomId, userId)

        return try {
            // Awaited, so a rejected write lands in the catch instead of returning the room id.
            database.child(roomId).child("info").setValue(room).await()
            database.child(roomId).child("hostState").setValue(PlayerState()).await()
            database.child(roomId).child("guestState").setValue(PlayerState()).await()

            // isHost must be set before listenToRoom, which reads it to pick the opponent node.
            isHost = true
            currentRoomId = roomId
            listenToRoom(roomId)
            roomId
        } catch (e: Exception) {
            // On failure the empty string is returned in place of a room id, so callers must check
            // for it.
            _connectionError.value = "Failed to create room: ${e.message}"
            ""
        }
    }

    suspend fun joinRoom(roomId: String): Boolean {
        ensureAuthenticated()
        val userId = getUserId()
        return try {
            // Add a timeout to avoid hanging
            val snapshot = withTimeoutOrNull(5000) {
                database.child(roomId).child("info").get().await()
            }

            // withTimeoutOrNull yields null when 5000 ms pass first, so a timeout is reported here
            // rather than through the catch.
            if (snapshot == null) {
                _connectionError.value = "Connection timed out. Unable to reach multiplayer server."
                return false
            }

            if (!snapshot.exists()) {
                _connectionError.value = "Room not found."
                return false
            }

            val room = snapshot.getValue(BattleRoom::class.java)
            // Only rooms still in "WAITING" with no guest yet can be joined; a snapshot that fails
            // to map to BattleRoom is treated the same as a busy room.
            if (room == null || room.status != "WAITING" || room.guestId.isNotEmpty()) {
                _connectionError.value = "Room is full or already playing."
                return false
            }

            // Only guestId is written, so the other info fields stay as the host set them, and the
            // room listener then sees the change.
            database.child(roomId).child("info").child("guestId").setValue(userId).await()

            isHost = false
            currentRoomId = roomId
            listenToRoom(roomId)
            true
        } catch (e: Exception) {
            _connectionError.value = "Failed to join room: ${e.message}"
            false
        }
    }

    private fun listenToRoom(roomId: String) {
        roomListener = database.child(roomId).child("info").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val room = snapshot.getValue(BattleRoom::class.java)
                _roomState.value = room
            }
            override fun onCancelled(error: DatabaseError) {
                _connectionError.value = "Room sync failed: ${error.message}"
            }
        })

        val opponentNode = if (isHost) "guestState" else "hostState"
        val opponentListener = database.child(roomId).child(opponentNode).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val state = snapshot.getValue(PlayerState::class.java)
                // A missing snapshot, or one that does not map to PlayerState, keeps the last
                // known opponent state.
                if (state != null) {
                    _opponentState.value = state
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        })
        // Stored in the field that leaveRoom detaches from the same node
        if (isHost) guestStateListener = opponentListener else hostStateListener = opponentListener
    }

    fun setReady(ready: Boolean) {
        val roomId = currentRoomId ?: return
        val localNode = if (isHost) "hostState" else "guestState"
        val newState = _localPlayerState.value.copy(isReady = ready)
        // The local flow changes at once; the remote write below is not awaited, and a failure
        // there is not reported.
        _localPlayerState.value = newState
        // setValue replaces the whole node, so the score and event fields there are overwritten
        // with the local values.
        database.child(roomId).child(localNode).setValue(newState)
    }

    fun sendGameEvent(event: String) {
        val roomId = currentRoomId ?: return
        val localNode = if (isHost) "hostState" else "guestState"
        val currentState = _localPlayerState.value
        val newState = currentState.copy(lastEvent = event, lastEventTime = System.currentTimeMillis())
        _localPlayerState.value = newState

        // updateChildren touches only the two event fields, leaving score and readiness on the
        // node as they are.
        database.child(roomId).child(localNode).updateChildren(mapOf(
            "lastEvent" to event,
            "lastEventTime" to newState.lastEventTime
        ))
    }

    fun updateScore(score: Int, obstaclesCleared: Int) {
        val roomId = currentRoomId ?: return
        val localNode = if (isHost) "hostState" else "guestState"
        val currentState = _localPlayerState.value
        val newState = currentState.copy(score = score, obstaclesCleared = obstaclesCleared)
        _localPlayerState.value = newState

        database.child(roomId).child(localNode).updateChildren(mapOf(
            "score" to score,
            "obstaclesCleared" to obstaclesCleared
        ))
    }

    fun startGame() {
        val roomId = currentRoomId ?: return
        // For a guest the call does nothing, since only the host changes the room status.
        if (isHost) {
            // status and startTime are two separate writes, so a listener may see PLAYING before
            // startTime arrives.
            database.child(roomId).child("info").child("status").setValue("PLAYING")
            database.child(roomId).child("info").child("startTime").setValue(System.currentTimeMillis())
        }
    }

    fun finishGame() {
        val roomId = currentRoomId ?: return
        if (isHost) {
            database.child(roomId).child("info").child("status").setValue("FINISHED")
        }
    }

    fun leaveRoom() {
        val roomId = currentRoomId ?: return
        // Each listener is removed from the node it was attached to; the room data in the database
        // stays in place.
        roomListener?.let { database.child(roomId).child("info").removeEventListener(it) }
        guestStateListener?.let { database.child(roomId).child("guestState").removeEventListener(it) }
        hostStateListener?.let { database.child(roomId).child("hostState").removeEventListener(it) }

        // The flows go back to their defaults, so observers see no room and default player states.
        currentRoomId = null
        _roomState.value = null
        _localPlayerState.value = PlayerState()
        _opponentState.value = PlayerState()
    }
}
