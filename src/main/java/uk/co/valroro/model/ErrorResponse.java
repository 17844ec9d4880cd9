package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import retrofit.RetrofitError;

public class ErrorResponse {
    /**
     * Returns null for network-level failures that carry no HTTP response, and for a body that
     * isn't the error format (such as an HTML error page).
     */
    public static ErrorResponse fromRetrofitError(RetrofitError error) {
        if (error.getResponse() == null) {
            return null;
        }
        try {
            return (ErrorResponse) error.getBodyAs(ErrorResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Field name must match the "errors" key of the error body.
     */
    @SerializedName("errors") public LinkedTreeMap<String, String> errors;

    public LinkedTreeMap<String, String> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                errors +
                '}';
    }
}
