/*
 * Marker interfaces for five site-specific statistics services, each adding nothing to
 * BaseStatisticsService.
 */
package com.dravator.basic.common.service.statistic

/**
 * 各站点自有的统计服务；本应用未提供实现
 */
interface BHStatisticsService : BaseStatisticsService

interface PZHStatisticsService : BaseStatisticsService

interface SJStatisticsService : BaseStatisticsService

interface DGStatisticsService : BaseStatisticsService

interface MASStatisticsService : BaseStatisticsService
