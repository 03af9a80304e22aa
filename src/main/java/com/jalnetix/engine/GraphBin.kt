package com.jalnetix.engine

/** Graph bin for real rectified EMG envelope. */
data class GraphBin(val timeSec: Float, val minRaw: Float, val maxRaw: Float, val meanEnvelope: Float)
