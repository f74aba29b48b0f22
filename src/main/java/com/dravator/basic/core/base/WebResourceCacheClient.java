/*
 * Serves versioned static files to a WebView from a local cache and refreshes them in the
 * background. The constructor fills cachedFilePaths by scanning the cache directory.
 * shouldInterceptRequest then handles requests to the static host whose query starts with
 * "vcache": it answers from a cached file named path@version when that version is not older, and
 * otherwise deletes the file and calls fetchAndCacheResource. That method derives a file name and
 * a temporary folder and hands off to downloadResource, which downloads on a background thread and
 * copies the result into the cache. Downloads do not add to cachedFilePaths, so a new file is only
 * found by a later scan.
 */
package com.dravator.basic.core.base;

import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dravator.basic.common.http.RetrofitManager;

import ok.AppStorageDirs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * web缓存client处理
 * <p>
 */

public class WebResourceCacheClient extends WebViewClient {

    /**
     * Absolute paths of the files found by collectCachedFiles; shouldInterceptRequest scans it in
     * order and takes the first match.
     */
    public List<String> cachedFilePaths = new ArrayList<>();

    public WebResourceCacheClient() {
        // Also creates the cache directory when it does not exist yet.
        collectCachedFiles(AppStorageDirs.getCacheDir());
    }

