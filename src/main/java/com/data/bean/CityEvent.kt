package com.data.bean

/** EventBus event about the city list: [code] is a cityId (or -1/1), [action] the action name. */
class CityEvent(val code: Int, val action: String?)
