package com.ads.core

import kotlin.random.Random

/** A random whole number from [min] to [max], both included. */
fun getRandom(min: Int, max: Int): Int = Random.nextInt(min, max + 1)
