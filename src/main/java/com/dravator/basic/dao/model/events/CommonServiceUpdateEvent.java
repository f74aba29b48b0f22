package com.dravator.basic.dao.model.events;

/**
 * 本地保存的常用服务变了
 */
public class CommonServiceUpdateEvent {
}
