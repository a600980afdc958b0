package com.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    /**
     * Writes [bitmap] as a JPEG under Pictures/stargaze (the app's own pictures folder when the
     * public one cannot be made) and returns the file path; null for a null bitmap.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, context: Context): String? {
        if (bitmap == null) return null
        var dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "stargaze")
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        }
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }

    @JvmStatic
    fun getFileByPath(path: String?): File = File(path ?: "")

    @JvmStatic
    fun readFileByBytes(path: String?): ByteArray? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        return if (file.isFile) file.readBytes() else null
    }

    @JvmStatic
    fun bytes2Bitmap(bytes: ByteArray?): Bitmap? {
        if (bytes == null || bytes.isEmpty()) return null
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
