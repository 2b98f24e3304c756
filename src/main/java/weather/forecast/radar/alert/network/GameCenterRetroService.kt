/*
 * Declares game center endpoints as Retrofit form-encoded POSTs. Each one returns a Call that Gson
 * decodes into a response class. The register reply carries the username and password that login
 * and connect_game take.
 */
package weather.forecast.radar.alert.network

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

import weather.forecast.radar.alert.fortunebox.gameCenter.GCResponse
import weather.forecast.radar.alert.fortunebox.gameCenter.LoginResponse
import weather.forecast.radar.alert.fortunebox.gameCenter.RegisterResponse

interface GameCenterRetroService {

    @FormUrlEncoded
    @POST("user/register_v4")
    fun requestRegister(
        @Field("version") version: Int,
        @Field("package_name") packageName: String,
    ): Call<RegisterResponse>

    /**
     * Sends the credentials as plain form fields. The reply is LoginResponse, which
     * RegisterResponse extends.
     */
    @FormUrlEncoded
    @POST("user/login_v4")
    fun requestLogin(
        @Field("version") version: Int,
        @Field("package_name") packageName: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<LoginResponse>

    @FormUrlEncoded
    @POST("giveaways_center/connect_game")
    fun requestSyncGC(
        @Field("token") token: String,
        @Field("version") version: Int,
        @Field("package_name") packageName: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<GCResponse>

    /**
     * Unlike requestSyncGC, the token goes in the Cookie header rather than the form body, and the
     * reply reuses GCResponse.
     */
    @FormUrlEncoded
    @POST("casual_games/add_event_record")
    fun requestAddGem(
        @Header("Cookie") token: String,
        @Field("uid") uid: Int,
        @Field("event_id") eventId: Int,
        @Field("package_name") packageName: String,
        @Field("serial_code") serialCode: String
    ): Call<GCResponse>
}
