package net.dravator.miniprogram

import net.dravator.miniprogram.beans.MPBaseResponse

/** 设备用户编号接口的返回 */
class MPBaseResp : MPBaseResponse()

/** 行为日志接口的返回 */
class MPBghResp : MPBaseResponse()
