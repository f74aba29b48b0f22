/*
 * Receives the outcome of a recording: a file, null when nothing was recording, or an error
 * message.
 */
package recordlistener

import java.io.File

/** 录音结束的结果 */
interface RecordCallback {
    fun onError(error: String?)

    fun onResult(file: File?)
}
