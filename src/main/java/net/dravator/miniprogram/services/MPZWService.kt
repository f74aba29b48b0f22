/*
 * Declares host-supplied login, token, ticket and face-liveness operations. Each receives the
 * context and the page's raw JSON argument, which may be null, and answers through the
 * BridgeCallback.
 */
package net.dravator.miniprogram.services

import android.content.Context
import com.google.gson.JsonElement
import net.dravator.miniprogram.bridge.BridgeCallback

/**
 * 宿主提供的政务服务登录与活体认证（通过 ServiceLocator 注册）
 */
interface MPZWService {
    fun getToken(context: Context, data: JsonElement?, callback: BridgeCallback)
    fun getTicket(context: Context, data: JsonElement?, callback: BridgeCallback)
    fun loginapp(context: Context, data: JsonElement?, callback: BridgeCallback)
    fun livenessFaceAuth(context: Context, data: JsonElement?, callback: BridgeCallback)
    fun livenessFaceAuthWithFaceToken(context: Context, data: JsonElement?, callback: BridgeCallback)
}
