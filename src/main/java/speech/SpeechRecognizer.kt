/*
 * Creates a speech recognition client bound to an activity, with the client's engine type left as
 * a wildcard.
 */
package speech

import android.app.Activity

/**
 * <p>类说明：语音识别，创建识别客户端
 *
 */
interface SpeechRecognizer {

    fun createClient(activity: Activity): SpeechClient<*>
}
