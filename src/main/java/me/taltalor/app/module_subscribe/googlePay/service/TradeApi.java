/*
 * Three Retrofit form POSTs of the trade flow: create an order, verify a purchase, report an
 * order's outcome. Each sends userId, deviceId, the encrypted request and clientIp as form fields
 * and the token in the X-G-TOKEN header, and each carries the fixed header host:ig_dt.
 */
package me.taltalor.app.module_subscribe.googlePay.service;

import me.taltalor.app.module_subscribe.googlePay.service.data.CreateOrder;
import me.taltalor.app.module_subscribe.googlePay.service.data.GpResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The own server's trade side for subscriptions. request is the RSA-encrypted, Base64 JSON that
 * PayRequestUtil builds; type tells the server which request version the client sends.
 */
public interface TradeApi {

    /**
     * Answers with CreateOrder, whose payload later goes back in the verify request.
     */
    @Headers("host:ig_dt")
    @FormUrlEncoded
    @POST("trade/v1/order/create")
    Call<CreateOrder> createTradeOrder(@Field("userId") String userId, @Field("deviceId") String deviceId, @Header("X-G-TOKEN") String token,
                                       @Field("request") String request, @Field("clientIp") String clientIp, @Field("type") String type);

    @Headers("host:ig_dt")
    @FormUrlEncoded
    @POST("trade/v1/order/verify")
    Call<GpResponse> verifyTrade(@Field("userId") String userId, @Field("deviceId") String deviceId, @Header("X-G-TOKEN") String token,
                                 @Field("request") String request, @Field("clientIp") String clientIp, @Field("type") String type);

    /**
     * Unlike the other two, the report sends no type field.
     */
    @Headers("host:ig_dt")
    @FormUrlEncoded
    @POST("trade/v1/order/report")
    Call<GpResponse> getTradeReport(@Field("userId") String userId, @Field("deviceId") String deviceId, @Header("X-G-TOKEN") String token,
                                    @Field("request") String request, @Field("clientIp") String clientIp);
}
