/*
 * Holds a brightness value as a Float, defaulting to zero.
 */
package net.dravator.miniprogram.beans

data class MPBright(var brightness: Float = 0F)
