package com.mxjkd.eokfke

import android.Manifest

/** Request code of the all-files-access settings screen (Android 11+ storage). */
const val manageExternalStorageRequestCode = 1001

/** Storage permissions (read and write external storage). */
val permissionExternal: Array<String> =
    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Camera permission. */
val permissionCarme: Array<String> = arrayOf(Manifest.permission.CAMERA)
