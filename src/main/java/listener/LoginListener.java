package listener;

/**
 * The attribution's answer to a registered listener.
 */
public interface LoginListener {

    void onResult(String s, long l, long l1, long l2, String s1, boolean z);

    void onError(int i, String s);
}
