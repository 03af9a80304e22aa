package com.jalnetix.engine

/** Signal and calibration quality labels. */
enum class SignalQuality { GOOD, ACCEPTABLE, POOR, UNCERTAIN }
