/*
 * Checked exception carrying an HTTP status, a numeric error code, a message and an optional cause
 * in public fields.
 */
package net.lanvarel.bintu.bintusdk.exceptions;

public class BintuError extends Exception
{
    public Throwable cause;
    public int httpCode;
    public int errorCode;
    public String message;

    public BintuError(int httpCode, int errorCode, String message) {
        this(httpCode, errorCode, message, null);
    }

    public BintuError(int httpCode, int errorCode, String message, Throwable cause) {
        this.httpCode = httpCode;
        this.errorCode = errorCode;
        this.message = message;
        this.cause = cause;
    }

    /**
     * The constructors never pass message or cause to Exception, so getCause and getMessage are
     * overridden to return these fields.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
