package converter

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <p>类说明：Retrofit转换器
 *
 */
object ConverterFactory {

    fun create(): Converter.Factory = GsonConverterFactory.create()
}
