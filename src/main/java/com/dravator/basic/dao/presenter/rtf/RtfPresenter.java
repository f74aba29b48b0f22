/*
 * Base for the radio and TV presenters. request runs a VodApi call in the background, delivers it
 * on the main thread, and cuts it off through the view's lifecycle binding. It then splits the
 * outcome: a successful response goes to the caller's consumer, while a non-success response or a
 * thrown error goes to the subclass's onError with the request's tag.
 */
package com.dravator.basic.dao.presenter.rtf;

import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.utils.LifecycleUtils;
import com.dravator.basic.dao.wrapper.IBaseView;

import api.VodApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 广播电视请求：在后台请求，主线程回调，随页面（view）销毁取消；不成功和出错交给 onError
 */
abstract class RtfPresenter {

    /**
     * One VodApi proxy per presenter, used directly by subclasses to build their requests.
     */
    protected final VodApi api = RetrofitManager.getInstance().create(VodApi.class);
    private final IBaseView view;

    /**
     * Takes Object and casts it, so a view that is not an IBaseView throws ClassCastException
     * here.
     */
    RtfPresenter(Object view) {
        this.view = (IBaseView) view;
    }

    protected <T extends BaseResponse> void request(Observable<T> request, Consumer<T> onSuccess, String tag) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.<T>bindView(view))
                .subscribe(result -> {
                    // isSuccess decides the path; only a successful response reaches the caller's
                    // consumer.
                    if (result.isSuccess()) {
                        onSuccess.accept(result);
                    } else {
                        // A non-success response passes on the server's own code and message.
                        onError(tag, result.code, result.message);
                    }
                }, e -> onError(tag, -1, e.getMessage()));
    }

    /**
     * @param tag 出错的请求：逻辑类名或请求方法名
     */
    protected abstract void onError(String tag, int code, String message);
}
