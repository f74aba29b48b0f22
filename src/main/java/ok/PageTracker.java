/*
 * Forwards a page's start and end to DensityUtils.recordPageByTitle, keyed by the page info's id,
 * passing true on start and false on end.
 */
package ok;

import com.dravator.basic.common.utils.DensityUtils;
import com.dravator.module_uar.bean.param.PageInfoBean;

/**
 * 页面浏览记录（按页面 id 计次数和停留时长）
 */
public class PageTracker {

    public static void onPageStart(PageInfoBean pageInfo) {
        DensityUtils.getInstance().recordPageByTitle(pageInfo.getPageId(), true);
    }

    /**
     * @param ratio     浏览比例（1 为看完）
     * @param enterTime 进入页面的时间
     */
    public static void onPageEnd(PageInfoBean pageInfo, double ratio, long enterTime) {
        DensityUtils.getInstance().recordPageByTitle(pageInfo.getPageId(), false);
    }
}
