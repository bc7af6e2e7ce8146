/*
 * Connects a game activity to the SDK singleton. onCreate starts init with a game code, a key and
 * a callback that prints each SDK event, then passes the launch intent on. Every other lifecycle
 * method calls super first and then forwards to the matching SdkController handler; handleResume
 * is the only one that also receives the activity. onNewIntent hands later intents to
 * handlePayCallback, and activity and permission results also go on to the SDK.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sdk.pay.flow.SdkController;
import sdkapi.InitCallback;

/** A game's part: init, the launch and pay links, and the lifecycle forwarded to the SDK. */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each callback method only prints its own name, so the launcher's output shows which SDK
        // events arrived and in what order.
        SdkController.getInstance().initSdk(this, "game1", "example-key", new InitCallback() {
            public void onInitSuccess() { System.out.println("game: onInitSuccess"); }
            public void onInitFailed() { System.out.println("game: onInitFailed"); }
            public void onPaySuccess() { System.out.println("game: onPaySuccess"); }
            public void onPayFailed() { System.out.println("game: onPayFailed"); }
            public void onPayCancel() { System.out.println("game: onPayCancel"); }
            public void doExitGame() { System.out.println("game: doExitGame"); }
        });
        // This runs after initSdk in the same onCreate, so the launch intent is handled only once
        // init has been started.
        SdkController.getInstance().handleLaunchIntent(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the activity while it is already running come here rather than
        // through onCreate, and go to the pay callback handler.
        SdkController.getInstance().handlePayCallback(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkController.getInstance().handleStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkController.getInstance().handleResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkController.getInstance().handlePause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkController.getInstance().handleStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkController.getInstance().handleRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkController.getInstance().handleDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, so the SDK picks out its own results; EventTest expects
        // 64206 with result -1 to reach the Facebook helper.
        SdkController.getInstance().forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission arrays are not passed on; the SDK only learns that a result came.
        SdkController.getInstance().handlePermissionResult();
    }
}
