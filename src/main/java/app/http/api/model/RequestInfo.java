/*
 * A plain bean of nine string fields, all null until set, which the app fills before sending a
 * request. ApiUtils.toJson turns it into a JSON object, and the tests expect each null field to be
 * left out and deviceId to appear under the key device_id. Example builds one per request and
 * posts it as the request body.
 */
package app.http.api.model;

/**
 * The request header that the app fills and ApiUtils.toJson writes out.
 */
public class RequestInfo {
    private String ver;
    private String functionId;
    private String date;
    private String time;
    private String source;
    private String rCode;
    /**
     * Example fills this with ApiUtils.md5 of deviceId followed by functionId, and checks that the
     * server received that same digest.
     */
    private String verifyCode;
    private String deviceId;
    /**
     * Example leaves this null, so the JSON the server receives has no token key.
     */
    private String token;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRCode() {
        return rCode;
    }

    public void setRCode(String rCode) {
        this.rCode = rCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
