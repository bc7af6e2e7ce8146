package ui.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.ResourceUtil;
import util.ScreenUtil;

@RunWith(RobolectricTestRunner.class)
public class PopUpAlertDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);

    private View view(PopUpAlertDialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getResId(activity, "id", id));
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void fullAlertShowsEveryPartAndWiresItsButtons() {
        PopUpAlertDialog.Builder builder = new PopUpAlertDialog.Builder(activity)
                .setTitle("Title", 20).setMessage("Message", 16)
                .setPositiveButton("Yes", listener).setNegativeButton("No", listener);
        builder.inputText = "";
        PopUpAlertDialog dialog = builder.create();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(ScreenUtil.getWidth(activity), dialog.getWindow().getAttributes().width);
        assertEquals(ScreenUtil.getHeight(activity), dialog.getWindow().getAttributes().height);
        TextView title = (TextView) view(dialog, "yefjeks_nejwj_wzoysyyt_trdqeyryz");
        assertEquals("Title", title.getText().toString());
        assertEquals(sp(20), title.getTextSize(), 0.01);
        TextView message = (TextView) view(dialog, "yefjeks_nejwj_gcnjhplg_bbqqftvsm");
        assertEquals("Message", message.getText().toString());
        assertEquals(sp(16), message.getTextSize(), 0.01);
        EditText input = (EditText) view(dialog, "yefjeks_nejwj_arjxrphg_khdfuebql");
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("  abc ");
        assertEquals("abc", builder.inputText);

        view(dialog, "yefjeks_nejwj_jdyryncq_ohwssfzrj").performClick();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
        assertTrue(dialog.isShowing());
        view(dialog, "yefjeks_nejwj_amjgsgpu_mtlbmafdd").performClick();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonsWithoutListenersCloseTheDialog() {
        for (String id : List.of("yefjeks_nejwj_amjgsgpu_mtlbmafdd", "yefjeks_nejwj_jdyryncq_ohwssfzrj")) {
            PopUpAlertDialog dialog = new PopUpAlertDialog.Builder(activity)
                    .setPositiveButton("OK", null).setNegativeButton("Cancel", null).create();
            view(dialog, id).performClick();
            assertFalse(id, dialog.isShowing());
        }
    }

    @Test
    public void unsetPartsAreHiddenAndSizesKept() {
        PopUpAlertDialog.Builder builder = new PopUpAlertDialog.Builder(activity).setMessage("Message", 0);
        PopUpAlertDialog dialog = builder.create();
        assertEquals(View.GONE, view(dialog, "yefjeks_nejwj_wzoysyyt_trdqeyryz").getVisibility());
        assertEquals(View.GONE, view(dialog, "yefjeks_nejwj_arjxrphg_khdfuebql").getVisibility());
        for (String id : List.of("yefjeks_nejwj_amjgsgpu_mtlbmafdd", "yefjeks_nejwj_mhduvohz_qxnqgdqsm",
                "yefjeks_nejwj_jdyryncq_ohwssfzrj", "yefjeks_nejwj_odebrcbd_ojklvbdat")) {
            assertEquals(id, View.GONE, view(dialog, id).getVisibility());
        }
        TextView plain = new TextView(activity);
        assertEquals(plain.getTextSize(), ((TextView) view(dialog, "yefjeks_nejwj_gcnjhplg_bbqqftvsm")).getTextSize(), 0.01);
        dialog = new PopUpAlertDialog.Builder(activity).create();
        assertEquals(View.GONE, view(dialog, "yefjeks_nejwj_zxisbofb_dbefcbzgp").getVisibility());
    }
}
