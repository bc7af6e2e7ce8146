/*
 * Builds a full-screen, non-cancelable alert dialog from the view that AlertLayoutFactory creates.
 * Callers fill the Builder through its set methods and then call create(). create() looks up each
 * part of that view, shows or hides the title, input, message and both buttons depending on
 * whether their text is null, and wires the button clicks. It then shows the dialog and stretches
 * its window. While the dialog is open, the input field writes its trimmed text back into the
 * builder's inputText.
 */
package ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import layout.AlertLayoutFactory;
import util.ResourceUtil;
import util.ScreenUtil;

/**
 * 自定义类似android原生的alert弹窗
 */
public class PopUpAlertDialog extends Dialog {

    /**
     * The theme is a style resource id; create() always passes the one it looks up by name through
     * ResourceUtil.
     */
    public PopUpAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    /**
     * The fields are public and read only when create() runs. A text size of 0 means the layout's
     * own size is kept. The two button layout fields stay null until create() has found them.
     */
    public static class Builder {
        public Context context;
        public String message;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public String positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public String title;
        public String inputText;
        public View positiveButtonLayout;
        public View negativeButtonLayout;
        public int titleTextSize;
        public int messageTextSize;
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Static helper called from the TextWatcher in create(). It returns the same text it
         * stores.
         */
        public static String setInputText(Builder builder, String text) {
            builder.inputText = text;
            return text;
        }

        /**
         * Read at click time rather than captured in create(), so a later non-null listener set
         * through setPositiveButton is the one that runs.
         */
        public static DialogInterface.OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static DialogInterface.OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        /**
         * Shows the dialog first and then overwrites the window's width and height with what
         * ScreenUtil returns for the builder's context. Because of this, create() both displays
         * and sizes the dialog in one call.
         */
        public final void applyWindowSize(PopUpAlertDialog popUpWindow) {
            Log.e("PopUpWindowAlertDialog", "popUpWindow show");
            popUpWindow.show();
            //设置窗口大小
            Window dialogWindow = popUpWindow.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtil.getWidth(context);
            lp.height = ScreenUtil.getHeight(context);
            dialogWindow.setAttributes(lp);
        }

        /**
         * Each view is configured from the builder's current fields, so every set method must be
         * called before create(). A call made afterwards only changes fields, apart from the
         * button-layout visibility that the button setters touch.
         */
        public PopUpAlertDialog create() {
            // 创建自定义样式dialog
            final PopUpAlertDialog dialog = new PopUpAlertDialog(context,
                    ResourceUtil.getResId(context,"style","yefjeks_nejwj_veovtyxb_vjokvwwzu"));
            // The view is created with no parent and added with full width and wrapped height.
            View layout = AlertLayoutFactory.getInstance().createView(context, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            //取消
            negativeButtonLayout = layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_odebrcbd_ojklvbdat"));
            //确定
            positiveButtonLayout = layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_mhduvohz_qxnqgdqsm"));


            // set the title
            if (title != null) {
                // setTextSize takes scaled pixels. For example, titleTextSize 18 gives 18sp, while
                // 0 keeps the layout's size.
                TextView titleView = layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_wzoysyyt_trdqeyryz"));
                titleView.setText(title);
                // 设置自定义文本大小
                if(titleTextSize > 0) {
                    titleView.setTextSize(titleTextSize);
                }
                titleView.setVisibility(View.VISIBLE);

            } else {
                layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_wzoysyyt_trdqeyryz")).setVisibility(
                        View.GONE);
            }
            // set the input
            if (inputText != null) {
                // Only a non-null inputText shows the field; an empty string still shows it, just
                // blank.
                EditText input = layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_arjxrphg_khdfuebql"));
                input.setVisibility(View.VISIBLE);
                input.setText(inputText);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Trims on every edit, so typing " abc " leaves inputText as "abc".
                        // Callers read the edited value from the builder.
                        Builder.setInputText(Builder.this, s.toString().trim());
                    }
                });
            } else {
                layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_arjxrphg_khdfuebql")).setVisibility(View.GONE);
            }

            // set the confirm button
            if (positiveText != null) {
                // Both the button container and the button itself must end up visible; the else
                // branch hides both.
                positiveButtonLayout.setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_amjgsgpu_mtlbmafdd")))
                        .setText(positiveText);

                // With a null listener the button only closes the dialog.
                layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_amjgsgpu_mtlbmafdd"))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener runs before dismiss(), so it can still read the
                                // dialog and the builder's inputText.
                                if (Builder.getPositiveListener(Builder.this) != null) {
                                    Builder.getPositiveListener(Builder.this).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                // 如果未定义按钮文本，也将其隐藏
                layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_amjgsgpu_mtlbmafdd")).setVisibility(View.GONE);
                positiveButtonLayout.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                // Same rules as the positive button, except that a click with a listener does not
                // dismiss the dialog; the listener receives the dialog and must close it itself.
                negativeButtonLayout.setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_jdyryncq_ohwssfzrj")))
                        .setText(negativeText);
                layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_jdyryncq_ohwssfzrj"))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Builder.getNegativeListener(Builder.this) != null) {
                                    Builder
                                            .getNegativeListener(Builder.this)
                                            .onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            } else {
                // 如果未定义按钮文本，也将其隐藏
                layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_jdyryncq_ohwssfzrj")).setVisibility(View.GONE);
                negativeButtonLayout.setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                // The message size follows the same rule as the title: only a positive value
                // replaces the layout's size.
                TextView messageView = layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_gcnjhplg_bbqqftvsm"));
                messageView.setText(message);
                if(messageTextSize > 0) {
                    messageView.setTextSize(messageTextSize);
                }
            } else {
                layout.findViewById(ResourceUtil.getResId(context,"id","yefjeks_nejwj_zxisbofb_dbefcbzgp"))
                        .setVisibility(View.GONE);
            }

            // Back presses do not close the dialog, so the buttons are the only way out the code
            // wires.
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            // Showing happens here, so create() returns a dialog that is already on screen.
            applyWindowSize(dialog);

            return dialog;
        }

        /**
         * Before create() the layout field is null and only the text and listener are stored.
         * Afterwards it re-shows the container but does not set the button text or click handler.
         */
        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            if(negativeButtonLayout != null) {
                negativeButtonLayout.setVisibility(View.VISIBLE);
            }
            this.negativeListener = listener;
            return this;
        }

        /**
         * A size of 0 or less leaves the previous size. For example, setMessage("y", 16) followed
         * by setMessage("x", 0) keeps 16.
         */
        public Builder setMessage(String message, int textSize) {
            this.message = message;
            if(textSize > 0){
                this.messageTextSize = textSize;
            }
            return this;
        }

        /**
         * Mirrors setNegativeButton: after create() only the container's visibility changes.
         */
        public Builder setPositiveButton(String positiveText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            if(positiveButtonLayout != null) {
                positiveButtonLayout.setVisibility(View.VISIBLE);
            }
            this.positiveListener = listener;
            return this;
        }

        /**
         * A size of 0 or less keeps any earlier title size, as in setMessage.
         */
        public Builder setTitle(String title, int textSize) {
            this.title = title;
            if(textSize > 0){
                this.titleTextSize = textSize;
            }
            return this;
        }

    }
}
