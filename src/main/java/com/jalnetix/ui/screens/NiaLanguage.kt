/*
 * Four explanation languages; NiaViewModel maps Hindi and Hinglish to one speech locale.
 */
package com.jalnetix.ui.screens

enum class NiaLanguage {
    SIMPLE_ENGLISH,
    PROFESSIONAL_ENGLISH,
    HINDI,
    HINGLISH
}
