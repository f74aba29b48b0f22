package task

/**
 * <p>类说明：下载请求，文件保存为 saveDir/fileName
 *
 */
class DownloadRequest(
    val url: String,
    val saveDir: String,
    val fileName: String
)
