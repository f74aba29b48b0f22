/*
 * Issues the news list page's network requests and hands each result back to the owning fragment.
 * Each public method builds an Observable, from the API or from ContentKeyUtils, and passes it to
 * request. request subscribes on the io scheduler, delivers on the Android main thread and ties
 * the subscription to the fragment through LifecycleUtils.bindView. Requests that carry a channel
 * start from channelParams, which copies BaseParam's map and adds the fragment's channel id when
 * there is one. On failure a call either substitutes a result, tells the view, or does nothing.
 */
package news;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.model.params.main.ChannelListParams;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.utils.ContentKeyUtils;
import com.dravator.basic.dao.utils.LifecycleUtils;

import java.util.HashMap;

import api.NewsApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 新闻列表页的请求，结果在主线程交给页面
 */
public class NewsListPresenter {

    private final BaseNewsListFragment view;
    /**
     * Created once per presenter from the shared RetrofitManager instance and used by three of the
     * four requests.
     */
    private final NewsApi api = RetrofitManager.getInstance().create(NewsApi.class);

    public NewsListPresenter(BaseNewsListFragment view) {
        this.view = view;
    }

    /**
     * 轮播；失败时按没有轮播处理
     */
    public void requestBanner() {
        // A failed banner call becomes an empty NewsContentResult, so the view takes the same path
        // as a successful call that returned no banners.
        request(api.getBannerList(channelParams()), view::handleBannerResult, error -> view.handleBannerResult(new NewsContentResult()));
    }

    public void requestNewsList(int pageNum, int pageSize) {
        HashMap<String, String> params = channelParams();
        // Paging values go in as strings because the map is String to String; for example, page 2
        // of size 20 adds pageNum "2" and pageSize "20" next to channelId.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        request(api.getNewsList(params), view::onNewsResult, error -> view.onNewsError());
    }

    public void requestChannelListByCode(ChannelListParams params) {
        // Errors are swallowed here, so the view gets no callback when the channel list fails.
        request(ContentKeyUtils.getChannelList(params), view::handleChannelListByCode, error -> {
        });
    }

    public void requestLeaderCardData() {
        request(api.getLeaderCard(channelParams()), view::handleLeaderCardData, error -> {
        });
    }

    private <T> void request(Observable<T> observable, Consumer<T> onResult, Consumer<Throwable> onError) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.<T>bindView(view))
                .subscribe(onResult, onError);
    }

    /**
     * 页面的频道 channelId
     */
    private HashMap<String, String> channelParams() {
        HashMap<String, String> params = new BaseParam().getMap();
        ChannelBean channel = view.getChannelBean();
        // With no channel, or a channel whose id is null, the map goes out without a channelId
        // entry.
        if (channel != null && channel.getId() != null) {
            params.put("channelId", channel.getId());
        }
        return params;
    }
}
