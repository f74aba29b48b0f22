/*
 * Tells app-internal addresses from other urls by a fixed prefix; a null url counts as not
 * internal.
 */
package scheme

/**
 * 应用内地址（"MediaConvergenceXinhua-..."，如小程序、直播）
 */
object AppSchemeHelper {

    fun isAppScheme(url: String?): Boolean = url?.startsWith("MediaConvergenceXinhua-") == true
}
