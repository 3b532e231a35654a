/*
 * Wraps each API failure in one unchecked exception built through three factories. httpError is
 * for error responses and keeps the status code and any "message" from the JSON error body.
 * networkError and unexpectedError wrap IO failures and other throwables, both with status -1 and
 * no server message. httpCode tells the cases apart, and getErrorMessage is the text BasePresenter
 * shows.
 */
package co.classplus.app.data.network.retrofit;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Response;

/**
 * Every failed API call, as the call adapter hands it on: an HTTP error with its status and the server's
 * "message", or a network or unexpected failure (status -1).
 */
public class RetrofitException extends RuntimeException {

    private final int statusCode;
    private final boolean httpCode;
    @Nullable
    private final String errorMessage;

    private RetrofitException(String message, Throwable cause, int statusCode, boolean httpCode,
                              @Nullable String errorMessage) {
        super(message, cause);
        this.statusCode = statusCode;
        this.httpCode = httpCode;
        this.errorMessage = errorMessage;
    }

    public static RetrofitException httpError(Response<?> response) {
        String serverMessage = null;
        try {
            if (response.errorBody() != null) {
                // Reading the body consumes it. A body that is not a JSON object, or cannot be
                // parsed, throws and is caught, which leaves serverMessage null. For
                // {"message":"Invalid coupon"} the result is "Invalid coupon".
                JsonObject body = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
                if (body.has("message") && !body.get("message").isJsonNull()) {
                    serverMessage = body.get("message").getAsString();
                }
            }
        } catch (Exception ignored) {
            // a body that is not a JSON object carries no message
        }
        // The exception's own message is the code plus the reason, e.g. "404 Not Found". The cause
        // is null because the failure is a response, not a throwable.
        return new RetrofitException(response.code() + " " + response.message(), null, response.code(), true,
                serverMessage);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), exception, -1, false, null);
    }

    public static RetrofitException unexpectedError(Throwable throwable) {
        return new RetrofitException(throwable.getMessage(), throwable, -1, false, null);
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the same value as getStatusCode.
     */
    public int getCode() {
        return statusCode;
    }

    public boolean isHttpCode() {
        return httpCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
