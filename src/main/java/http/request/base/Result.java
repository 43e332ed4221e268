/*
 * Holds the outcome of a call as data, an error, or both.
 */
package http.request.base;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {

    public final T data;

    public final Error error;

    public Result(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public Result(Error error) {
        this.data = null;
        this.error = error;
    }

    public Result(T data) {
        this.data = data;
        this.error = null;
    }

    public static <T> Result<T> success(final T data) {
        return new Result<>(data);
    }

    /**
     * Keeps the parsed data next to the error, so callers can still read a server message when the
     * call failed.
     */
    public static <T> Result<T> withError(final T data, Error error) {
        return new Result<>(data, error);
    }

    public static <T> Result<T> ofError(final Error error) {
        return new Result<>(error);
    }

    /**
     * True only with data present and no error. A Result made by withError is never ok, even when
     * its data is non-null.
     */
    public boolean isOk() {
        return data != null && error == null;
    }

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

}
