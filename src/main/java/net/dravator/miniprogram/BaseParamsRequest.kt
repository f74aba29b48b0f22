/*
 * Builds the common base parameter map and sends it through MiniProgramApi's fetchDeviceUserNo
 * call, returning that response.
 */
package net.dravator.miniprogram

import net.dravator.miniprogram.beans.MPBaseParam

internal class BaseParamsRequest {
    suspend fun request(): MPBaseResp {
        val api = RetrofitProvider.getRetrofit().create<MiniProgramApi>(MiniProgramApi::class.java)
        val params = MPBaseParam().getMap()
        return api.fetchDeviceUserNo(params)
    }
}
