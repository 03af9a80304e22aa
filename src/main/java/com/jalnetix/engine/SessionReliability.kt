package com.jalnetix.engine

/** Session reliability categories for technical interpretation. */
enum class SessionReliability { GOOD, USABLE_WITH_CAUTION, REPEAT_RECOMMENDED }
