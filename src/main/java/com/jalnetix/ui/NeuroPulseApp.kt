/*
 * Builds the app's root Compose shell: NeuroPulseApp collects theme, auth and unread-alert flows
 * from Hilt view models and picks the start route from the auth state. It hosts a single NavHost,
 * either in a bare Scaffold on the auth and profile-setup routes or inside a modal drawer with a
 * scrolling bottom tab bar everywhere else. One NavController, drawer state and coroutine scope
 * are created there and shared by the nav graph, the drawer content and the bottom bar, so all of
 * them act on the same back stack. The remaining composables are drawer rows and headers, the tab
 * bar with its scroll hint arrow, an animated reports icon and a centered placeholder.
 */
package com.jalnetix.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.jalnetix.data.auth.AuthState
import com.jalnetix.data.local.PatientDao
import com.jalnetix.ui.components.DiscoveryTour
import com.jalnetix.ui.screens.DiscoveryViewModel
import com.jalnetix.ui.screens.alerts.NeuroAlertsViewModel
import com.jalnetix.ui.screens.auth.AuthViewModel
import com.jalnetix.ui.theme.Spacing
import com.jalnetix.ui.theme.ThemeViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.setDarkMode
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary
import kotlinx.coroutines.launch

/**
 * Root composable. The view models default to Hilt-scoped instances, so callers normally pass
 * nothing. On every recomposition, the current back-stack route decides which of the two layouts
 * wraps the content.
 */
@Composable
fun NeuroPulseApp(
    themeViewModel: ThemeViewModel = hiltViewModel(),
    authViewModel: AuthViewModel = hiltViewModel(),
    discoveryViewModel: DiscoveryViewModel = hiltViewModel(),
    alertsViewModel: NeuroAlertsViewModel = hiltViewModel(),
    patientDao: PatientDao? = null
) {
    // Created once here and passed to the nav graph, bottom bar and drawer; a second controller
    // elsewhere would keep its own separate back stack.
    val navController = rememberNavController()
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // Scope tied to this composable; drawer navigation is launched on it so the suspending
    // navigateAndClose can run.
    val scope = rememberCoroutineScope()
    // Each collected flow recomposes NeuroPulseApp when it emits, which refreshes the start route,
    // the drawer badge and the theme.
    val isDarkMode by themeViewModel.isDarkMode.collectAsState()
    val authState by authViewModel.authState.collectAsState()
    val unreadAlertCount by alertsViewModel.unreadCount.collectAsState()
    
    // Keyed on isDarkMode, so setDarkMode runs on first composition and again only when the flag
    // changes, not on every recomposition.
    LaunchedEffect(isDarkMode) {
        setDarkMode(isDarkMode)
    }
    
    // Shared navigation callback for the drawer and nav graph; each call starts a coroutine so a
    // suspending helper can be driven from plain click handlers.
    val navigateTo = { route: String ->
        scope.launch {
            navigateAndClose(drawerState, navController, route)
        }
    }
    
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null until the NavHost has placed its first destination, and null compares unequal to both
    // auth routes below.
    val currentRoute = navBackStackEntry?.destination?.route
    
    // Only these two routes drop the drawer and bottom bar; any other route, including the initial
    // null, uses the drawer layout.
    val isAuthScreen = currentRoute == Screen.Auth.route || 
                       currentRoute == Screen.ProfileSetup.route

    // Authenticated and Offline both start at Home, so an offline session skips the sign-in
    // screen; every other auth state starts at Auth.
    val startDestination = if (authState is AuthState.Authenticated || authState is AuthState.Offline) {
        Screen.Home.route
    } else {
        Screen.Auth.route
    }

    // Content shared by both layouts; it takes the Scaffold's inner padding so the NavHost is
    // inset by the bottom bar when one is present.
    val mainContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        val hasSeenTour by discoveryViewModel.hasSeenTour.collectAsState()
        
        if (!hasSeenTour) {
            // Drawn ahead of the NavHost while hasSeenTour is false, with dismiss and navigate
            // handlers built from the discovery view model and, for navigation, the shared
            // controller.
            DiscoveryTour(
                onDismiss = MainContentMarkTourSeen(discoveryViewModel),
                onNavigate = MainContentNavigate(discoveryViewModel, navController)
            )
        }

        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier.padding(innerPadding),
            enterTransition = MainContentEnterTransition,
            exitTransition = MainContentExitTransition,
            popEnterTransition = MainContentPopEnterTransition,
            popExitTransition = MainContentPopExitTransition
        ) {
            // The graph receives the shared controller, drawer state, scope and navigateTo, so
            // destinations navigate the same back stack the drawer and tab bar use.
            buildNavGraph(this, authViewModel, navController, drawerState, scope, navigateTo)
        }
    }

    // The modifier caps the incoming width at 360dp before taking 85% of it, so a 300dp-wide
    // screen gives a 255dp sheet and any screen 360dp or wider gives 306dp.
    val drawerContentBlock: @Composable () -> Unit = {
        ModalDrawerSheet(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 360.dp)
                .fillMaxWidth(0.85f),
            drawerShape = RoundedCornerShape(topEnd = 32.dp, bottomEnd = 32.dp),
            drawerContainerColor = BackgroundLight
        ) {
            // These values are passed as State holders that rememberUpdatedState refreshes to the
            // latest value on each recomposition of NeuroPulseApp.
            NeuroPulseAppDrawerContent(
                navigateTo = navigateTo,
                unreadAlertCount = rememberUpdatedState(unreadAlertCount),
                isDarkMode = rememberUpdatedState(isDarkMode),
                themeViewModel = themeViewModel,
                authState = rememberUpdatedState(authState),
                currentRoute = currentRoute,
                authViewModel = authViewModel
            )
        }
    }

    // Auth and profile-setup routes get no drawer or bottom bar, so the main sections cannot be
    // reached from those screens.
    if (isAuthScreen) {
        Scaffold(
            containerColor = BackgroundLight,
            content = mainContent
        )
    } else {
        // The drawer wraps a Scaffold whose bottom-bar padding flows into mainContent; the
        // 0.4-alpha black scrim dims the content while the drawer is open.
        ModalNavigationDrawer(
            drawerContent = { drawerContentBlock() },
            drawerState = drawerState,
            scrimColor = Color.Black.copy(alpha = 0.4f),
            content = {
                Scaffold(
                    bottomBar = { AppBottomNavigation(navController) },
                    containerColor = BackgroundLight
                ) { paddingValues ->
                    mainContent(paddingValues)
                }
            }
        )
    }
}

