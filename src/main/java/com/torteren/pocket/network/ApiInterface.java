/*
 * Declares the Retrofit calls to the backend, with paths taken from ApiConfig and resolved against
 * the base URL of the client that creates this interface. Most calls are multipart POSTs that send
 * a token part plus other values as RequestBody parts. Each returns a Call wrapping BaseResponse,
 * with a type argument where the payload shape is given and raw otherwise.
 */
package com.torteren.pocket.network;

import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.ChatResponse;
import com.torteren.pocket.network.response.ProfileResponse;
import com.torteren.pocket.network.response.RedeemResponse;
import com.torteren.pocket.network.response.RedmeeModelclass;
import com.torteren.pocket.network.response.TransactionResponse;
import com.torteren.pocket.network.response.VersionResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The interface Api interface.
 */
public interface ApiInterface {

    @GET
    Call<BaseResponse<String>> getTac(@Url String url);

    @Multipart
    @POST(ApiConfig.G_LOGIN)
    Call<BaseResponse<String>> gLogin(@Part("token") RequestBody token, @Part("device") RequestBody device, @Part("code") RequestBody code);

    /**
     * The payload is typed as a plain String rather than a bean.
     */
    @Multipart
    @POST(ApiConfig.HOME_DATA)
    Call<BaseResponse<String>> getHomeData(@Part("token") RequestBody token, @Part("version") RequestBody version);

    @Multipart
    @POST(ApiConfig.USER_PROFILE)
    Call<BaseResponse<ProfileResponse>> getUserProfile(@Part("token") RequestBody token);

    @Multipart
    @POST(ApiConfig.USER_WALLET)
    Call<BaseResponse<TransactionResponse>> getUserWallet(@Part("token") RequestBody token, @Part("id") RequestBody id);

    @Multipart
    @POST(ApiConfig.REDEEM_AMOUNTS)
    Call<BaseResponse<List<RedmeeModelclass>>> redeemAmounts(@Part("token") RequestBody token);

    @Multipart
    @POST(ApiConfig.REDEEM)
    Call<BaseResponse<RedeemResponse>> redeem(@Part("token") RequestBody token, @Part("type") RequestBody type, @Part("data") RequestBody data, @Part("rid") RequestBody rid);

    @Multipart
    @POST(ApiConfig.UPDATE_USER)
    Call<BaseResponse> updateProfile(@Part("token") RequestBody token, @Part("fcm") RequestBody fcm);

    /**
     * The image is an unnamed Part, so the caller must build its MultipartBody.Part with the form
     * name and file name itself.
     */
    @Multipart
    @POST(ApiConfig.CLAIM)
    Call<BaseResponse> claimRequest(@Part("token") RequestBody token, @Part("data") RequestBody data, @Part MultipartBody.Part image);

    @Multipart
    @POST(ApiConfig.TRANSACTION)
    Call<BaseResponse> trans(@Part("token") RequestBody token, @Part("data") RequestBody data);

    @Multipart
    @POST(ApiConfig.USER_MESSAGES)
    Call<BaseResponse<ChatResponse>> getUserMessages(@Part("token") RequestBody token, @Part("id") RequestBody id);

    @Multipart
    @POST(ApiConfig.CONTACT)
    Call<BaseResponse> contact(@Part("token") RequestBody token, @Part("message") RequestBody msg, @Part("tid") RequestBody tid);

    @Multipart
    @POST(ApiConfig.ADD_REFERRAL)
    Call<BaseResponse> addReferral(@Part("token") RequestBody token, @Part("code") RequestBody code);

    /**
     * Unlike the multipart calls, this POST has no parts, so no token is sent.
     */
    @POST(ApiConfig.VERSION)
    Call<BaseResponse<VersionResponse>> version();
}
