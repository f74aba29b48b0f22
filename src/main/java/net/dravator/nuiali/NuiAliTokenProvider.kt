/*
 * Builds a NuiSpeechClient whose token loader fetches speech tokens from the backend through
 * Retrofit and RxJava. createClient wires a TokenLoader lambda to requestToken, so each token load
 * issues one getSpeechToken call. TokenObserver turns the SpeechData response into a Token and
 * answers the callback from onNext or onError.
 */
package net.dravator.nuiali

import android.app.Activity
import android.util.Log

import api.SpeechApi

import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.dao.model.params.BaseParam
import com.dravator.basic.dao.model.response.config.SpeechData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import speech.SpeechClient
import speech.SpeechRecognizer

class NuiAliTokenProvider : SpeechRecognizer {
    override fun createClient(activity: Activity): SpeechClient<*> {
        // The recognition options are fixed here: intermediate results and text normalization are
        // on, punctuation and voice detection are off, and 3000 and 600 are passed as the start
        // and end silence values.
        return NuiSpeechClient.builder(activity).tokenLoader((TokenLoader(activity) { callback ->
            requestToken(callback)
        })).intermediateResult(true).punctuation(false)
            .textNormalization(true).voiceDetection(false)
            .startSilence(3000L).endSilence(600L)
            .build()
    }

    /**
     * The callback gets the token on a successful response. Unsuccessful responses and errors are
     * logged and answered with an empty token (no app key, no token, no lifetime).
     */
    fun requestToken(callback: RequestResultBack<Token>) {
        // Subscribing on io runs the network call off the main thread, and observeOn delivers
        // TokenObserver's callbacks on the main thread.
        RetrofitManager.getInstance().create(SpeechApi::class.java).getSpeechToken(BaseParam().map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { }
            .subscribe(TokenObserver(callback))
    }

    class TokenObserver(private val callback: RequestResultBack<Token>) : Observer<SpeechData> {
        override fun onSubscribe(d: Disposable) { }

        override fun onNext(result: SpeechData) {
            if (result.isSuccess) {
                // expireTime is multiplied by 1000 before it reaches Token, so a response
                // expireTime of 3600 becomes 3600000.
                callback.onResult(
                    Token(
                        result.appKey,
                        result.token,
                        result.expireTime * 1000L
                    )
                )
            } else {
                Log.d("onError", "onError")
                // A response that is not successful yields the same empty Token as an error in
                // onError, so the caller cannot tell the two apart.
                callback.onResult(Token(null, null, 0L))
            }
        }

        override fun onError(e: Throwable) {
            Log.d("onError", "onError")
            callback.onResult(Token(null, null, 0L))
        }

        override fun onComplete() {
        }
    }
}
