/*
 * Presenter for the short video channel page. It loads channel info, a page of channel news and
 * news properties, each on the io scheduler with delivery on the main thread, bound to the view's
 * lifecycle. The view receives this presenter only when start is called.
 */
package com.dravator.basic.dao.presenter.news;

import android.content.Context;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.main.ChannelInfoParams;
import com.dravator.basic.dao.model.params.news.NewsContentListParams;
import com.dravator.basic.dao.utils.LifecycleUtils;
import com.dravator.basic.dao.wrapper.news.ChannelInfoWrapper;

import api.MainApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 短视频频道主页的数据
 */
public class VideoChannelPresenter implements ChannelInfoWrapper.Presenter {

    private final ChannelInfoWrapper.View view;
    private final MainApi api = RetrofitManager.getInstance().create(MainApi.class);

    public VideoChannelPresenter(Context context, ChannelInfoWrapper.View view) {
        this.view = view;
    }

    /**
     * Hands this presenter to the view; call it before the view issues any request through the
     * presenter.
     */
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void requestChannelInfo(ChannelInfoParams params) {
        // Any failure reports true with the error message, -1 as the code and a null last
        // argument.
        onMain(api.getChannelInfo(params.getMap())).subscribe(view::handleChannelInfo, e -> view.handleError(true, e.getMessage(), -1, null));
    }

    @Override
    public void requestNewsList(NewsContentListParams params) {
        // Only a failure on page 1 passes true; a failed page 3 passes false, so the view can
        // treat it as a load-more error.
        onMain(api.getChannelNews(params.getMap())).subscribe(view::handleNewsListResponse,
                e -> view.handleError(params.getPageNum() == 1, e.getMessage(), -1, null));
    }

    @Override
    public void requestNewsProperties(String ids) {
        // Property failures are only printed, and the view gets no callback.
        onMain(api.getNewsProperties(ids)).subscribe(view::handleNewsProperties, Throwable::printStackTrace);
    }

    /**
     * Same threading and lifecycle binding as in MainNewsFragmentPresenter.
     */
    private <T> Observable<T> onMain(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindView(view));
    }
}
