/*
 * Shows a delivery-location picker dialog in which the user either types a PIN of up to six
 * characters and applies it, or taps one of a fixed list of city strings. Both paths report the
 * chosen string through onSelectLocation. The typed PIN lives only in this composable's remembered
 * state, while the highlighted city comes from the caller's currentLocation. Closing the dialog is
 * left to the caller through onDismiss.
 */
package com.example.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.SleekIndigo
import com.example.ui.theme.SleekSlate500
import com.example.ui.theme.SleekSlate800
import com.example.ui.theme.SleekSurface

/**
 * Picking a location does not dismiss the dialog by itself, so the caller must hide it in
 * onSelectLocation if it should close after a choice.
 */
@Composable
fun LocationDialog(
    currentLocation: String,
    onSelectLocation: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Starts empty and is kept across recompositions; it resets to empty whenever the dialog
    // leaves the composition and is shown again.
    var customPincode by remember { mutableStateOf("") }

    // Rebuilt on every recomposition. Entries are matched against currentLocation by exact string
    // equality, so a PIN result such as "India • PIN 110001" never highlights any row.
    val majorCities = listOf(
        "New Delhi • 110001",
        "Mumbai • 400001",
        "Bengaluru • 560001",
        "Hyderabad • 500001",
        "Chennai • 600001",
        "Kolkata • 700001",
        "Ahmedabad • 380001",
        "Pune • 411001",
        "Jaipur • 302001",
        "All India Delivery"
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = SleekSurface,
        shape = RoundedCornerShape(16.dp),
        title = {
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "Select a delivery location to view accurate telecom hardware shipping dates and courier availability.",
                    color = SleekSlate500,
                    fontSize = 12.sp
                )

                // Pincode input field
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An edit is accepted only when the whole new text is six characters or fewer.
                    // Pasting "1234567" over "12" is rejected entirely and leaves "12" in place.
                    // Only length is checked, so any characters up to that limit are kept.
                    OutlinedTextField(
                        value = customPincode,
                        onValueChange = { if (it.length <= 6) customPincode = it },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("pincode_input"),
                        placeholder = {
                        },
                        singleLine = true
                    )
                    Spacer(Modifier.width(8.dp))
                    // Input that is empty or contains only spaces is ignored, and nothing is
                    // reported.
                    Button(
                        onClick = {
                            if (customPincode.isNotBlank()) {
                                // The raw field text is wrapped in a fixed prefix, so typing
                                // "560001" reports "India • PIN 560001".
                                onSelectLocation("India • PIN $customPincode")
                            }
                        },
                        modifier = Modifier.testTag("apply_pincode_btn"),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = SleekIndigo, contentColor = Color.White)
                    ) {
                        Text("Apply")
                    }
                }

                Text(
                    "Or choose major hub:",
                    color = SleekSlate800,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )

                // Scrollable city list
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().height(180.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Tapping a row reports the full display string, including the bullet and code
                    // (for example "Pune • 411001"), or "All India Delivery" for the last row.
                    items(majorCities) { cityName ->
                        val isSelected = cityName == currentLocation
                        Text(
                            cityName,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelectLocation(cityName) },
                            color = if (isSelected) SleekIndigo else SleekSlate800,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                // Only calls onDismiss, so any PIN still typed but not applied is discarded.
                Text("Done")
            }
        }
    )
}
