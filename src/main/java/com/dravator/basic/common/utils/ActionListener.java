package com.dravator.basic.common.utils;

/**
 * 统计行为监听（AppStatisticUtils.addListener / removeCallback）
 */
public interface ActionListener {
}
