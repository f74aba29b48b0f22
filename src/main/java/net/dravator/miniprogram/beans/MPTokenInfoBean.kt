package net.dravator.miniprogram.beans

/** 用户 token 信息（随用户信息返回） */
class MPTokenInfoBean
