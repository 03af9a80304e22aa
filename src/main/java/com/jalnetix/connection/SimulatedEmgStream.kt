package com.jalnetix.connection

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.random.Random

/**
 * The signal that "Simulate" (demo mode) records when no device is connected: the same
 * rest/activation pattern as Home's review demo, active about 4 s in every 10 s, one packet every
 * 20 ms. Cold: each collector gets its own stream from time 0.
 */
fun simulatedEmgStream(): Flow<EmgDataPacket> = flow {
    var i = 0L
    while (true) {
        // 500 packets of 20 ms make one 10 s cycle; packets 300 to 499 are the 4 s activation.
        val active = (i % 500) >= 300
        val raw = if (active) Random.nextInt(-400, 400) else Random.nextInt(-30, 30)
        val envelope = if (active) 400 + Random.nextInt(100) else 30 + Random.nextInt(20)
        // Timestamp is in ms, counted from this collector's start.
        emit(EmgDataPacket(i * 20, raw, raw, envelope, if (active) 1 else 0))
        i++
        delay(20)
    }
}
