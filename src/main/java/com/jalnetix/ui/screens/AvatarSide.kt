/*
 * Two sides, with RIGHT declared first, so RIGHT has ordinal zero.
 */
package com.jalnetix.ui.screens

enum class AvatarSide { RIGHT, LEFT }
