package net.dravator.miniprogram

/** 按小程序码等待的回调（MiniProgramCallbackRegistry） */
class AppCallback(val onResult: (String) -> Unit)
