/*
 * Provider contract with a single Boolean switch that sets whether interaction is enabled.
 */
package com.dravator.basic.common.service

import com.alibaba.android.arouter.facade.template.IProvider

interface InteractiveTopicsService : IProvider {
    fun setInteractionEnabled(settingsCommentAdmin: Boolean)
}
