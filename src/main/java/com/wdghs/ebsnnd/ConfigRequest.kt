/*
 * Mutable holder of app source, channel name and config key strings.
 */
package com.wdghs.ebsnnd

class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
