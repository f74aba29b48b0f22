/*
 * Declares the contract between a channel home page and its presenter. requestChannelInfo,
 * requestNewsList and requestNewsProperties each have a result callback on the View:
 * handleChannelInfo, handleNewsListResponse and handleNewsProperties. handleError carries
 * failures, and setPresenter links the two sides.
 */
package com.dravator.basic.dao.wrapper.news;

import com.dravator.basic.dao.model.params.main.ChannelInfoParams;
import com.dravator.basic.dao.model.params.news.NewsContentListParams;
import com.dravator.basic.dao.model.response.main.ChannelInfoResponse;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.model.response.news.NewsPropertiesResult;
import com.dravator.basic.dao.wrapper.IBaseView;

/**
 * 频道主页：频道信息、内容分页、内容计数
 */
public interface ChannelInfoWrapper {

    /**
     * As an IBaseView, any implementation is treated as a page.
     */
    interface View extends IBaseView {

        void handleChannelInfo(ChannelInfoResponse result);

        void handleNewsListResponse(NewsContentResult result);

        void handleNewsProperties(NewsPropertiesResult result);

        void setPresenter(Presenter presenter);

        /**
         * refresh：失败的是否第一页
         */
        void handleError(boolean refresh, String msg, int errorCode, String response);
    }

    interface Presenter {

        void requestChannelInfo(ChannelInfoParams params);

        void requestNewsList(NewsContentListParams params);

        /**
         * Takes all content ids as one String rather than a list.
         */
        void requestNewsProperties(String ids);
    }
}
