/*
 * Reports AppFeatureConfig.siteJsonRequestTimeout as the local version to ConfigService callers
 * found through ARouter, and init does nothing.
 */
package com.dravator.basic.dao.appConfig

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.service.ConfigService
import com.dravator.basic.dao.utils.AppFeatureConfig

@Route(path = "/dao/ConfigService")
class ConfigServiceImpl : ConfigService {
    override fun localVersion() = AppFeatureConfig.siteJsonRequestTimeout

    override fun init(context: Context?) {

    }
}
