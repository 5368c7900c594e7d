/*
 * Looks up location data for the caller's IP with a GET to a configurable endpoint and passes the
 * result to a callback. The reply is parsed into LocationResponse, and only its data part reaches
 * onIPCallBack. On failure, the handler's own onFailure runs before the callback's.
 */
package me.dt.insapi.request.api.ip;

import me.dt.libok.OkHttpManager;
import me.dt.libok.response.responsehandler.GsonResponseHandler;

public class IPWebUtil {

	/**
	 * The endpoint comes from the taltalor.ip.url system property, read once when the class loads.
	 * The property must therefore be set before the class is first used; changing it later has no
	 * effect.
	 */
	private final static String url = System.getProperty("taltalor.ip.url", "http://api-gateway.example:9230/location/ip");

	public static void execute(final LocationCallBack callBack) {
		OkHttpManager
				.getInstance()
				.get(url)
				.execute(new GsonResponseHandler<LocationResponse>() {
					@Override
					public void onSuccess(int statusCode, LocationResponse response) {
						// ErrCode, Reason and Result are not inspected here, so the callback
						// receives the data object whatever those fields hold.
						callBack.onIPCallBack(response.getData());
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						// The super call keeps the handler's default failure handling. The caller
						// only learns that the call failed; the status code and message are not
						// passed on.
						super.onFailure(statusCode, error_msg);
						callBack.onFailure();
					}
				});
	}

	public interface LocationCallBack {
		void onIPCallBack(Location location);

		void onFailure();
	}

	public static class LocationResponse {

		private int ErrCode;
		private String Reason;
		private int Result;
		private Location data;



		public void setErrCode(int ErrCode) {
			this.ErrCode = ErrCode;
		}

		public int getErrCode() {
			return ErrCode;
		}

		public void setReason(String Reason) {
			this.Reason = Reason;
		}

		public String getReason() {
			return Reason;
		}

		public void setResult(int Result) {
			this.Result = Result;
		}

		public int getResult() {
			return Result;
		}

		public void setData(Location data) {
			this.data = data;
		}

		public Location getData() {
			return data;
		}



	}
}
