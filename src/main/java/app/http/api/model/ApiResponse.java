package app.http.api.model;

/**
 * The common part of every API answer. The app's response bodies extend it, and Gson fills it.
 */
public class ApiResponse {
    /**
     * Gson sets these by field name, and a field missing from the JSON stays null.
     */
    private String status;
    private String message;
    private String version;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getVersion() {
        return version;
    }
}
