/*
 * Outcomes a download callback receives: failure, progress percentage, or the finished file.
 */
package app.download

import java.io.File

sealed class DownloadResult {

    data class Error(val throwable: Throwable): DownloadResult()

    data class Progress(val percent: Double): DownloadResult()

    data class Success(val file: File): DownloadResult()

}
