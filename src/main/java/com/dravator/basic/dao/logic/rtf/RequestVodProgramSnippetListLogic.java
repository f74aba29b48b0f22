package com.dravator.basic.dao.logic.rtf;

/**
 * 点播片段列表请求（出错时以类名区分来源）
 */
public class RequestVodProgramSnippetListLogic {
}
