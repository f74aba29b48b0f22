/*
 * Holds a fixed page name and a changeable intercept flag for one registered web page.
 */
package pagecallback;

/**
 * 已登记网页的状态：页面名与是否在前台（intercept）
 */
public class ResultCallback {

    public final String page;
    public boolean intercept;

    public ResultCallback(String page) {
        this.page = page;
    }
}
