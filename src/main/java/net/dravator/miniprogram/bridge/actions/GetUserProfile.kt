/*
 * Handles the bridge request for the current user's profile on behalf of a mini program and
 * answers through the given BridgeCallback. execute checks for a "range" array and finds the app's
 * MPAppBean, either by loading app JSON for a given code or by reading preferences under a key
 * derived from the WebView's mini program URL. executeAuthDialog then makes sure a user is logged
 * in and checks for a saved grant. judgeUserInfoByRange and checkVerifyAndCallback add phone
 * binding and real-name steps as the range requires. goAuthorization shows a consent dialog or
 * skips it, and openInfo posts the request and returns the server response.
 */
package net.dravator.miniprogram.bridge.actions

import android.content.Context
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.JsonElement

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.dravator.miniprogram.AppCodeUtils
import net.dravator.miniprogram.AppLoader
import net.dravator.miniprogram.BaseWebViewFragment2
import net.dravator.miniprogram.MiniProgramApi
import net.dravator.miniprogram.PreferenceHelper
import net.dravator.miniprogram.RetrofitProvider
import net.dravator.miniprogram.AuthorizationListener
import net.dravator.miniprogram.UserAuthorizationDialog
import net.dravator.miniprogram.UserSessionManager
import net.dravator.miniprogram.beans.MPAppBean
import net.dravator.miniprogram.beans.MPBaseParam
import net.dravator.miniprogram.beans.UserAuthorizedResponse
import net.dravator.miniprogram.bridge.ActionRegistry
import net.dravator.miniprogram.bridge.BridgeCallback

import org.json.JSONObject

/**
 * 获取用户信息的bridge处理器.
 * @param intercept 从此WebView获取小程序信息.
 */
