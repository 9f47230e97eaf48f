/*
 * Wraps each remote endpoint in one method that turns its string arguments into text/plain form
 * parts, builds the call through ApiClient.getClient().create(ApiInterface.class), and enqueues
 * it, so the method returns at once. The result arrives later through the caller's
 * NetworkCallBack. onSuccess gets the parsed body and HTTP status when the status is in that
 * method's accepted set. onFailure gets the HTTP status message and code otherwise, and gets code
 * 0 when no HTTP response arrives at all. Callers share one Worker from getInstance, which keeps
 * no other state, so calls can be made in any order.
 */
package com.torteren.pocket.network;

import com.torteren.pocket.BuildConfig;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.ChatResponse;
import com.torteren.pocket.network.response.ProfileResponse;
import com.torteren.pocket.network.response.RedeemResponse;
import com.torteren.pocket.network.response.RedmeeModelclass;
import com.torteren.pocket.network.response.TransactionResponse;
import com.torteren.pocket.network.response.VersionResponse;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Worker {

    /**
     * The one shared instance; getInstance creates it lazily, and no other code assigns it.
     */
    private static Worker worker;



    /**
     * Returns the shared Worker, creating it on the first call; after that the null check fails,
     * so every later call gets the same object.
     */
    public static Worker getInstance() {
        if (worker == null) {
            worker = new Worker();
        }
        return worker;
    }


    /**
     * Builds a text/plain body for one form part. A null argument is replaced by the empty string,
     * so the part is still sent with an empty value instead of passing null to body creation;
     * getRbText(null) and getRbText("") give parts with the same empty content.
     */
    private RequestBody getRbText(String str) {
        if (str == null) {
            str = "";
        }
        return RequestBody.create(MediaType.parse("text/plain"), str);
    }



    /**
     * Sends the sign-in token, device id and referral code as three text parts. Both 200 and 201
     * count as success, so the code passed to onSuccess shows which one the server returned.
     */
    public void googleLogin(final NetworkCallBack networkCallBack, String id_token, String device_id, String referral_code) {
        ApiClient.getClient().create(ApiInterface.class).gLogin(
                getRbText(id_token),
                getRbText(device_id),
                getRbText(referral_code)
        ).enqueue(new Callback<BaseResponse<String>>() {
                      @Override
                      public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                          // Any other status goes to onFailure with response.message(), the HTTP
                          // reason phrase, rather than any error carried in the body. That
                          // includes other 2xx codes such as 204.
                          if (response.code() == 200 || response.code() == 201) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }

                      @Override
                      public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                          // Reached when no usable HTTP response arrives, for example after a
                          // network or conversion exception. Code 0 lets callers tell this apart
                          // from a real HTTP status, and t.getMessage() may be null.
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }




    /**
     * Sends token and referral as two text parts. Unlike googleLogin, only 200 is success here, so
     * a 201 reply reaches onFailure. The callback uses a raw BaseResponse, so no payload type is
     * checked.
     */
    public void addReferral(final NetworkCallBack networkCallBack, String token, String referral) {
        ApiClient.getClient().create(ApiInterface.class).addReferral(
                getRbText(token),
                getRbText(referral)
        ).enqueue(new Callback<BaseResponse>() {
                      @Override
                      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                          if (response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }

                      @Override
                      public void onFailure(Call<BaseResponse> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }


    /**
     * Requests home data with the token and this build's version code, sent as its decimal string;
     * for example, a VERSION_CODE of 12 becomes the text part "12". Only 200 is success.
     */
    public void getHomeData(final NetworkCallBack networkCallBack, String token) {
        ApiClient.getClient().create(ApiInterface.class).getHomeData(
                getRbText(token),
                getRbText(String.valueOf(BuildConfig.VERSION_CODE))
        ).enqueue(new Callback<BaseResponse<String>>() {
                      @Override
                      public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                          if (response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }

                      @Override
                      public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }






    /**
     * Fetches the profile for the token. On 200, onSuccess receives a BaseResponse whose payload
     * is a ProfileResponse holding the amounts and the nested SettingsBean.
     */
    public void getUserProfile(final NetworkCallBack networkCallBack, String token) {
        ApiClient.getClient().create(ApiInterface.class).getUserProfile(
                getRbText(token)
        ).enqueue(new Callback<BaseResponse<ProfileResponse>>() {
                      @Override
                      public void onResponse(Call<BaseResponse<ProfileResponse>> call, Response<BaseResponse<ProfileResponse>> response) {
                          if (response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }

                      @Override
                      public void onFailure(Call<BaseResponse<ProfileResponse>> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }

    /**
     * Fetches wallet data for the token, with last_id as a second text part; getRbText sends a
     * null last_id as an empty value. Only 200 is success, and the payload type is
     * TransactionResponse.
     */
    public void getUserWallet(final NetworkCallBack networkCallBack,
                              String token,
                              String last_id) {
        ApiClient.getClient().create(ApiInterface.class).getUserWallet(
                getRbText(token),
                getRbText(last_id)
        ).enqueue(new Callback<BaseResponse<TransactionResponse>>() {
                      @Override
                      public void onResponse(Call<BaseResponse<TransactionResponse>> call,
                                             Response<BaseResponse<TransactionResponse>> response) {
                          if (response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }

                      @Override
                      public void onFailure(Call<BaseResponse<TransactionResponse>> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }

    /**
     * Same request shape and success rule as getUserWallet, but it calls getUserMessages and the
     * payload type is ChatResponse.
     */
    public void getUserMessages(final NetworkCallBack networkCallBack,
                                String token,
                                String last_id) {
        ApiClient.getClient().create(ApiInterface.class).getUserMessages(
                getRbText(token),
                getRbText(last_id)
        ).enqueue(new Callback<BaseResponse<ChatResponse>>() {
                      @Override
                      public void onResponse(Call<BaseResponse<ChatResponse>> call,
                                             Response<BaseResponse<ChatResponse>> response) {
                          if (response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }

                      @Override
                      public void onFailure(Call<BaseResponse<ChatResponse>> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }

    /**
     * Calls the interface's contact method, not a method named sendMessage, with token, message
     * and tid as three text parts; only 200 is success.
     */
    public void sendMessage(final NetworkCallBack networkCallBack,
                                String token,
                                String message,
                                String tid) {
        ApiClient.getClient().create(ApiInterface.class).contact(
                getRbText(token),
                getRbText(message),
                getRbText(tid)
        ).enqueue(new Callback<BaseResponse>() {
                      @Override
                      public void onResponse(Call<BaseResponse> call,
                                             Response<BaseResponse> response) {
                          if (response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }

                      @Override
                      public void onFailure(Call<BaseResponse> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }


    /**
     * Submits token, type, data and rid as four text parts. They are passed to ApiInterface.redeem
     * by position, so the argument order here must stay in step with that interface method.
     */
    public void redeem(final NetworkCallBack networkCallBack,
                       String token,
                       String type,
                       String data,
                       String rid) {
        ApiClient.getClient().create(ApiInterface.class).redeem(
                getRbText(token),
                getRbText(type),
                getRbText(data),
                getRbText(rid)
        ).enqueue(new Callback<BaseResponse<RedeemResponse>>() {
                      @Override
                      public void onResponse(Call<BaseResponse<RedeemResponse>> call,
                                             Response<BaseResponse<RedeemResponse>> response) {
                          // Both 201 and 200 are success; on success the payload is a
                          // RedeemResponse.
                          if (response.code() == 201 || response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }
                      @Override
                      public void onFailure(Call<BaseResponse<RedeemResponse>> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }

    /**
     * Fetches redeem options for the token. On 200 or 201 the payload type is a List of
     * RedmeeModelclass.
     */
    public void redeemAmounts(final NetworkCallBack networkCallBack,
                              String token) {
        ApiClient.getClient().create(ApiInterface.class).redeemAmounts(
                getRbText(token)
        ).enqueue(new Callback<BaseResponse<List<RedmeeModelclass>>>() {
                      @Override
                      public void onResponse(Call<BaseResponse<List<RedmeeModelclass>>> call,
                                             Response<BaseResponse<List<RedmeeModelclass>>> response) {
                          if (response.code() == 201 || response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }
                      @Override
                      public void onFailure(Call<BaseResponse<List<RedmeeModelclass>>> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }

    /**
     * Sends the token together with fcm_token as two text parts.
     */
    public void updateProfile(final NetworkCallBack networkCallBack,
                              String token,
                              String fcm_token) {
        ApiClient.getClient().create(ApiInterface.class).updateProfile(
                getRbText(token),
                getRbText(fcm_token)
        ).enqueue(new Callback<BaseResponse>() {
                      @Override
                      public void onResponse(Call<BaseResponse> call,
                                             Response<BaseResponse> response) {
                          // The only method here that also accepts 202, so 200, 201 and 202 all
                          // reach onSuccess.
                          if (response.code() == 200 || response.code() == 201 || response.code() == 202) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }
                      @Override
                      public void onFailure(Call<BaseResponse> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }


    /**
     * Posts the token and a data string as two text parts.
     */
    public void trans(final NetworkCallBack networkCallBack,
                      String token,
                      String data) {
        ApiClient.getClient().create(ApiInterface.class).trans(
                getRbText(token),
                getRbText(data)
        ).enqueue(new Callback<BaseResponse>() {
                      @Override
                      public void onResponse(Call<BaseResponse> call,
                                             Response<BaseResponse> response) {
                          // Only 201 is success here. A 200 reply is passed to onFailure with code
                          // 200, so callers that read the failure code must allow for a 2xx value.
                          if (response.code() == 201) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }
                      @Override
                      public void onFailure(Call<BaseResponse> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }

    /**
     * Uploads an image along with token and data: the file at file_path becomes a multipart part
     * named "file", sent after the two text parts.
     */
    public void claimRequest(final NetworkCallBack networkCallBack,
                             String file_path,
                             String token,
                             String data) {
        // A null path throws NullPointerException here, before any request exists. A path to a
        // missing file is not checked at this point.
        File file = new File(file_path);
        // The body reads the file's bytes when the request is written, so a missing or unreadable
        // file shows up as an IOException through onFailure with code 0. The media type is
        // image/jpg whatever the file's extension.
        RequestBody fileReqBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The upload's file name is the last path segment; for "/storage/pics/receipt.png" the
        // part is named "file" and carries the filename "receipt.png".
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileReqBody);

        ApiClient.getClient().create(ApiInterface.class).claimRequest(
                getRbText(token),
                getRbText(data),
                part
        ).enqueue(new Callback<BaseResponse>() {
                      @Override
                      public void onResponse(Call<BaseResponse> call,
                                             Response<BaseResponse> response) {
                          if (response.code() == 201 || response.code() == 200) {
                              networkCallBack.onSuccess(response.body(), response.code());
                          } else {
                              networkCallBack.onFailure(response.message(), response.code());
                          }
                      }
                      @Override
                      public void onFailure(Call<BaseResponse> call, Throwable t) {
                          networkCallBack.onFailure(t.getMessage(), 0);
                      }
                  }
        );
    }




    /**
     * Fetches version data with no arguments and no form parts; on 200 the payload is a
     * VersionResponse.
     */
    public void version(final NetworkCallBack networkCallBack) {
        ApiClient.getClient().create(ApiInterface.class).version()
                .enqueue(new Callback<BaseResponse<VersionResponse>>() {
                             @Override
                             public void onResponse(Call<BaseResponse<VersionResponse>> call, Response<BaseResponse<VersionResponse>> response) {
                                 if (response.code() == 200) {
                                     networkCallBack.onSuccess(response.body(), response.code());
                                 } else {
                                     networkCallBack.onFailure(response.message(), response.code());
                                 }
                             }

                             @Override
                             public void onFailure(Call<BaseResponse<VersionResponse>> call, Throwable t) {
                                 networkCallBack.onFailure(t.getMessage(), 0);
                             }
                         }
                );
    }


    /**
     * Fetches content chosen by type. Type goes to getTac as a plain String rather than through
     * getRbText, so it is not wrapped in a text part and gets no null-to-empty replacement here.
     */
    public void getTac(final NetworkCallBack networkCallBack, String type) {
        ApiClient.getClient().create(ApiInterface.class)
                .getTac(type)
                .enqueue(new Callback<BaseResponse<String>>() {
                             @Override
                             public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                                 if (response.code() == 200) {
                                     networkCallBack.onSuccess(response.body(), response.code());
                                 } else {
                                     networkCallBack.onFailure(response.message(), response.code());
                                 }
                             }

                             @Override
                             public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                                 networkCallBack.onFailure(t.getMessage(), 0);
                             }
                         }
                );
    }

}
