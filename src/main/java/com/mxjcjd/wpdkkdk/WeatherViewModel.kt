/*
 * Fetches one place's weather. Header and param values are converted to strings, and the post runs
 * in launchUI. Observers get response.data (possibly null) on code 200, an Exception carrying msg
 * or the code otherwise, or the thrown exception itself.
 */
package com.mxjcjd.wpdkkdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ahdhe.cbnpi.ServiceFactory
import com.core.base.viewmodel.BaseViewModel

/**
 * Weather of one place. `weather` / `getWeather()` emits the MojiResponse, an Exception on failure,
 * or null when the server answers without data.
 */
class WeatherViewModel : BaseViewModel() {

    private val weatherData = MutableLiveData<Any?>()

    /**
     * Without this name, the property getter would compile to getWeather() and clash with the
     * function below.
     */
    @get:JvmName("weatherLiveData")
    val weather: LiveData<Any?>
        get() = weatherData

    fun getWeather(): LiveData<Any?> = weatherData

    fun getWeatherInfo(header: MutableMap<String, Any>, params: MutableMap<String, Any>) {
        val headers = LinkedHashMap<String, String>()
        // Values are stringified with toString, and LinkedHashMap keeps the callers' insertion
        // order.
        header.forEach { (k, v) -> headers[k] = v.toString() }
        val fields = LinkedHashMap<String, String>()
        params.forEach { (k, v) -> fields[k] = v.toString() }
        launchUI {
            try {
                val response = ServiceFactory(1).service.postWeatherInfo(headers, fields)
                if (response.code == 200) {
                    weatherData.value = response.data
                } else {
                    weatherData.value = Exception(response.msg ?: "weather code ${response.code}")
                }
            } catch (e: Exception) {
                weatherData.value = e
            }
        }
    }
}
