package com.wdghs.ebsnnd

/** The version config, parsed by Gson from ConfigData.configValue. */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
