/*
 * Adapts an RxJava Observer to a two-argument callback. Each emitted bean is passed along with its
 * isSuccess flag. Subscribe and complete events are ignored.
 */
package net.dravator.miniprogram

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.dravator.miniprogram.beans.MPUserInfoBean

/** 登录换取的结果：成功与否和用户，出错为 (false, null) */
class UserInfoObserver(private val action: (Boolean, MPUserInfoBean?) -> Unit) : Observer<MPUserInfoBean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(bean: MPUserInfoBean) = action(bean.isSuccess, bean)

    override fun onError(e: Throwable) = action(false, null)

    override fun onComplete() {}
}
