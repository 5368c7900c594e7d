/*
 * Declares eight Retrofit calls. Each returns a Call that only sends its request when executed or
 * enqueued. The paths are relative, and the server is chosen through a host: header value:
 * check_risk for checkRisk and ig_dt for the other seven. Request bodies arrive as ready-made
 * RequestBody objects, so serialisation happens in the caller. Three methods also take a
 * hotTagToken, sent in the X-G-TOKEN header.
 */
package me.taltalor.app.config.api.service;

import me.taltalor.app.config.api.reponse.IGConfigReponseData;
import me.taltalor.app.config.api.reponse.IGCreatOrderResponseData;
import me.taltalor.app.config.api.reponse.IGDtServerResponseData;
import me.taltalor.app.config.api.reponse.IGGetSubStatusResponseData;
import me.taltalor.app.config.api.reponse.IGProductListResponseData;
import me.taltalor.app.config.api.reponse.IGRiskResponseData;
import me.taltalor.app.config.api.reponse.IGVerifyInAppResponseData;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @Headers("host:check_risk")
    @GET("rkcl/dect/app")
    Call<IGRiskResponseData> checkRisk(@Query("userId") String uid, @Query("deviceId") String deviceId, @Query("oftenActive") String oftenActive, @Query("appVer") String appVer);

    /**
     * The token travels as a header, and trackCode, uid, appId and channel are appended as query
     * parameters.
     */
    @Headers("host:ig_dt")
    @GET("product/v1/subscription/query")
    Call<IGProductListResponseData> queryProductSubscription(@Header("X-G-TOKEN") String hotTagToken, @Query("trackCode") String trackCode, @Query("uid") String uid, @Query("appId") String appId, @Query("channel") String channel);

    /**
     * The call mixes three inputs: a header token, a trackCode query parameter and a caller-built
     * POST body.
     */
    @Headers("host:ig_dt")
    @POST("feature/private/v1/getUserFeatures/")
    Call<IGGetSubStatusResponseData> getUserFeatures(@Header("X-G-TOKEN") String hotTagToken, @Query("trackCode") String trackCode, @Body RequestBody body);

    /**
     * register and login send no X-G-TOKEN and both return IGDtServerResponseData.
     */
    @Headers("host:ig_dt")
    @POST("usercenter/user/v2/register")
    Call<IGDtServerResponseData> register(@Body RequestBody body);

    @Headers("host:ig_dt")
    @POST("config/v1/getConfig")
    Call<IGConfigReponseData> getConfig(@Header("X-G-TOKEN") String hotTagToken, @Query("trackCode") String trackCode, @Body RequestBody body);

    @Headers("host:ig_dt")
    @POST("usercenter/user/v2/login")
    Call<IGDtServerResponseData> login(@Body RequestBody body);

    /**
     * createGoogleOrder and deliverGoogleOrder take only a body, with no token header or query
     * parameters.
     */
    @Headers("host:ig_dt")
    @POST("google/createOrder")
    Call<IGCreatOrderResponseData> createGoogleOrder(@Body RequestBody body);

    @Headers("host:ig_dt")
    @POST("google/deliver")
    Call<IGVerifyInAppResponseData> deliverGoogleOrder(@Body RequestBody body);
}
