// Stand-in replacement for OkGo 3 (com.lzy.okgo), not served by any registry: only the members this app calls, on okhttp3.
package com.lzy.okgo.model;

/**
 * Result handed to onSuccess / onError: the converted body, or the Throwable that ended the call.
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;
    private final int code;

    private Response(T body, Throwable exception, int code) {
        this.body = body;
        this.exception = exception;
        this.code = code;
    }

    public static <T> Response<T> success(int code, T body) {
        return new Response<>(body, null, code);
    }

    /** code is the HTTP status, or -1 when no response arrived. */
    public static <T> Response<T> error(int code, Throwable exception) {
        return new Response<>(null, exception, code);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
