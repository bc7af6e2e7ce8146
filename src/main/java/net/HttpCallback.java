package net;

/**
 * The answer to an HTTP request, delivered on the main thread: the body of a 200, or the status
 * (0 when no answer came) and a message.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(String body);

    public abstract void onError(int code, String message);
}
