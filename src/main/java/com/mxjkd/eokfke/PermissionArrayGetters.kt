package com.mxjkd.eokfke

/** Call forms of the permission arrays (own file: beside the vals they would clash on the JVM). */
fun getPermissionExternal(): Array<String> = permissionExternal

fun getPermissionCarme(): Array<String> = permissionCarme
