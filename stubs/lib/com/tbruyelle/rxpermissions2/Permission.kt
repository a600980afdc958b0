// Stand-in for RxPermissions' Permission result (name, granted, shouldShowRequestPermissionRationale).
package com.tbruyelle.rxpermissions2

/**
 * Unlike RxPermissions' Permission, this class has no equals or hashCode, so two instances with
 * the same fields don't compare equal.
 */
class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean = false
) {
    constructor(permissions: List<Permission>) : this(
        permissions.joinToString(", ") { it.name },
        permissions.all { it.granted },
        permissions.any { it.shouldShowRequestPermissionRationale }
    )
}