/**
 * Small, letter-spaced grey label placed above groups of drawer items.
 */
@Composable
fun DrawerSectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        color = TextSecondary,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 1.sp
    )
}

/**
 * Drawer row whose background, left indicator bar, icon tile and trailing mark follow selected and
 * highlighted; the background color and indicator width animate between states instead of jumping.
 */
@Composable
fun ClinicalDrawerItem(
    icon: ImageVector,
    title: String,
    subtitle: String? = null,
    highlighted: Boolean = false,
    selected: Boolean,
    onClick: () -> Unit
) {
    // With its default spec, this fades from transparent to a 10% teal wash when the row becomes
    // selected, and back when it is deselected.
    val bgColor = animateColorAsState(
        if (selected) PrimaryTeal.copy(alpha = 0.1f) else Color.Transparent
    ).value
    
    // With the spacer below, the icon ends in the same horizontal position in both states.
    // Selected gives a 4dp bar plus a 12dp spacer, and unselected gives a 0dp bar plus a 16dp
    // spacer: 16dp either way.
    val indicatorWidth = animateDpAsState(
        if (selected) 4.dp else 0.dp
    ).value

    // Clipping comes before background and clickable, so both the tint and the click ripple follow
    // the 16dp rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .height(56.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(bgColor)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color indicator bar on the left
        Box(
            modifier = Modifier
                .width(indicatorWidth)
                .fillMaxHeight(0.6f)
                .clip(RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp))
                .background(PrimaryTeal)
        )
        
        Spacer(modifier = Modifier.width(if (selected) 12.dp else 16.dp))

        // Selected rows fill the 40dp icon tile with teal and switch the icon tint to white so it
        // stays visible on that fill.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (selected) PrimaryTeal else Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = title,
                modifier = Modifier.size(24.dp),
                tint = if (selected) Color.White else PrimaryTeal
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // Weight 1 lets the text column take all the width left after the icon, which pushes any
        // trailing mark to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
            )
            // A null subtitle leaves a single title line, which the row's vertical centering keeps
            // in the middle of the 56dp height.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = TextSecondary,
                    fontSize = 11.sp
                )
            }
        }

        // Highlighted takes precedence and shows a gray dot even on a selected row. Otherwise the
        // chevron shows only on unselected rows, so a selected, unhighlighted row has no trailing
        // mark.
        if (highlighted) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(Color.Gray)
            )
            Spacer(modifier = Modifier.width(16.dp))
        } else if (!selected) {
            Icon(
                imageVector = Icons.Rounded.ChevronRight,
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp),
                tint = TextSecondary.copy(alpha = 0.5f)
            )
        }
    }
}

/**
 * Horizontally scrollable tab bar over seven fixed destinations, with a bouncing arrow that
 * appears while tabs remain off-screen to the right.
 */
