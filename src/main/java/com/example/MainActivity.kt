/*
 * Hosts the app's Compose UI in an activity and drives a root screen entirely from state flows
 * exposed by one view model. HitcomApp collects back-availability, dialog visibility and the
 * delivery location, sends system back presses to the view model while going back is possible, and
 * overlays the location dialog when flagged. Dialog choices and dismissal go back through view
 * model calls.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.example.ui.components.LocationDialog
import com.example.ui.screens.HomeScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.theme.SleekBg
import com.example.viewmodel.HitcomViewModel

class MainActivity : ComponentActivity() {
    /**
     * viewModels() ties the instance to this activity, so it survives configuration changes such
     * as rotation.
     */
    private val viewModel: HitcomViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MyApplicationTheme {
                HitcomApp(viewModel)
            }
        }
    }
}

@Composable
fun HitcomApp(viewModel: HitcomViewModel) {
    // Collection pauses while the lifecycle is below STARTED, so hidden screens don't process
    // updates.
    val canGoBack by viewModel.canGoBack.collectAsStateWithLifecycle()
    val showLocationDialog by viewModel.showLocationDialog.collectAsStateWithLifecycle()
    val deliveryLocation by viewModel.deliveryLocation.collectAsStateWithLifecycle()

    // Back navigates inside the web view while it has history
    BackHandler(enabled = canGoBack) {
        viewModel.goBack()
    }

    // Dismissing only clears the visibility flag; the chosen location is stored separately through
    // setDeliveryLocation.
    if (showLocationDialog) {
        LocationDialog(
            currentLocation = deliveryLocation,
            onSelectLocation = { viewModel.setDeliveryLocation(it) },
            onDismiss = { viewModel.setLocationDialogVisible(false) }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SleekBg)
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        HomeScreen(viewModel, Modifier.fillMaxSize())
    }
}

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hitcom - $name",
        modifier = modifier
    )
}
