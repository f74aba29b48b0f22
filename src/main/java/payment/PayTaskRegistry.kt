package payment

import android.app.Activity
import net.dravator.pay.ali.core.NullPayer
import net.dravator.pay.ali.core.PayExecutor

/**
 * <p>类说明：支付渠道注册表，保存一个支付任务工厂
 *
 */
object PayTaskRegistry {

    private var factory: ((Activity?) -> PayExecutor)? = null

    fun register(factory: (Activity?) -> PayExecutor) {
        this.factory = factory
    }

    fun isRegistered(): Boolean = factory != null

    /**
     * Without a registered channel the task reports an empty result.
     */
    fun createPayTask(activity: Activity): PayExecutor = factory?.invoke(activity) ?: NullPayer
}
