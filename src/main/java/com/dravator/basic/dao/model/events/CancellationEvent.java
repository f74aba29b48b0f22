package com.dravator.basic.dao.model.events;

/**
 * 账号已注销
 */
public class CancellationEvent {
}