    /**
     * Downloads asynchronously into dir/fileName, copies the result to cacheDir/subDir/fileName,
     * then deletes the temporary file. An empty url does nothing. On any failure, an error status
     * included, the temporary file and a partial copy are removed, so neither is left or served.
     */
    public final void downloadResource(String requestUrl, String fileName, String dir, String subDir) {
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        Request request = new Request.Builder().url(requestUrl).build();
        // A new client is built per call, and its interceptor passes each request through
        // RetrofitManager.toServer before sending it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(RetrofitManager.toServer(chain.request())))
                .build();
        // enqueue returns at once; both callbacks run later on an OkHttp worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Only the temporary file can exist at this point, since the copy step runs in
                // onResponse.
                File file = new File(dir + File.separator + fileName);
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                FileInputStream fis = null;
                FileOutputStream fos = null;
                File newFile = null;
                try {
                    // isSuccessful covers codes 200 to 299; any other code goes to the catch block
                    // below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + requestUrl);
                    }
                    File file = new File(dir + File.separator + fileName);
                    // Either way the temporary file ends up empty with its folders in place,
                    // because an old file is deleted before it is created again.
                    if (!file.exists()) {
                        File fileDir = file.getParentFile();
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        file.createNewFile();
                    } else {
                        file.delete();
                        File fileDir = file.getParentFile();
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        file.createNewFile();
                    }
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    // Closing flushes the buffered bytes before the file is read back; the later
                    // close in finally then does nothing more.
                    sink.close();
                    if (file.exists()) {
                        fis = new FileInputStream(file);
                        // The copy keeps the temporary file's name, so its "@version" suffix
                        // carries into the cache; the doubled separator before subDir is collapsed
                        // by File.
                        String newPath = AppStorageDirs.getCacheDir() + File.separator + subDir + File.separator + file.getName();
                        newFile = new File(newPath);
                        if (!newFile.exists()) {
                            File fileDir = newFile.getParentFile();
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                            newFile.createNewFile();
                        }
                        fos = new FileOutputStream(newFile);
                        byte[] bt = new byte[1024];
                        int i;
                        // read returns the number of bytes filled, up to 1024, and -1 at end of
                        // file.
                        while ((i = fis.read(bt)) != -1) {
                            fos.write(bt, 0, i);
                        }
                        fos.close();
                        fis.close();
                        // The temporary file is deleted only after the whole copy has been
                        // written.
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    File file = new File(dir + File.separator + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    // newFile is set just before the copy starts, so a copy cut short is removed
                    // too.
                    if (newFile != null) {
                        newFile.delete();
                    }
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * Walks path depth first, adding each regular file's absolute path. A path naming a file adds
     * itself, an empty folder adds nothing, and a missing path is created as a folder. Calling it
     * twice on the same folder adds each path twice.
     */
    public void collectCachedFiles(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        if (f.isDirectory()) {
                            collectCachedFiles(f.getPath());
                        } else {
                            cachedFilePaths.add(f.getAbsolutePath());
                        }
                    }
                }
            } else {
                cachedFilePaths.add(file.getAbsolutePath());
            }
        } else {
            file.mkdirs();
        }
    }

    /**
     * Example: for a request path /css/app.css?vcache10, subDir "/css/app.css" and a reqUrl ending
     * in "/css/app.css?vcache10" give the file name app.css@vcache10, the temporary folder
     * tempDir/css and the cache folder cacheDir/css.
     */
    public final void fetchAndCacheResource(String url, String subDir, String reqUrl) {
        if (TextUtils.isEmpty(subDir)) {
            // An empty or null subDir becomes "", so files go straight into the temporary and
            // cache roots.
            subDir = "";
        } else {
            if (subDir.contains("/")) {
                //删除最后一个正斜杠及其后面的内容
                subDir = subDir.substring(0, subDir.lastIndexOf("/"));
            }
        }
        // Takes the text after the last "/"; replacing "?" with "@" stores the version in the
        // name, the form shouldInterceptRequest matches later.
        String fileName = reqUrl.substring(reqUrl.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(fileName) && fileName.contains("?")) {
            fileName = fileName.replace("?", "@");
        }
        // No separator is added, since subDir is either empty or begins with "/".
        String tempDir = AppStorageDirs.getTempDir() + subDir;
        downloadResource(url, fileName, tempDir, subDir);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This changes the WebView's settings, so it holds for the view's later loads too, not
        // just for this request.
        view.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Every other URL goes straight to the default handling at the end.
        if (!TextUtils.isEmpty(url) && url.contains("?") && url.startsWith("https://static.example/")) {
            // The version is the text after the last "?", for example "vcache10".
            String version = url.substring(url.lastIndexOf("?") + 1);
            /**
             * version不为空并且是以vcache开头时才使用缓存
             */
            if (!TextUtils.isEmpty(version) && version.startsWith("vcache")) {
                /**
                 * 分情况：1.那些本地新缓存文件中有的版本和每次请求的版本一致，直接使用本地新文件
                 *        2.请求的版本比本地的新，直接移除本地旧的文件，去下载请求的文件
                 */
                String reqSubUrl;//去掉协议头的url
                // Removes the scheme wherever it appears, leaving host and path.
                if (url.contains("http://") || url.contains("https://")) {
                    reqSubUrl = url.replace("http://", "").replace("https://", "");
                } else {
                    reqSubUrl = url;
                }
                if (reqSubUrl.contains("/")) {
                    // Runs from the first "/" to the last "?", for example "/css/app.css". A cached
                    // path matches when it is that path under the cache directory, with or without
                    // an "@version" suffix, and the first match wins.
                    String subDir = reqSubUrl.substring(reqSubUrl.indexOf("/"), reqSubUrl.lastIndexOf("?"));//包括文件名但不包括版本的url
                    // getAbsolutePath makes this comparable with the absolute paths stored in
                    // cachedFilePaths.
                    String cachePath = new File(AppStorageDirs.getCacheDir() + subDir).getAbsolutePath();
                    boolean hasCache = false;
                    for (int i = 0; i < cachedFilePaths.size(); i++) {
                        String localPath = cachedFilePaths.get(i);
                        if (localPath.equals(cachePath) || localPath.startsWith(cachePath + "@")) {
                            String cacheVersion = "";
                            boolean hasVersion = false;//本地缓存是否带版本
                            // A version counts only when the last "@" is followed by at least one
                            // character.
                            if (localPath.contains("@") && localPath.lastIndexOf("@") + 1 < localPath.length()) {
                                hasVersion = true;
                                cacheVersion = localPath.substring(localPath.lastIndexOf("@") + 1);
                            }
                            if (!hasVersion || TextUtils.isEmpty(cacheVersion)
                                    || TextUtils.isEmpty(version)) {//本地缓存不带版本时不使用缓存，也不重新下载
                                return super.shouldInterceptRequest(webView, url);
                            } else {
                                // A longer version is newer, so "vcache10" is newer than "vcache9". A
                                // newer requested version deletes the old file and starts a
                                // download below, while this request still uses the network.
                                if (version.length() > cacheVersion.length() || version.length() == cacheVersion.length()
                                        && version.compareTo(cacheVersion) > 0) {
                                    hasCache = false;
                                    File localFile = new File(localPath);
                                    if (localFile.exists()) {
                                        localFile.delete();
                                    }
                                    break;
                                } else {
                                    hasCache = true;
                                    try {
                                        // Any path not ending in "js" is served as CSS.
                                        String contentType = "text/css";
                                        if (subDir.endsWith("js")) {
                                            contentType = "application/x-javascript";
                                        }
                                        File localFile = new File(localPath);
                                        if (localFile.exists()) {
                                            FileInputStream is = new FileInputStream(localFile);
                                            // The WebView reads the response body from this open
                                            // stream.
                                            return new WebResourceResponse(contentType, "UTF-8", is);
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // If the file is gone or cannot be opened, hasCache stays
                                    // true, so the request uses the network and no download
                                    // starts.
                                    break;
                                }
                            }
                        }
                    }
                    // Reached with hasCache false when no cached path matched or when a newer
                    // version was requested.
                    if (!hasCache) {
                        fetchAndCacheResource(url, subDir, reqSubUrl);
                    }
                }
            }
        }
        // Returning the default lets the WebView load the resource from the network.
        return super.shouldInterceptRequest(webView, url);
    }

}
