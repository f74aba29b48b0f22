/*
 * Holds one shared registry of ResultCallback objects keyed by page name or address, each with an
 * intercept flag. openUrl creates or reuses the entry for a key and sets its flag, and isIntercept
 * reads the flag back. fetchUrl hands the entry to a function. All four methods lock the same
 * instance, and fetchUrl runs its function while that lock is held, so the function should not
 * block.
 */
package webpage;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pagecallback.ResultCallback;

/**
 * 打开的网页登记：按页面名（或地址）记下是否在前台
 */
public class WebPageManager {

    private static final WebPageManager INSTANCE = new WebPageManager();

    private final Map<String, ResultCallback> pages = new HashMap<>();

    public static WebPageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void openUrl(String page, boolean intercept) {
        ResultCallback callback = pages.get(page);
        if (callback == null) {
            callback = new ResultCallback(page);
            pages.put(page, callback);
        }
        callback.intercept = intercept;
    }

    /**
     * 该地址登记过的网页，未登记为 null
     */
    public synchronized void fetchUrl(String url, Function1<ResultCallback, Unit> result) {
        result.invoke(pages.get(url));
    }

    public synchronized void openWithCallback(ResultCallback callback, boolean intercept) {
        callback.intercept = intercept;
    }

    public synchronized boolean isIntercept(String page) {
        ResultCallback callback = pages.get(page);
        // A page that was never registered counts as not intercepting.
        return callback != null && callback.intercept;
    }
}
