package com.dravator.basic.common.base;

/**
 * 无数据的接口返回
 */
public class CommonResponse extends BaseResponse {
}
