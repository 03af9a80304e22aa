package com.jalnetix.ui.theme

import androidx.compose.ui.unit.dp

/**
 * ✅ Spacing system
 * 
 * - Ekran Yatay Padding: 20Dp
 * - Büyük Bölümler Arası: 24Dp
 * - Kart İç Padding: 18Dp
 * - Küçük Element Aralıkları: 12Dp
 * - Buton Yüksekliği: 56Dp
 * - Kart Köşe Yuvarlama: 16-20Dp (Kurumsal)
 */
object Spacing {
    // Base spacing scale
    val extraSmall = 4.dp      // Minimal gaps, text line spacing
    val small = 8.dp           // Tight spacing, icon padding
    val medium = 16.dp         // Default gaps, card spacing
    val large = 24.dp          // Section spacing, card padding
    val extraLarge = 32.dp     // Major section gaps
    
    // ✅ Layout spacing
    val screenHorizontalPadding = 20.dp // Ekran Yatay Padding
    val majorSectionSpacing = 24.dp     // Büyük Bölümler Arası Boşluk
    val cardInternalPadding = 18.dp     // Kart İç Padding
    val smallElementSpacing = 12.dp    // Küçük Element Aralıkları
    val buttonHeight = 56.dp           // Buton Yüksekliği
    val cardRadius = 20.dp             // Kart Köşe Yuvarlama - "Kurumsal" için
    val smallControlRadius = 16.dp     // Buton/Küçük Kontrol - "Kurumsal" için
}
