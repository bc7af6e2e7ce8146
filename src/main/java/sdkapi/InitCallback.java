package sdkapi;

/**
 * What the game hands to initSdk: the SDK reports init, pay results and the exit through it.
 */
public interface InitCallback {

    void onInitSuccess();

    void onInitFailed();

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void doExitGame();
}
