/*
 * Host side of the mini-program bridge: register() gives CCMPSDK this handler plus three
 * standalone actions. Each override reads its arguments from the JSON data with the text helper
 * and does its work through the app's router, share, scan, login or WeChat APIs. It then answers
 * through the BridgeCallback; login, scan and QR decoding answer later, from their own callbacks.
 */
package com.dravator.basic.core.miniprogram

import account.UserManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import androidx.activity.ComponentActivity
import coil.ImageLoader
import coil.request.ImageRequest
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.core.base.ActivityStarter
import com.dravator.basic.core.scan.ScanServiceImpl
import com.dravator.basic.dao.model.others.ShareInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import helper.ShareManager
import net.dravator.miniprogram.CCMPSDK
import net.dravator.miniprogram.bridge.BridgeCallback
import net.dravator.miniprogram.bridge.actions.BusinessActionHandler
import net.dravator.miniprogram.bridge.actions.MiniProgramAction
import ok.AdvertRouter

/** 参数对象中的字符串 */
private fun JsonElement?.text(key: String): String? =
    (this as? JsonObject)?.get(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * 宿主为小程序页面做的业务动作：分享、扫码、自定义事件、微信小程序、实名认证，以及登录、绑定手机号、识别图中二维码
 */
object XYMPActionHandler : BusinessActionHandler {

    /** 应用启动时把宿主动作注册到小程序 SDK */
    @JvmStatic
    fun register() = CCMPSDK.registerHost(this, GoLogin, GoBindPhoneNum, DecodeQRCode)

    /** 应用没有实名认证页：应答 false（未完成） */
    override fun openRealNamePage(context: Context, data: JsonElement?, callback: BridgeCallback) = callback.success(false)

    /** 页面事件：{url} 在应用的网页页打开，{route, params} 打开应用内页面 */
    override fun appHandleEvent(context: Context, data: JsonElement?, callback: BridgeCallback) {
        // text() yields null when data is not a JSON object, lacks the key or holds a
        // non-primitive there, so both values are null for a missing or malformed payload.
        val url = data.text("url")
        val route = data.text("route")
        when {
            // A url wins over a route when both are present.
            !url.isNullOrEmpty() -> AdvertRouter.openUrl(context, url)
            // route is non-empty only when data is a JsonObject, which makes the cast below hold;
            // each params entry becomes a string extra on the postcard.
            !route.isNullOrEmpty() -> ARouter.getInstance().build(route).apply {
                (data as JsonObject).getAsJsonObject("params")?.entrySet()?.forEach { withString(it.key, it.value.asString) }
            }.navigation(context)
            else -> return callback.error("Unknown event")
        }
        // Reached only after a url or route was opened, since the unknown case returns with an
        // error first.
        callback.success(true)
    }

    /** {appId, userName, path, miniprogramType} 经微信打开微信小程序 */
    override fun openWeChatMiniProgram(context: Context, data: JsonElement?, callback: BridgeCallback) {
        val api = WXAPIFactory.createWXAPI(context, data.text("appId"))
        if (!api.isWXAppInstalled) return callback.error("未安装微信")
        val req = WXLaunchMiniProgram.Req()
        req.userName = data.text("userName")
        req.path = data.text("path")
        // A missing or non-numeric type, e.g. "abc", falls back to MINIPTOGRAM_TYPE_RELEASE; "2"
        // is used as 2.
        req.miniprogramType = data.text("miniprogramType")?.toIntOrNull() ?: WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        // The page receives the boolean returned by sendReq.
        callback.success(api.sendReq(req))
    }

    /** 相机权限授予后拍照识别二维码，应答识别的文字（拒绝或未识别为 null） */
    override fun scan(context: Context, data: JsonElement?, callback: BridgeCallback) =
        ScanServiceImpl.scan(context as Activity) { callback.success(it) }

    /** 分享面板：页面的 {title, desc, link, imgUrl} 或 MPShareInfo 的字段 */
    override fun shareInfo(context: Context, data: JsonElement?, callback: BridgeCallback) {
        val info = ShareInfo()
        // Each field prefers its share-prefixed key and falls back to the page's own key; e.g. a
        // payload of only {title: "A"} gives shareTitle "A".
        info.shareTitle = data.text("shareTitle") ?: data.text("title")
        info.shareSummary = data.text("shareSummary") ?: data.text("desc")
        info.shareUrl = data.text("shareUrl") ?: data.text("link")
        info.sharePic = data.text("sharePic") ?: data.text("imgUrl")
        // context must be an Activity for the share panel; the page gets true once share()
        // returns.
        ShareManager.getInstance().share(context as Activity, info, false)
        callback.success(true)
    }
}

/** 打开登录页，登录页关闭时应答是否已登录 */
object GoLogin : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // completion() resolves the route's destination class, which the plain Intent below needs.
        val postcard = ARouter.getInstance().build(AdvertRouter.PATH_LOGIN)
        LogisticsCenter.completion(postcard)
        // The login state is read when the started activity's result arrives, not taken from the
        // result itself; context must be a ComponentActivity.
        ActivityStarter.startForResult(context as ComponentActivity, Intent(context, postcard.destination)) {
            callback.success(UserManager.getInstance().isLogin)
        }
    }
}

/** 应用的用户以手机号登录：有手机号即为已绑定 */
object GoBindPhoneNum : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) =
        callback.success(!UserManager.getInstance().phone.isNullOrEmpty())
}

/** 识别 {imageUrl} 图中的二维码，应答文字（没有为 null） */
object DecodeQRCode : MiniProgramAction {
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {
        // Hardware bitmaps cannot be read with getPixels, so allowHardware(false) keeps the result
        // readable by decode. A load error or a drawable that is not a BitmapDrawable answers
        // null.
        val request = ImageRequest.Builder(context).data(params.text("imageUrl")).allowHardware(false)
            .target(onError = { callback.success(null) },
                onSuccess = { callback.success((it as? BitmapDrawable)?.bitmap?.let(ScanServiceImpl::decode)) })
            .build()
        ImageLoader(context).enqueue(request)
    }
}