@Composable
fun AppBottomNavigation(navController: NavHostController) {
    // This order is the left-to-right tab order, and the same list is passed to navigateTab on
    // each click.
    val items = listOf(
        Screen.Home,
        Screen.NeuroTrain,
        Screen.NeuroKnee,
        Screen.NeuroTwin,
        Screen.Progress,
        Screen.NeuroReports,
        Screen.NeuroMotion
    )
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Compared with each tab's route by plain string equality to decide which tab is drawn as
    // selected.
    val currentRoute = navBackStackEntry?.destination?.route

    Surface(
        modifier = Modifier.navigationBarsPadding(),
        color = CardBackground,
        tonalElevation = Spacing.medium
    ) {
        // Remembered inside the Surface so the scroll position survives recomposition; the arrow
        // button below both reads and drives this same state.
        val scrollState = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()
        
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Scroll sits before padding, so the padding scrolls with the content. The content
            // width is 624dp: seven 72dp tabs, seven 8dp gaps (the trailing spacer counts as a
            // child), the 48dp spacer and 16dp of padding. Any narrower bar therefore scrolls.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(scrollState)
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                items.forEach { screen ->
                    val isSelected = currentRoute == screen.route
                    Column(
                        modifier = Modifier
                            .width(72.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .clickable { navigateTab(navController, screen, items) }
                            .padding(vertical = 4.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .height(32.dp)
                                .width(64.dp)
                                .clip(RoundedCornerShape(50))
                                .background(if (isSelected) SecondaryBlue.copy(alpha = 0.8f) else Color.Transparent),
                            contentAlignment = Alignment.Center
                        ) {
                            // The reports tab draws its own animated icon instead of screen.icon,
                            // so its tint and scale follow AnimatedReportIcon rather than the
                            // colors used below.
                            if (screen == Screen.NeuroReports) {
                                AnimatedReportIcon(isSelected = isSelected)
                            } else {
                                Icon(
                                    screen.icon,
                                    contentDescription = screen.title,
                                    tint = if (isSelected) CardBackground else TextSecondary
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(4.dp))
                        // Labels are one line at 10sp; longer titles are cut with an ellipsis
                        // inside the 72dp tab.
                        Text(
                            text = screen.title,
                            color = if (isSelected) SecondaryBlue else TextPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // Extra trailing room matching the 48dp arrow button, so the last tab can scroll
                // clear of the spot the arrow occupies.
                Spacer(modifier = Modifier.width(48.dp))
            }
            
            // Bouncing arrow shown while more tabs are hidden to the right
            if (scrollState.maxValue > 0 && scrollState.value < scrollState.maxValue) {
                // Composed only while the arrow is visible, so the infinite animation is dropped
                // once the bar reaches its end or everything fits.
                val infiniteTransition = rememberInfiniteTransition()
                // Offset runs from 0 to -12 over 800ms, reverses and repeats forever. It is read
                // only inside the graphicsLayer block below, so each frame updates that layer
                // without recomposing the bar.
                val offset by infiniteTransition.animateFloat(
                    initialValue = 0f,
                    targetValue = -12f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(800, easing = LinearOutSlowInEasing),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = "arrowBounce"
                )
                // Aligned to the Box's center end so it floats over the scrolling row; the shadow
                // is applied before the clip, so it is not cut off by the circle.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 8.dp)
                        .size(48.dp)
                        .shadow(8.dp, CircleShape, spotColor = Color(0xFF00E5FF), ambientColor = Color(0xFF00E5FF))
                        .clip(CircleShape)
                        .background(CardBackground)
                        .clickable {
                            // Handed to scrollToEnd with the remembered scope, because scrolling a
                            // ScrollState is suspending work that needs a coroutine.
                            scrollToEnd(coroutineScope, scrollState)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Rounded.ChevronRight,
                        contentDescription = "Scroll for more",
                        tint = SecondaryBlue,
                        modifier = Modifier
                            .graphicsLayer {
                                arrowBounceLayer(this, offset)
                            }
                            .size(32.dp)
                    )
                }
            }
        }
    }
}

/**
 * Centers a single 24sp title across all the space it is given.
 */
@Composable
fun PlaceholderScreen(title: String) {
    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
        Text(title, color = TextPrimary, fontSize = 24.sp)
    }
}

/**
 * Reports-tab icon that springs to 1.2x scale and fades its tint to teal when selected, and back
 * to 1.0x and the secondary text color otherwise.
 */
@Composable
fun AnimatedReportIcon(isSelected: Boolean) {
    // Medium-bouncy damping with low stiffness makes the scale overshoot 1.2 slightly and settle
    // slowly, rather than stopping sharply.
    val scale by animateFloatAsState(
        targetValue = if (isSelected) 1.2f else 1.0f,
        animationSpec = spring(dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy, stiffness = androidx.compose.animation.core.Spring.StiffnessLow)
    )
    
    val color by animateColorAsState(
        targetValue = if (isSelected) PrimaryTeal else TextSecondary
    )

    Box(contentAlignment = Alignment.Center) {
        // Scale is applied in a graphics layer, so the enlarged icon draws past its bounds without
        // changing the layout of the 32dp tab pill around it.
        Icon(
            imageVector = Icons.Rounded.Analytics,
            contentDescription = "Reports",
            modifier = Modifier.graphicsLayer(scaleX = scale, scaleY = scale),
            tint = color
        )
    }
}
