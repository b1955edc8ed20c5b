/*
 * Exercises the shared dialog and settings widgets under Robolectric. Each test builds a real
 * Activity so dialogs have a window to attach to. The dialog tests drive CustomDialog and
 * CustomViewDialog through their builders and read the shown dialog back from ShadowDialog. The
 * last test builds a SettingItemSwitch from an attribute set and follows a tap through to its
 * switch.
 */
package com.smart.system.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.smart.system.uikit.dialog.CustomDialog;
import com.smart.system.uikit.dialog.CustomViewDialog;
import com.smart.system.uikit.setting.SettingItemSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UikitTest {

    @Test
    public void dialogShowsItsTextsAndReportsTheChosenButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        // No title is set, so the title view is expected to be hidden. The positive listener
        // dismisses the dialog itself, which the isShowing check at the end relies on.
        new CustomDialog.Builder(activity)
                .setMessage("清空全部历史记录？")
                .setPositiveButton("清空", (d, which) -> {
                    clicks.add(which);
                    d.dismiss();
                })
                .setNegativeButton("取消", (d, which) -> clicks.add(which))
                .setCancelable(true)
                .show();

        // getLatestDialog returns the dialog most recently shown, here the one from the builder's
        // show().
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("清空全部历史记录？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        TextView positive = dialog.findViewById(R.id.positiveTextView);
        assertEquals("清空", positive.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());

        positive.performClick();
        // The listener records its which argument, so the first entry must be BUTTON_POSITIVE
        // rather than the negative button's constant.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneBuilderWithAContentViewBuildsASecondDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setContentView(content);
        // The first create attaches content to that dialog's container. A View can have only one
        // parent, so the second create must move content into the new dialog's content view.
        builder.create();

        CustomDialog second = builder.create();
        assertEquals(second.findViewById(R.id.content), content.getParent());
    }

    @Test
    public void aContentDialogSetNonCancelableStaysOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewDialog dialog = new CustomViewDialog.Builder(activity)
                .setContentView(new View(activity)).setCancelable(false).show();

        // With setCancelable(false), back must leave the dialog on screen instead of dismissing
        // it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void switchRowTakesItsTitleFromTheTagAndTogglesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The row's title is read from android:tag in the attribute set, so no layout has to
        // supply it.
        SettingItemSwitch row = new SettingItemSwitch(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, "新闻推送").build());
        List<Boolean> changes = new ArrayList<>();
        row.getSwitch().setOnCheckedChangeListener((button, checked) -> changes.add(checked));

        assertEquals("新闻推送", row.getTitleTextView().getText().toString());
        // The switch starts unchecked, and one tap on the row flips it once. The listener
        // therefore sees exactly one change, to true.
        row.performClick();
        assertTrue(row.getSwitch().isChecked());
        assertEquals("[true]", changes.toString());
    }
}
