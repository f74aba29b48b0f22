/*
 * Answers a bridge request for the signed-in user. It reads the goLogin and refresh flags, asks
 * UserSessionManager for the user bean, and maps the bean through generateUserInfo into the object
 * sent back to the page. When no bean arrives, login is allowed and no user id is known, it runs
 * the "GoLogin" action and, on a true result, runs itself again with refresh forced. The no-user
 * outcomes shown are reported as success with an empty MPGetUserInfoBean, not as errors.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import net.dravator.miniprogram.UserSessionManager
import net.dravator.miniprogram.beans.MPGetUserInfoBean
import net.dravator.miniprogram.beans.MPJsUserInfoBean
import net.dravator.miniprogram.beans.MPUserInfoBean
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.BridgeCallback

object GetUserInfo : MiniProgramAction {
    override fun execute(context: Context, data: JsonElement?, callback: BridgeCallback) {
        // Absent flags default to goLogin = true and refresh = false. Non-null data must be a JSON
        // object, because asJsonObject throws otherwise.
        val goLogin = data?.asJsonObject?.get("goLogin")?.asBoolean ?: true
        val refresh = data?.asJsonObject?.get("refresh")?.asBoolean ?: false

        UserSessionManager.loadUserInfo({ bean: MPUserInfoBean? ->
            if (bean != null) {
                callback.success(generateUserInfo(bean))
            } else if (goLogin) {
                // Without a user id, ask the host to log in, then retry with a refresh.
                val userId = UserSessionManager.userProvider?.getUserId()
                // A missing bean while a user id is present is not sent to login. It falls through
                // to the empty result below.
                if (userId.isNullOrEmpty()) {
                    ActionRegistry.startAction(context, "GoLogin", null, object : BridgeCallback {
                        override fun success(res: Any?) {
                            if (res is Boolean && res) {
                                // The retry passes only "refresh", so goLogin defaults back to
                                // true. If the user is still unknown after a successful login, the
                                // login prompt can run again.
                                execute(context, JsonObject().apply {
                                    addProperty("refresh", true)
                                }, callback)
                            } else {
                                // A declined or failed login, meaning any result other than true,
                                // still answers with an empty user.
                                callback.success(generateUserInfo(null))
                            }
                        }
                    })
                } else {
                    callback.success(generateUserInfo(null))
                }
            } else {
                callback.success(generateUserInfo(null))
            }
        }, refresh)
    }

    private fun generateUserInfo(bean: MPUserInfoBean?): MPGetUserInfoBean {
        val data = MPGetUserInfoBean()
        // A bean whose id is null or empty is treated like no bean, and every field of the result
        // stays at its default.
        if (bean != null && !bean.id.isNullOrEmpty()) {
            data.avatar = bean.getHeadimgAudited()
            data.id = bean.id
            data.name = bean.getUsernameAudited()
            data.phone = bean.phone
            // This step writes to the caller's bean by copying phone into phoneNum, and that same
            // bean is then exposed as info.
            bean.phoneNum = bean.phone
            data.info = bean

            data.userInfo = MPJsUserInfoBean().apply {
                // Both userid and m2ouid prefer m2oId and fall back to id. For example, an empty
                // m2oId with id "42" gives "42" for both fields.
                userid = if (bean.m2oId.isNullOrEmpty()) bean.id else bean.m2oId
                picurl = bean.getHeadimgAudited()
                username = bean.getUsernameAudited()
                telephone = bean.phone
                real_name = bean.realname
                m2ouid = if (bean.m2oId.isNullOrEmpty()) bean.id else bean.m2oId
                real_name_certificate = bean.verifyState.toString()
                // userTokenKey and user_identification are always sent blank, whatever the bean
                // holds.
                userTokenKey = ""
                user_identification = ""
                sourceId = bean.sourceId
            }
        }
        return data
    }
}
