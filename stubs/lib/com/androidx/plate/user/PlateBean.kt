// Stand-in for the ad SDK's ad-slot bean (only named as a type by the app).
package com.androidx.plate.user

class PlateBean
