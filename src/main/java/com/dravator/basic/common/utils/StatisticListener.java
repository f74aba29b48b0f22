package com.dravator.basic.common.utils;

/**
 * 统计回调（AppStatisticUtils.addCallback）
 */
public interface StatisticListener {
}
