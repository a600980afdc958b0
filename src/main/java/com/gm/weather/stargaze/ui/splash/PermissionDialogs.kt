package com.gm.weather.stargaze.ui.splash

import android.content.Context

/** The splash names the explanation dialog's type as text ("0"); this builds the shared PermissionDialog for it. */
fun PermissionDialog(context: Context, type: String) = com.ui.dialog.PermissionDialog(context, type.toInt())
