package com.wdghs.ebsnnd

/**
 * One row of the province / city / district picker: the region's name, its code and an optional
 * short name shown instead of the name.
 */
class CityEntity(
    var name: String? = null,
    var code: String? = null,
    var nickname: String? = null
)
