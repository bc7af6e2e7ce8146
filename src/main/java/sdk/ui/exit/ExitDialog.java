/*
 * Builds and shows a non-cancelable exit dialog from an inflated layout, then wires its confirm,
 * cancel and close controls. Confirm, when a callback was given, tells the SDK manager to exit the
 * game, runs the callback's exit hook and dismisses the dialog. Cancel and close only dismiss it.
 * The three controls are held in static fields, so each call of showExitDialog overwrites them
 * with the newest dialog's views.
 */
package sdk.ui.exit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import util.ResourceUtil;

import sdk.pay.flow.SdkController;

import sdkapi.InitCallback;

public class ExitDialog extends View {

    public static Button confirmButton;
    public static Button cancelButton;
    public static ImageView closeImage;

    public ExitDialog(Context context) {
        super(context);
    }

    public static void showExitDialog(Context context, final InitCallback callback) {

        View view = LayoutInflater.from(context).inflate(
                ResourceUtil.getResId(context,"layout", "yefjeks_nejwj_tthobcey_uuqzaugeg"), null);
        final Dialog dialog = new Dialog(context, ResourceUtil.getResId(context,"style", "yefjeks_nejwj_rirubvcq_kkrgohwol"));
        // The back key and outside touches cannot close it, so one of the three controls is the
        // only way out.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        confirmButton = view.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_vaedymtw_cyixkovar"));
        cancelButton = view.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_pppkemzg_dqyzftmkx"));
        closeImage = view.findViewById(ResourceUtil.getResId(context,"id", "yefjeks_nejwj_aubyqjbc_zeoosxjvk")); // 获取关闭图标的ID

        dialog.show();

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback the confirm button does nothing and the dialog stays open.
                if (callback != null) {
                    SdkController.getInstance().exitGame();
                    callback.doExitGame();
                    dialog.dismiss();
                }
            }
        });

        // 添加关闭图标的点击事件
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
