package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import retrofit.RetrofitError;

public class ErrorResponse {
    /**
     * Returns null for network-level failures that carry no HTTP response.
     */
    public static ErrorResponse fromRetrofitError(RetrofitError error) {
        if (error.getResponse() == null) {
            return null;
        }
        return (ErrorResponse) error.getBodyAs(ErrorResponse.class);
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
