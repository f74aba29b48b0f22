/*
 * Models a request's progress as a covariant state type, and runs a ViewModel request in
 * viewModelScope, storing its outcome in LiveData.
 */
package net.dravator.topics.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravator.basic.common.base.BaseResponse
import com.dravator.basic.common.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 请求状态
 */
abstract class ResultState<out T> {

    /**
     * data may be null even on success, so callers fall back with orEmpty.
     */
    class Success<out T>(val data: T?) : ResultState<T>()

    class Failure(val message: String?, val error: Throwable? = null) : ResultState<Nothing>() {
        fun showError() {
            // Shows nothing when the message is null.
            message?.let { ToastUtils.showShort(it) }
        }
    }

    object Loading : ResultState<Nothing>()

    /** 一次请求结束（成功或失败） */
    object Finished : ResultState<Nothing>()

    /** 一页数据已返回 */
    class Refresh : ResultState<Nothing>()
}

/**
 * 发起请求：live 收到 Success，或 Failure（接口 code 不是 200、网络或解析错误），随后调用 done
 */
fun <T> ViewModel.request(
    live: MutableLiveData<ResultState<T>> = MutableLiveData(ResultState.Loading),
    done: () -> Unit = {},
    call: suspend () -> T
): LiveData<ResultState<T>> {
    viewModelScope.launch {
        // Set from viewModelScope, which runs on the main thread, so assigning value is allowed
        // here. The default live starts as Loading.
        live.value = try {
            val data = call()
            if (data is BaseResponse && !data.isSuccess) ResultState.Failure(data.message) else ResultState.Success(data)
        } catch (e: Exception) {
            ResultState.Failure(e.message, e)
        }
        // Runs after live.value is set, on success and failure alike.
        done()
    }
    return live
}
