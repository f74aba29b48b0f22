package com.dravator.basic.common.service.statistic

/**
 * @ClassName IntegralStatisticService
 */
interface IntegralStatisticService : BaseStatisticsService {


}
