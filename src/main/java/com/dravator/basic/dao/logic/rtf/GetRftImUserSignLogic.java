package com.dravator.basic.dao.logic.rtf;

/**
 * 聊天室签名请求（出错时以类名区分来源）
 */
public class GetRftImUserSignLogic {
}
