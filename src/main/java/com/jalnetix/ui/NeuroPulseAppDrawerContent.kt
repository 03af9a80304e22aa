/*
 * Builds the contents of a navigation drawer as one composable: a gradient header with an alert
 * bell, a light/dark toggle and sign-in status, then a scrollable list of route entries grouped
 * under section headers, then a footer with sign-out and disclaimer text. All navigation goes
 * through the navigateTo callback with a Screen route string. The currentRoute passed in decides
 * which entry is drawn as selected. The State parameters are read with .value during composition,
 * so a change to the unread count, the theme flag or the auth state recomposes the parts that read
 * it. Theme and sign-out clicks are forwarded to the two view models, and this function keeps no
 * state of its own except the remembered scroll position of the list.
 */
package com.jalnetix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Accessibility
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.Bluetooth
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.Gavel
import androidx.compose.material.icons.rounded.Help
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material.icons.rounded.Memory
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.MonitorHeart
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PrivacyTip
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.ShoppingCart
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.data.auth.AuthState
import com.jalnetix.ui.components.AnimatedBrandLogo
import com.jalnetix.ui.screens.auth.AuthViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.SuccessGreen
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary
import com.jalnetix.ui.theme.ThemeViewModel
import com.jalnetix.ui.theme.WarningAmber
import kotlinx.coroutines.Job

/**
 * Declared as a ColumnScope extension, so it can only be called inside a Column, while the body
 * lays itself out in its own full-size Column. navigateTo returns a Job, but every call site here
 * discards it, so a click never waits for navigation to finish. currentRoute may be null; then no
 * comparison against a Screen route matches and no entry is selected. unreadAlertCount, isDarkMode
 * and authState arrive as State rather than plain values, so reading them here ties recomposition
 * of this drawer to their changes.
 */
