// Stand-in for RxPermissions' headless fragment that asks for runtime permissions and hands back the answers.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject

class RxPermissionsFragment : Fragment() {
    private val subjects = HashMap<String, PublishSubject<Permission>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    fun getSubjectByPermission(permission: String): PublishSubject<Permission>? = subjects[permission]

    fun setSubjectForPermission(permission: String, subject: PublishSubject<Permission>) {
        subjects[permission] = subject
    }

    fun requestPermissions(permissions: Array<String>) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSIONS_REQUEST_CODE) return
        for (i in permissions.indices) {
            // A result with no waiting request is skipped and the loop goes on, whereas
            // RxPermissions logs an error and stops there.
            val subject = subjects.remove(permissions[i]) ?: continue
            val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
            subject.onNext(Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])))
            subject.onComplete()
        }
    }

    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 42
    }
}
