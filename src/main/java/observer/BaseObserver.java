/*
 * Gives every Observer callback an empty body, so subclasses override only the events they need;
 * an error reaching a subclass that does not override onError is ignored.
 */
package observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 空实现的 Observer，子类按需覆写
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