@Composable
internal fun ColumnScope.NeuroPulseAppDrawerContent(
    navigateTo: (String) -> Job,
    unreadAlertCount: State<Int>,
    isDarkMode: State<Boolean>,
    themeViewModel: ThemeViewModel,
    authState: State<AuthState>,
    currentRoute: String?,
    authViewModel: AuthViewModel
) {
    // systemBarsPadding insets the whole drawer from the status and navigation bars, and the
    // header's own 48dp top padding is added on top of that inset.
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding()
    ) {

        // The header background fades from PrimaryTeal at 15 percent alpha at the top to
        // BackgroundLight at the bottom. Padding comes after background in the chain, so the
        // gradient also covers the padded area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            PrimaryTeal.copy(
                                alpha = 0.15f
                            ), BackgroundLight
                        )
                    )
                )
                .padding(
                    top = 48.dp,
                    start = 24.dp,
                    end = 24.dp,
                    bottom = 24.dp
                )
        ) {

            Column {

                // SpaceBetween pushes the brand icon to the start and the bell-and-toggle group to
                // the end of the header width.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {

                    Icon(
                        imageVector = Icons.Rounded.MonitorHeart,
                        contentDescription = "JalneTix",
                        modifier = Modifier.size(36.dp),
                        tint = PrimaryTeal
                    )

                    // Groups the bell and the theme toggle with 4dp between them. CenterVertically
                    // lines up the 40dp bell with the shorter toggle, which is 16dp of icon plus
                    // 12dp of vertical padding plus the 2dp track padding on each side.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // TopEnd alignment places the badge over the bell's upper right corner.
                        // The badge is a sibling declared after the IconButton, so it is drawn on
                        // top of it.
                        Box(contentAlignment = Alignment.TopEnd) {

                            // The bell opens the alerts screen. It is tinted PrimaryTeal only
                            // while the unread count is above zero, which is the same condition
                            // that shows the badge, so the tint and the badge always appear
                            // together.
                            IconButton(
                                onClick = { navigateTo(Screen.NeuroAlerts.route) },
                                modifier = Modifier.size(40.dp),
                                content = {
                                    Icon(
                                        imageVector = Icons.Rounded.Notifications,
                                        contentDescription = "Alerts",
                                        tint = if (unreadAlertCount.value > 0) PrimaryTeal else TextSecondary
                                    )
                                }
                            )
                            // Unread alert badge, capped at "99+"
                            if (unreadAlertCount.value > 0) {

                                // The 18dp circle is shifted 2dp left and 2dp down from the
                                // corner, so it overlaps the 40dp button instead of hanging past
                                // its edge. clip comes before background, so the red fill is
                                // round.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .offset(x = (-2).dp, y = 2.dp)
                                        .size(18.dp)
                                        .clip(CircleShape)
                                        .background(ErrorRed),
                                    contentAlignment = Alignment.Center
                                ) {

                                    // Traced: a count of 7 shows "7", 99 shows "99", and both 100
                                    // and 250 show "99+". A count of 0 or below never reaches this
                                    // line, because the enclosing check hides the badge.
                                    Text(
                                        text = if (unreadAlertCount.value > 99) "99+" else unreadAlertCount.value.toString(),
                                        color = Color.White,
                                        fontSize = 8.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }

                        Spacer(modifier = Modifier.width(4.dp))

                        // Segmented light/dark control. The rounded track with 2dp padding holds
                        // two segments. Whichever segment matches isDarkMode is filled PrimaryTeal
                        // with a white icon, and the other stays transparent with a TextSecondary
                        // icon.
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(16.dp))
                                .background(CardBackground)
                                .padding(2.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {

                            // A click only asks themeViewModel to turn dark mode off. The
                            // highlight is computed from isDarkMode, so it moves only after that
                            // State changes and the drawer recomposes. Clicking the segment that
                            // is already selected calls setDarkMode again with the current value.
                            // clip precedes clickable, so the ripple follows the 14dp corners.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(
                                        color = if (!isDarkMode.value) PrimaryTeal else Color.Transparent
                                    )
                                    .clickable(onClick = { themeViewModel.setDarkMode(false) })
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                contentAlignment = Alignment.TopStart
                            ) {

                                Icon(
                                    imageVector = Icons.Rounded.LightMode,
                                    contentDescription = "Light Mode",
                                    modifier = Modifier.size(16.dp),
                                    tint = if (!isDarkMode.value) Color.White else TextSecondary
                                )
                            }
                            // Mirrors the light segment with the condition inverted, so for any
                            // value of isDarkMode exactly one of the two segments is highlighted.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(
                                        color = if (isDarkMode.value) PrimaryTeal else Color.Transparent
                                    )
                                    .clickable(onClick = { themeViewModel.setDarkMode(true) })
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                contentAlignment = Alignment.TopStart
                            ) {

                                Icon(
                                    imageVector = Icons.Rounded.DarkMode,
                                    contentDescription = "Dark Mode",
                                    modifier = Modifier.size(16.dp),
                                    tint = if (isDarkMode.value) Color.White else TextSecondary
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // The logo's connected flag is true only for the Authenticated auth state; every
                // other AuthState value passes false.
                AnimatedBrandLogo(
                    fontSize = 24.sp,
                    isConnected = authState.value is AuthState.Authenticated
                )

                Text(
                    text = "Clinical Edition",
                    color = SecondaryBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )

                // Uses the same Authenticated test as the logo. When signed in, a green check row
                // is shown; any other auth state falls through to the Offline Mode label, so the
                // two lines never appear together.
                if (authState.value is AuthState.Authenticated) {

                    Spacer(modifier = Modifier.height(4.dp))

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Icon(
                            imageVector = Icons.Rounded.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = SuccessGreen
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        Text(
                            text = "Signed In • Secure",
                            color = SuccessGreen,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                } else {

                    Text(
                        text = "Offline Mode",
                        color = TextSecondary,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // This divider is inset 24dp on both sides, unlike the full-width divider above the
        // footer.
        Divider(
            modifier = Modifier.padding(horizontal = 24.dp),
            color = BorderLight
        )

        // weight(1f), taken from the enclosing Column's scope, gives this list whatever height the
        // header and footer leave. That keeps the footer at the bottom, and only the list scrolls
        // when its entries overflow. rememberScrollState keeps the scroll offset across
        // recompositions.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // Each section is a header followed by ClinicalDrawerItem entries. An entry counts as
            // selected when currentRoute equals its Screen route as an exact string comparison.
            DrawerSectionHeader("CLINICAL WORKSPACE")

            ClinicalDrawerItem(
                icon = Icons.Rounded.Person,
                title = "Patient Profiles",
                subtitle = "Manage clinical records",
                selected = currentRoute == Screen.PatientProfiles.route,
                onClick = { navigateTo(Screen.PatientProfiles.route) }
            )

            // Only this entry passes highlighted = true. It shares the ConnectDevice route with
            // the entry in the device section, so both show as selected when that screen is
            // current.
            ClinicalDrawerItem(
                icon = Icons.Rounded.Bluetooth,
                title = "Connect Device",
                subtitle = "JalneTix hardware",
                selected = currentRoute == Screen.ConnectDevice.route,
                onClick = { navigateTo(Screen.ConnectDevice.route) },
                highlighted = true
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.MedicalServices,
                title = "Therapist Mode",
                subtitle = "Clinical controls",
                selected = currentRoute == Screen.TherapistMode.route,
                onClick = { navigateTo(Screen.TherapistMode.route) }
            )

            Spacer(modifier = Modifier.height(16.dp))

            DrawerSectionHeader("SUPPORT & GUIDANCE")

            ClinicalDrawerItem(
                icon = Icons.Rounded.Accessibility,
                title = "Electrode Placement Guide",
                selected = currentRoute == Screen.ElectrodeGuide.route,
                onClick = { navigateTo(Screen.ElectrodeGuide.route) }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.Help,
                title = "Help and Support",
                selected = false,
                onClick = { }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.Memory,
                title = "Device Information",
                selected = currentRoute == Screen.DeviceInfo.route,
                onClick = { navigateTo(Screen.DeviceInfo.route) }
            )

            Spacer(modifier = Modifier.height(16.dp))

            DrawerSectionHeader("APPLICATION & LEGAL")

            ClinicalDrawerItem(
                icon = Icons.Rounded.Settings,
                title = "Settings",
                subtitle = "App and training preferences",
                selected = currentRoute == Screen.Settings.route,
                onClick = { navigateTo(Screen.Settings.route) }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.PrivacyTip,
                title = "Privacy and Data",
                selected = currentRoute == Screen.Privacy.route,
                onClick = { navigateTo(Screen.Privacy.route) }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.Gavel,
                title = "Terms & Conditions",
                selected = currentRoute == Screen.Terms.route,
                onClick = { navigateTo(Screen.Terms.route) }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.Assignment,
                title = "End User License (EULA)",
                selected = currentRoute == Screen.Eula.route,
                onClick = { navigateTo(Screen.Eula.route) }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.Info,
                title = "About JalneTix",
                selected = currentRoute == Screen.About.route,
                onClick = { navigateTo(Screen.About.route) }
            )

            Spacer(modifier = Modifier.height(16.dp))

            DrawerSectionHeader("DEVICE AND PRODUCT")

            ClinicalDrawerItem(
                icon = Icons.Rounded.Bluetooth,
                title = "Connect JalneTix Device",
                selected = currentRoute == Screen.ConnectDevice.route,
                onClick = { navigateTo(Screen.ConnectDevice.route) }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.ShoppingCart,
                title = "Get the Official Device",
                subtitle = "Physical product",
                selected = currentRoute == Screen.PurchaseInfo.route,
                onClick = { navigateTo(Screen.PurchaseInfo.route) }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.MenuBook,
                title = "Device Setup Guide",
                selected = false,
                onClick = { }
            )

            ClinicalDrawerItem(
                icon = Icons.Rounded.Help,
                title = "Order and Delivery Support",
                selected = false,
                onClick = { }
            )

            // The click handler here is the value returned by DrawerNavigateProductSafety for
            // navigateTo, rather than an inline lambda like the other entries use.
            ClinicalDrawerItem(
                icon = Icons.Rounded.Warning,
                title = "Product Safety Information",
                selected = currentRoute == Screen.Terms.route,
                onClick = DrawerNavigateProductSafety(navigateTo)
            )

            Spacer(modifier = Modifier.height(16.dp))

            // clickable is applied after the 24dp horizontal padding, so only the card itself
            // responds to taps and the side margins do not. It leads to the same PurchaseInfo
            // route as the product entry above.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .clickable(onClick = { navigateTo(Screen.PurchaseInfo.route) }),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = SecondaryBlue.copy(alpha = 0.1f)
                ),
                content = {
                    Text(
                        text = "Get the official JalneTix device",
                        modifier = Modifier.padding(16.dp),
                        color = SecondaryBlue,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            DrawerSectionHeader("SERVICES")

            // Selection follows the Store route, and a click navigates there like any other entry,
            // even though the subtitle labels it as not yet available.
            ClinicalDrawerItem(
                icon = Icons.Rounded.ShoppingCart,
                title = "NeuroPulse Store",
                subtitle = "Coming Soon",
                selected = currentRoute == Screen.Store.route,
                onClick = { navigateTo(Screen.Store.route) }
            )
        }

        // This full-width divider sits outside the weighted list, so it stays fixed above the
        // footer while the list scrolls.
        Divider(color = BorderLight)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
        ) {

            // Sign Out and its trailing 16dp spacer appear only when the state is Authenticated.
            // In any other auth state, the version text moves up to the top of the footer.
            if (authState.value is AuthState.Authenticated) {

                // A click calls signOut on authViewModel. The drawer reacts only once authState
                // stops being Authenticated. That change hides this button, switches the header to
                // Offline Mode and sets the logo's connected flag to false.
                Button(
                    onClick = { authViewModel.signOut() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ErrorRed.copy(alpha = 0.1f),
                        contentColor = ErrorRed
                    ),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 0.dp
                    ),
                    content = {
                        Text(
                            text = "Sign Out",
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                )

                Spacer(modifier = Modifier.height(16.dp))
            }

            // The footer text below and the disclaimer card are shown whatever the auth state is.
            Text(
                text = "JalneTix v2.0.0",
                color = TextPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )

            Text(
                text = "Developed by Example Studio",
                color = TextSecondary,
                fontSize = 11.sp
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = "For rehabilitation monitoring and biofeedback.",
                color = TextSecondary,
                fontSize = 10.sp
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Tinted with WarningAmber at 10 percent alpha behind full-strength amber text, which
            // is the same pattern the purchase card uses with SecondaryBlue.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = WarningAmber.copy(alpha = 0.1f)
                ),
                content = {
                    Text(
                        text = "Not a substitute for professional medical advice.",
                        modifier = Modifier.padding(12.dp),
                        color = WarningAmber,
                        fontSize = 10.sp
                    )
                }
            )
        }
    }
}
