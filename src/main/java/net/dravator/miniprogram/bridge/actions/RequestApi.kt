package net.dravator.miniprogram.bridge.actions

import android.content.Context
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.dravator.miniprogram.MiniProgramApi
import net.dravator.miniprogram.RetrofitProvider
import net.dravator.miniprogram.beans.MPBaseParam
import net.dravator.miniprogram.bridge.BridgeCallback
import okhttp3.ResponseBody
import retrofit2.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Specific Action: Request API
object RequestApi : MiniProgramAction { // params: JSONObject (url: String, method: String ("POST"/"GET"), params: Map, type: String ("FORM")), callback returns Response JSON
    @Throws(JSONException::class)
    override fun execute(context: Context, params: JsonElement?, callback: BridgeCallback) {


        if (params == null || !params.isJsonObject) {
            callback.error("Invalid parameters")
            return
        }

        var  requestParams: JSONObject
        try {
             requestParams = JSONObject(params.toString())
        } catch (e : Exception){
            e.printStackTrace()
            callback.error("Parameter parsing error")
            return
        }



        if (requestParams.optString("url").isEmpty()) {
            return callback.error("Invalid parameters")
        }

        val url = requestParams.optString("url")
        if (url == null) {
            return
        }

        val method = requestParams.optString("method")
        if (method == null) {
            return
        }

        val paramsJsonObject = requestParams.optJSONObject("params")

        val paramMap: Map<String, Any?> = paramsToMap(paramsJsonObject)

        val type = requestParams.optString("type") // Can be empty or "FORM"

        val finalParams = mergeMaps(MPBaseParam().getMap(), paramMap)
        val body: Observable<Response<ResponseBody>>


            if ("post".equals(method,true)) {
                if ("form".equals(type,true)) {
                    // Handle FORM type
                    body = RetrofitProvider.getRetrofit()
                        .create(MiniProgramApi::class.java).postFormToUrl(url, finalParams)
                } else {
                    // Handle standard POST
                    body = RetrofitProvider.getRetrofit()
                        .create(MiniProgramApi::class.java).postToUrl(url, finalParams)
                }
            } else if ("get".equals(method,true)) {

                body = RetrofitProvider.getRetrofit()
                    .create(MiniProgramApi::class.java).get(url, finalParams)

            } else {
                return callback.error("Invalid parameters")
            }


        // Subscribe on a background scheduler, observe on the main thread
        body.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<ResponseBody>> {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    callback.error(e.message ?: "Request failed")
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Response<ResponseBody>) {
                    var jsonObject: JSONObject
                    try {
                        val jsonString =  t.body()?.string() ?: ""

                        jsonObject = JSONObject(jsonString)
                    }catch (e : Exception){
                        // A failed status (no body) or a body that is not a JSON object.
                        return callback.error("Request failed: ${t.code()}")
                    }

                    callback.success(jsonObject)

                }


            })

    }

    // Convert params JSONObject to Map<String, Object> for Retrofit's @QueryMap or @FieldMap
    private fun paramsToMap(json: JSONObject?): Map<String, Any?> {
        if (json == null) return emptyMap()
        val map = mutableMapOf<String, Any?>()
        json.keys().forEach { key ->
            var value = json.get(key)
            // Handle nested JSONObjects or Arrays if necessary, though typically API params are flat
            if (value is JSONObject) {
                value = paramsToMap(value) // Recursive conversion for nested objects
            } else if (value is JSONArray) {
                value = value.toList() // Convert JSONArray to List
            }
            map[key] = value
        }
        return map
    }

    // Helper to convert JSONArray to List<Any?>
    private fun JSONArray.toList(): List<Any?> {
        val list = mutableListOf<Any?>()
        for (i in 0 until length()) {
            var item = get(i)
            if (item is JSONObject) {
                item = paramsToMap(item) // Recursively convert nested objects
            } else if (item is JSONArray) {
                item = item.toList() // Recursively convert nested arrays
            }
            list.add(item)
        }
        return list
    }



    fun <K, V> mergeMaps(map1: Map<K, V>, map2: Map<K, V>): Map<K, V> {
        val map = LinkedHashMap<K, V>()
        map.putAll(map1)
        map.putAll(map2)
        return map
    }

}
