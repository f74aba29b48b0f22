package com.dravator.basic.dao.logic.rtf;

/**
 * 聊天室地址请求（出错时以类名区分来源）
 */
public class GetRftImAddrLogic {
}
