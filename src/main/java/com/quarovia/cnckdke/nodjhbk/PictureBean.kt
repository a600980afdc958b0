package com.quarovia.cnckdke.nodjhbk

import androidx.annotation.DrawableRes

/** A note's picture: one of the app's note images, stored by resource id. */
class PictureBean(@DrawableRes val iconId: Int)
