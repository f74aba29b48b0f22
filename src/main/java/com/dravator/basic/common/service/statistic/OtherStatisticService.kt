/*
 * Declares a statistics service interface that adds nothing beyond what BaseStatisticsService
 * defines.
 */
package com.dravator.basic.common.service.statistic

interface OtherStatisticService : BaseStatisticsService
