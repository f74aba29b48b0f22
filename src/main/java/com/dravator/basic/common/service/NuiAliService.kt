/*
 * Provider contract that builds a SpeechRecognizer tied to an Activity; the return type is
 * non-null, so implementations cannot report failure as null.
 */
package com.dravator.basic.common.service

import android.app.Activity

import speech.SpeechRecognizer

import com.alibaba.android.arouter.facade.template.IProvider

interface NuiAliService : IProvider {
    /**
     * 创建阿里云 语音识别实例
     */
    fun createRecognizer(context: Activity):SpeechRecognizer
}
