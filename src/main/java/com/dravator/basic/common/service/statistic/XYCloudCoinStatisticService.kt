/*
 * Extends BaseStatisticsService without declaring members, so implementers supply just the
 * inherited contract.
 */
package com.dravator.basic.common.service.statistic

interface XYCloudCoinStatisticService : BaseStatisticsService
