package callback;

/**
 * The answer to a session request: the session id, or an error code (0 when the reply was not
 * usable) and a message.
 */
public abstract class BindCallback {

    public abstract void onSuccess(String sessionId);

    public abstract void onFailure(int code, String message);
}
