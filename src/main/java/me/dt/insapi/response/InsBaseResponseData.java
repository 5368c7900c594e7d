package me.dt.insapi.response;

/**
 * Fields every API answer carries: status "ok" or "fail", and a message on failure.
 */
public class InsBaseResponseData {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