class GetUserProfile(
        private val intercept: () -> String?
) : MiniProgramAction {

    /**
     * The lambda reads the fragment's webView.miniProgramUrl each time execute runs, not once when
     * the action is created.
     */
    companion object {
        @JvmStatic
        fun create(fragment: BaseWebViewFragment2) = GetUserProfile { fragment.webView.miniProgramUrl }
    }

    /**
     * Input errors go back through callback.error, while user cancellation and request failure
     * come back as success with a JSON object whose "data" is JSON null.
     */
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // A null value, a non-object value and unparsable params all end up as null, so they share
        // the missing-range error below with a range that is not a JSON array.
        val paramsJson = try {
            // The Gson tree is converted to org.json through its string form, so a JSON array or
            // primitive params value becomes null here.
            if (params != null && params.isJsonObject) JSONObject(params.toString()) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // An empty array passes this check and later goes straight to goAuthorization, because it
        // has neither a single ACCOUNT entry nor MOBILE or CITIZEN.
        if (paramsJson == null || paramsJson.optJSONArray("range") == null) {
            callback.error("Missing 'range' parameter.")
            return
        }

        // Only the presence of the key selects this branch, so an empty code still loads by code
        // instead of falling back to the WebView.
        if (paramsJson.has("code")) {
            // If it has a code, load the app information by that code
            val code = paramsJson.optString("code")
            val decodedCode = AppCodeUtils.getAppCode(code)
            // Runs when the loader delivers app text; Gson gives null for empty text, which ends
            // in the not-found error, while malformed text throws and ends in the parse error.
            val appJson: (String) -> Unit = appJson@{ appText ->
                val bean = try {
                    Gson().fromJson(appText, MPAppBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@appJson callback.error("Failed to parse app data.")
                }
                if (bean != null) {
                    executeAuthDialog(context, bean, paramsJson, callback)
                } else {
                    callback.error("MiniProgram information not found.")
                }
            }
            // The scope is not tied to any lifecycle and names no dispatcher, so the launch starts
            // on Dispatchers.Default and nothing cancels it.
            CoroutineScope(Job()).launch {
                AppLoader.loadAppJson(context, decodedCode, appJson)
            }
        } else {
            // If no code, try to get the current miniprogram instance used in current WebView
            val miniProgramInstance = intercept()
            // Returning here means the branches below always receive a non-empty instance string.
            if (miniProgramInstance.isNullOrEmpty()) {
                callback.error("Cannot get current MiniProgram information.")
                return
            }

            // The JSON form is keyed through its "code" field; otherwise the string passes through
            // getAppCodeWithIndex and only the part before the first "/" is used as the key.
            val hash = if (miniProgramInstance.isNullOrEmpty()) {
                ""
            } else if (AppCodeUtils.isJson(miniProgramInstance)) {
                val json = JSONObject(miniProgramInstance)
                AppCodeUtils.getKeyByCode(json.optString("code"))
            } else {
                val initialUrl = AppCodeUtils.getAppCodeWithIndex(miniProgramInstance)
                val hashWithParams = if (initialUrl.contains("/")) {
                    // For "abc/pages/index" this keeps "abc"; a string starting with "/" gives an
                    // empty key.
                    initialUrl.split("/")[0]
                } else {
                    initialUrl
                }
                AppCodeUtils.getKeyByAppCode(hashWithParams)
            }

            // Preferences are set up lazily, and each read in this class repeats this check first.
            if (PreferenceHelper.prefs == null) {
                PreferenceHelper.initPrefs(context)
            }
            val prefs = PreferenceHelper.prefs
            // A missing entry returns the "" default, which Gson parses to null, so the call ends
            // in the local-storage error below.
            val jsonFromPrefs = prefs.getString(hash, "")
            val bean = try {
                Gson().fromJson(jsonFromPrefs, MPAppBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (bean != null) {
                executeAuthDialog(context, bean, paramsJson, callback)
            } else {
                callback.error("Failed to retrieve user profile from local storage.")
            }
        }
    }

    /**
     * 执行权限验证流程
     */
    private fun executeAuthDialog(
        context: Context,
        bean: MPAppBean?,
        jsonObject: JSONObject,
        callback: BridgeCallback
    ) {
        if (bean != null) {
            // range is a JSON array, as execute checked at the start.
            val jsonArray = jsonObject.getJSONArray("range")
            // The list keeps the array's order and duplicates, and both matter because the grant
            // key embeds the list's toString.
            val list: ArrayList<String> = ArrayList()
            val length = jsonArray.length()
            for (i in 0 until length) {
                list.add(jsonArray.getString(i))
            }

            // A null user means nobody is logged in; after a successful login executeAuthDialog
            // starts over, so the user is reloaded and the saved grant is checked again.
            UserSessionManager.loadUserInfo({ user ->
                if (user != null) {
                    // have userinfo
                    val userId = user.id ?: ""
                    // 拼上miniProgramID和range为key
                    val key = "$userId${bean.miniAppId}$list"
                    if (PreferenceHelper.prefs == null) {
                        PreferenceHelper.initPrefs(context)
                    }
                    // A saved grant skips phone binding, real-name verification and the dialog,
                    // and goes straight to openInfo.
                    val itemValue = PreferenceHelper.prefs.getBoolean(key, false)
                    if (itemValue) { // 看看这个range
                        // 授权过，直接跳过
                        openInfo(callback, bean.miniAppId, list)
                    } else {
                        // 未授权过，显示授权弹窗
                        judgeUserInfoByRange(context, callback, bean, list)
                    }
                } else {
                    // go login
                    ActionRegistry.startAction(context, "GoLogin", null, object : BridgeCallback {
                        override fun success(result: Any?) {
                            // Only a Boolean true retries; false, null or any other result answers
                            // success with data null.
                            if (result is Boolean && result) {
                                executeAuthDialog(context, bean, jsonObject, callback)
                            } else {
                                val resultJson = JSONObject()
                                resultJson.put("data", JSONObject.NULL)
                                callback.success(resultJson)
                            }
                        }
                    })
                }
            }, false)

        } else {
            callback.error("MiniProgram information not found.")
        }
    }

    /**
     * 根据range判断是否需要跳转
     * 验证 三鉴权，账号、手机、实名
     */
    private fun judgeUserInfoByRange(
        context: Context,
        callback: BridgeCallback,
        bean: MPAppBean,
        range: ArrayList<String>
    ) {
        // pass check if open info for current app before
        val user = UserSessionManager.userInfo
        // 拼上userID, miniProgramID和range为key
        val id = user?.id?: ""
        // For user id "u1", app id "m9" and range [MOBILE, CITIZEN] the key is "u1m9[MOBILE,
        // CITIZEN]"; the range [CITIZEN, MOBILE] gives a different key and so needs its own grant.
        val key = "$id${bean.miniAppId}$range" // 拼上miniProgramID和range为key
        if (PreferenceHelper.prefs == null) {
            PreferenceHelper.initPrefs(context)
        }
        // This flag is read once, before any phone or real-name step, and passed on unchanged, so
        // the steps below decide on this value.
        val itemValue = PreferenceHelper.prefs.getBoolean(key, false)

        // CHECK IF ONLY ACCOUNT NEEDED
        // 1、单个且是account，直接赋值，跳转
        if (range.size == 1) {
            val rangeStr = range[0]
            if (rangeStr == "ACCOUNT") {
                goAuthorization(context, callback, itemValue, key, bean, range)
                return
            }
        }

        // CHECK IF MOBILE NEEDED
        // 2.1 没手机号就去绑定
        if (range.contains("MOBILE")) {
            // The check uses the cached user; the reload after binding only happens in the
            // callback below.
            val phone = UserSessionManager.userInfo?.phone
            if (phone.isNullOrEmpty()) {
                ActionRegistry.startAction(context, "GoBindPhoneNum", null, object : BridgeCallback {
                    override fun success(result: Any?) {
                        if (result is Boolean && result) {
                            // The profile is reloaded so that the real-name check sees the state
                            // after binding.
                            UserSessionManager.loadUserInfo({ user ->
                                if (user != null) {
                                    // 2.2 即使没绑定手机号，要绑定最新的user信息的实名认证状态判断
                                    if (range.contains("CITIZEN")) {
                                        // 2.3 同时需要实名时，验证
                                        checkVerifyAndCallback(context, callback, itemValue, key, bean, range)
                                    } else {
                                        // 2.4 否则，放行
                                        goAuthorization(context, callback, itemValue, key, bean, range)
                                    }
                                } else {
                                    val resultJson = JSONObject()
                                    resultJson.put("data", JSONObject.NULL)
                                    callback.success(resultJson)
                                }
                            }, true)
                        } else {
                            val resultJson = JSONObject()
                            resultJson.put("data", JSONObject.NULL)
                            callback.success(resultJson)
                        }
                    }
                })

                // Returning stops the CITIZEN step below from running now, because the binding
                // callback runs it once binding finishes.
                return
            }
        }

        // 3 仅实名时的情况
        if (range.contains("CITIZEN")) {
            // CHECK IF CITIZEN NEEDED
            checkVerifyAndCallback(context, callback, itemValue, key, bean, range)
            return
        } else {
            goAuthorization(context, callback, itemValue, key, bean, range)
        }
    }


    private fun checkVerifyAndCallback(
        context: Context,
        callback: BridgeCallback,
        itemValue: Boolean,
        key: String,
        bean: MPAppBean,
        range: ArrayList<String>
    ) {
        // Only verifyState 1 counts as verified; a null user or any other state starts
        // GoRealNameAuth.
        val user = UserSessionManager.userInfo
        // 已实名则直接授权，否则先去实名认证
        if (user != null && user.verifyState == 1) {
            goAuthorization(context, callback, itemValue, key, bean, range)
        } else {
            ActionRegistry.startAction(context, "GoRealNameAuth", null, object : BridgeCallback {
                override fun success(result: Any?) {
                    if (result is Boolean && result) {
                        UserSessionManager.loadUserInfo({
                            // The state is read from UserSessionManager.userInfo, not from the
                            // callback argument, and both must be non-null to continue.
                            val reloaded = UserSessionManager.userInfo
                            if (it != null && reloaded != null) {
                                val verifyState = reloaded.verifyState
                                if (verifyState == 1) {
                                    goAuthorization(context, callback, itemValue, key, bean, range)
                                } else {
                                    val resultJson = JSONObject()
                                    resultJson.put("data", JSONObject.NULL)
                                    callback.success(resultJson)
                                }
                            } else {
                                val resultJson = JSONObject()
                                resultJson.put("data", JSONObject.NULL)
                                callback.success(resultJson)
                            }
                        }, true)
                    } else {
                        val resultJson = JSONObject()
                        resultJson.put("data", JSONObject.NULL)
                        callback.success(resultJson)
                    }
                }
            })
        }
    }

    /**
     * With a saved grant the request goes out at once; otherwise the dialog must be confirmed
     * first.
     */
    private fun goAuthorization(context: Context, callback: BridgeCallback, itemValue: Boolean, key: String, bean: MPAppBean, range: ArrayList<String>) {
        if (itemValue) {
            // 授权过，直接跳过
            openInfo(callback, bean.miniAppId, range)
         } else {
             // 显示授权弹窗，等待用户授权
            val userAuthorizeFragment = UserAuthorizationDialog()
            val bundle = Bundle()
            // The dialog gets the app name, the range list and the user id, which is null when
            // userInfo is null.
            bundle.putString("name", bean.appName)
            bundle.putStringArrayList("range", range)
            bundle.putString("userId", UserSessionManager.userInfo?.id)
            userAuthorizeFragment.arguments = bundle
            userAuthorizeFragment.listener = object : AuthorizationListener {

                override fun onAuthorization() {
                    // 授权后，将授权信息保存到本地
                    PreferenceHelper.putTrue(context, key)
                    openInfo(callback, bean.miniAppId, range)
                }

                override fun cancelAuthorization() {
                    // 取消授权，返回数据null
                    val resultJson = JSONObject()
                    resultJson.put("data", JSONObject.NULL)
                    callback.success(resultJson)
                }

            }
            // The context must be an AppCompatActivity, because the dialog is shown through its
            // supportFragmentManager.
            userAuthorizeFragment.show((context as androidx.appcompat.app.AppCompatActivity).supportFragmentManager, UserAuthorizationDialog::class.java.simpleName)
         }
    }

    private fun openInfo(callback: BridgeCallback, appId: String, range: List<String>) {
        val base = MPBaseParam()
        val baseMap = base.getMap()
        val requestBody = HashMap<String, Any>()
        // The base entries go in first, so appId, deviceId and range below replace any base
        // entries with the same names.
        requestBody.putAll(baseMap)
        requestBody["appId"] = appId
        requestBody["deviceId"] = base.appId
        requestBody["range"] = range

        val apiObservable = RetrofitProvider.getRetrofit().create(MiniProgramApi::class.java).postUserOpenInfo(requestBody)
        // The request runs on the IO scheduler and its results arrive on the main thread, so
        // callback methods run there.
        apiObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UserAuthorizedResponse> {

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(result: UserAuthorizedResponse) {
                    // The response object itself is passed to the callback, not wrapped in a
                    // "data" field.
                    callback.success(result)
                }

                override fun onError(e: Throwable) {
                    // return null to web
                    val resultJson = JSONObject()
                    resultJson.put("data", JSONObject.NULL)
                    callback.success(resultJson)
                }

                override fun onComplete() {
                }
            })
    }
}
