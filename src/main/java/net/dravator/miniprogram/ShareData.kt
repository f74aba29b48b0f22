/*
 * Plain mutable holder with four nullable fields, each null until set.
 */
package net.dravator.miniprogram

/** 页面给出的分享数据 */
class ShareData {
    var link: String? = null
    var desc: String? = null
    var imgUrl: String? = null
    var title: String? = null
}
