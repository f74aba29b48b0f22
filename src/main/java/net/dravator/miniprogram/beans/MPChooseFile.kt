package net.dravator.miniprogram.beans

/**
 * @description 选择图片
 */
data class MPChooseFile(var data: List<Any>)
