package me.taltalor.app.module_subscribe.googlePay.service.data;

import androidx.annotation.Keep;

import me.taltalor.app.config.api.reponse.BaseResponseData;

/**
 * Answer of the trade server's verify and report: data carries the order's status (8 = paid and
 * verified) and a note.
 */
@Keep
public class GpResponse extends BaseResponseData {
    private Data data;

    public boolean isSuccess() {
        return getResult() == 1;
    }

    public String getMsg() {
        return getReason();
    }

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private int orderStatus;
        private String attach;

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getAttach() {
            return attach;
        }
    }

    @Override
    public String toString() {
        return "GpResponse{Result=" + getResult() + ", orderStatus=" + (data == null ? null : data.orderStatus) + "}";
    }
}
