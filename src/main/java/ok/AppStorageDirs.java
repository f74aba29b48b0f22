/*
 * Builds the web-resource cache path under the app's files directory and the download temp path
 * under its cache directory; neither directory is created here.
 */
package ok;

import com.dravator.basic.common.base.BaseApplication;

import java.io.File;

/**
 * 网页静态资源的缓存目录与下载用的临时目录
 */
public class AppStorageDirs {

    public static String getCacheDir() {
        return new File(BaseApplication.instance().getFilesDir(), "webcache").getPath();
    }

    public static String getTempDir() {
        return new File(BaseApplication.instance().getCacheDir(), "webcache_tmp").getPath();
    }
}
