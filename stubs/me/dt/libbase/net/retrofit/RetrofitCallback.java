// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): a Retrofit callback split into success and failure.
package me.dt.libbase.net.retrofit;

import me.dt.libbase.config.LibConfigManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A 2xx answer gives its body to onSuccess; any other answer or a transport error gives an Error. */
public abstract class RetrofitCallback<T> implements Callback<T> {

    public static class Error {
        public int code;
        public String msg;

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Error error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            fail(call, new Error(response.code(), response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        fail(call, new Error(-1, String.valueOf(t.getMessage())));
    }

    private void fail(Call<T> call, Error error) {
        LibConfigManager.getInstance().log("RetrofitCallback", call.request().url() + " failed: " + error.code + " " + error.msg);
        onFailure(error);
    }
}
