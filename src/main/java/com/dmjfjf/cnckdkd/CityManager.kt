package com.dmjfjf.cnckdkd

import com.gmsjw.ahdjej.MainApplication
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.wdghs.ebsnnd.CityEntity
import com.wdghs.ebsnnd.CityInfo

/**
 * The saved cities (at most 10, stored as JSON under the prefs key "city_manager") and the
 * region lists of the picker, read from assets/city_data.json.
 * Every read returns new objects, so callers may keep or change what they get.
 */
object CityManager {
    const val KEY_CITY_MANAGER = "city_manager"
    private const val DATA_FILE = "city_data.json"
    const val MAX_CITY = 10

    private val gson = Gson()
    private var regionData: JsonObject? = null

    /** Property form of [getSelectCitys]. */
    @get:JvmName("selectCitysProp")
    val selectCitys: MutableList<CityInfo>
        get() = getSelectCitys()

    /** A new list of the saved cities, in their saved order. */
    @Synchronized
    fun getSelectCitys(): MutableList<CityInfo> {
        val json = SpUtils.getString(KEY_CITY_MANAGER)
        if (json.isEmpty()) return mutableListOf()
        return try {
            val list: MutableList<CityInfo>? =
                gson.fromJson(json, object : TypeToken<MutableList<CityInfo>>() {}.type)
            list ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    @Synchronized
    fun setCitys(list: MutableList<CityInfo>) {
        SpUtils[KEY_CITY_MANAGER] = gson.toJson(list)
    }

    /** The located city, or null when none was saved. */
    fun queryLocationCity(): CityInfo? = getSelectCitys().firstOrNull { it.isLocation }

    /**
     * Saves a location result as the location city (first in the list).
     * Returns 1 when it was added or changed, 2 when it equals the saved one, 0 when it can't be
     * saved (the list is full).
     */
    @Synchronized
    fun updateLocation(city: CityInfo): Int {
        val list = getSelectCitys()
        val old = list.firstOrNull { it.isLocation }
        if (old != null) {
            if (old.province == city.province && old.city == city.city && old.district == city.district) {
                return 2
            }
            old.province = city.province
            old.city = city.city
            old.district = city.district
            old.code = city.code
            old.iconId = 0
            old.type = 0
            old.weatherRange = null
            setCitys(list)
            return 1
        }
        if (list.size >= MAX_CITY) return 0
        val located = CityInfo(city.city, city.code)
        located.province = city.province
        located.district = city.district
        located.isLocation = true
        located.cityId = nextId(list)
        located.isDefault = list.none { it.isDefault }
        list.add(0, located)
        setCitys(list)
        return 1
    }

    /**
     * [isCurrent] true: marks [city] as the page being shown (the manager highlights it).
     * false: saves the weather summary fields ([CityInfo.type], iconId, weatherRange) of [city].
     */
    @Synchronized
    fun updateCityBean(city: CityInfo, isCurrent: Boolean) {
        val list = getSelectCitys()
        if (isCurrent) {
            for (item in list) {
                item.isCurrentShow = item.cityId == city.cityId
            }
        } else {
            val saved = list.firstOrNull { it.cityId == city.cityId } ?: return
            saved.type = city.type
            saved.iconId = city.iconId
            saved.weatherRange = city.weatherRange
        }
        setCitys(list)
    }

    /** Adds [city] at the end and gives it its cityId; false when 10 cities are saved. */
    @Synchronized
    fun insertCity(city: CityInfo): Boolean {
        val list = getSelectCitys()
        if (list.size >= MAX_CITY) return false
        city.cityId = nextId(list)
        city.isDefault = list.none { it.isDefault }
        city.isLocation = false
        city.isCurrentShow = false
        list.add(city)
        setCitys(list)
        return true
    }

    @Synchronized
    fun deleteCity(city: CityInfo): Boolean {
        val list = getSelectCitys()
        val removed = list.removeAll { it.cityId == city.cityId }
        if (removed) {
            if (list.isNotEmpty() && list.none { it.isDefault }) list[0].isDefault = true
            setCitys(list)
        }
        return removed
    }

    /** Makes [city] the default city. */
    @Synchronized
    fun updateCity(city: CityInfo): Boolean {
        val list = getSelectCitys()
        if (list.none { it.cityId == city.cityId }) return false
        for (item in list) {
            item.isDefault = item.cityId == city.cityId
        }
        setCitys(list)
        return true
    }

    /** The name of the saved city with this code, or null when none has it. */
    fun findCityManagerById(code: String?): CharSequence? {
        if (code.isNullOrEmpty()) return null
        val city = getSelectCitys().firstOrNull { it.code == code } ?: return null
        return if (city.district.isNotEmpty()) city.district else city.city ?: ""
    }

    fun getProvince(): MutableList<CityEntity>? {
        val provinces = data().getAsJsonArray("provinces") ?: return null
        return entities(provinces)
    }

    fun getCitys(provinceCode: String): MutableList<CityEntity>? {
        val province = data().getAsJsonArray("provinces")
            ?.map { it.asJsonObject }
            ?.firstOrNull { it.get("code")?.asString == provinceCode } ?: return null
        return province.getAsJsonArray("cities")?.let(::entities)
    }

    fun getDistricts(cityCode: String): MutableList<CityEntity>? {
        for (province in data().getAsJsonArray("provinces") ?: return null) {
            for (city in province.asJsonObject.getAsJsonArray("cities") ?: continue) {
                val cityObj = city.asJsonObject
                if (cityObj.get("code")?.asString == cityCode) {
                    return cityObj.getAsJsonArray("districts")?.let(::entities)
                }
            }
        }
        return null
    }

    fun getHotCites(): MutableList<CityInfo>? {
        val hot = data().getAsJsonArray("hot") ?: return null
        return hot.map {
            val obj = it.asJsonObject
            cityInfo(obj.get("city").asString, obj.get("code"), obj.get("province").asString)
        }.toMutableList()
    }

    /** Cities and districts whose name contains [name], as cities ready to be saved. */
    fun getCitesByName(name: String): MutableList<CityInfo> {
        val result = mutableListOf<CityInfo>()
        if (name.isEmpty()) return result
        for (province in data().getAsJsonArray("provinces") ?: return result) {
            val provinceObj = province.asJsonObject
            val provinceName = provinceObj.get("name").asString
            for (city in provinceObj.getAsJsonArray("cities") ?: continue) {
                val cityObj = city.asJsonObject
                val cityName = cityObj.get("name").asString
                if (cityName.contains(name)) result.add(cityInfo(cityName, cityObj.get("code"), provinceName))
                for (district in cityObj.getAsJsonArray("districts") ?: continue) {
                    val districtObj = district.asJsonObject
                    val districtName = districtObj.get("name").asString
                    if (districtName.contains(name)) {
                        result.add(cityInfo(cityName, districtObj.get("code"), provinceName, districtName))
                    }
                }
            }
        }
        return result
    }

    private fun entities(array: JsonArray): MutableList<CityEntity> =
        array.map { gson.fromJson(it, CityEntity::class.java) }.toMutableList()

    private fun cityInfo(city: String, code: JsonElement, province: String, district: String? = null) =
        CityInfo(city, code.asString).also {
            it.province = province
            if (district != null) it.district = district
        }

    private fun nextId(list: List<CityInfo>): Int {
        val last = SpUtils.getInt("city_manager_last_id", 0)
        val id = maxOf(last, list.maxOfOrNull { it.cityId } ?: 0) + 1
        SpUtils.setInt("city_manager_last_id", id)
        return id
    }

    @Synchronized
    private fun data(): JsonObject {
        regionData?.let { return it }
        val text = MainApplication.CONTEXT.assets.open(DATA_FILE).bufferedReader(Charsets.UTF_8).use { it.readText() }
        val obj = gson.fromJson(text, JsonObject::class.java)
        regionData = obj
        return obj
    }
}
