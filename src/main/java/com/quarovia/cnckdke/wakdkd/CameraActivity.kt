/*
 * Starts the system camera on a new file in the app's picture folder and, if a non-empty photo
 * comes back, opens PicResultActivity with that path as a one-item "imageUriList". The path is
 * saved in the instance state, so it survives a recreation while the camera is open. The screen
 * closes after any outcome.
 */
package com.quarovia.cnckdke.wakdkd

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.dmjfjf.cnckdkd.ToastUtils
import java.io.File

/**
 * Takes one photo with the system camera (extra "isTake" = true) and hands its file on to
 * [PicResultActivity], as the gallery picker does for imported photos.
 */
class CameraActivity : AppCompatActivity() {

    private var photoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the target path after a recreation, so onActivityResult still finds the file.
        photoPath = savedInstanceState?.getString(KEY_PATH)
        // The camera is only launched on first creation; after a recreation the screen just waits
        // for the result.
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra("isTake", false)) takePhoto() else finish()
        }
    }

    private fun takePhoto() {
        // Falls back to internal storage when the external files folder is unavailable.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        dir.mkdirs()
        val file = File(dir, "wardrobe_" + System.currentTimeMillis() + ".jpg")
        photoPath = file.absolutePath
        // The authority must be "<package>.fileprovider"; the camera app writes through this
        // content URI and gets the grant flags below.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivityForResult(intent, REQUEST_TAKE)
        } catch (e: ActivityNotFoundException) {
            // No camera app: a toast, then the screen closes.
            ToastUtils.showShort("未找到相机")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_TAKE) return
        val path = photoPath
        // A missing file also has length 0, so a cancelled or failed capture opens nothing.
        if (resultCode == Activity.RESULT_OK && path != null && File(path).length() > 0) {
            val result = Intent(this, PicResultActivity::class.java)
            result.putStringArrayListExtra("imageUriList", arrayListOf(path))
            startActivity(result)
        }
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PATH, photoPath)
    }

    companion object {
        private const val REQUEST_TAKE = 2001
        private const val KEY_PATH = "photoPath"
    }
}
