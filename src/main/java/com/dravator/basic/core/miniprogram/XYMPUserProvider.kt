/*
 * Supplies the mini-program layer with the signed-in user's id and a token. getUserToken skips the
 * network when there is no user id. Otherwise it builds a form body from BaseParam's map plus the
 * user's phone, posts it through a Retrofit-created UserInfoApi, and returns the response's data
 * string only when the response reports success. UserData holds that string and is Parcelable:
 * writeToParcel appends data after the BaseResponse fields, and the Parcel constructor reads them
 * back in the same order.
 */
package com.dravator.basic.core.miniprogram

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dravator.basic.common.base.BaseResponse
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.dao.model.params.BaseParam

import kotlinx.coroutines.runBlocking

import net.dravator.miniprogram.user.IUserProvider

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import account.UserManager

object XYMPUserProvider : IUserProvider {
    interface UserInfoApi {
        @FormUrlEncoded
        @POST("/memberapi/api/thirdCmsUser/getUserInfoMoni")
        suspend fun fetchUserInfo(@FieldMap map: HashMap<String, String>): UserData
    }

    @Keep
    data class UserData(val data: String? = null) : BaseResponse() {
        // The base fields come first, as writeToParcel writes them.
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString())

        /**
         * The primary constructor takes only data, so the inherited code and message are assigned
         * after it runs.
         */
        private constructor(code: Int, message: String?, data: String?) : this(data) {
            this.code = code
            this.message = message
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeString(data)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable requires this companion, named CREATOR, to rebuild UserData instances from a
         * Parcel.
         */
        companion object CREATOR : Parcelable.Creator<UserData> {
            override fun createFromParcel(parcel: Parcel): UserData {
                return UserData(parcel)
            }

            override fun newArray(size: Int): Array<UserData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getUserId(): String? {
        return UserManager.getInstance().userId
    }

    /**
     * Returns null in three cases: no user id, a response that is not a success, or any exception.
     * Callers cannot tell these apart.
     */
    override fun getUserToken(): String? {
        val userId = getUserId()
        if (userId.isNullOrEmpty()) {
            return null
        }
        // Blocks the caller until the token request finishes
        return runBlocking {
            try {
                val param = BaseParam()
                // A null map throws here, and the catch below turns that into a null token.
                val map = param.map!!
                map["phone"] = UserManager.getInstance().phone
                val api = RetrofitManager.getInstance().create(UserInfoApi::class.java)
                val data = api.fetchUserInfo(map)
                if (data.isSuccess) data.data else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
