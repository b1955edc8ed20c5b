/*
 * Tests SubscriptionsActivity against PushManager's shared PushOptionsSwitchStateManager, after
 * turning every key in SCENE_NOTI_KEYS off. In the first content group, child 0 is read as the
 * group switch and children 1 and 3 as the "healthNoti" and "aroundNoti" topics, going by what
 * each test asserts. The first test checks that a topic switch writes its state and turns the
 * group switch on; the second turns the group off and taps the topic at index 3, expecting
 * "aroundNoti" to end up enabled.
 */
package com.smart.app.jijia.xin.todayBigLook.subscribe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushOptionsSwitchStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The subscriptions screen: a topic's switch goes through the push switch manager and updates its group; a tap after the group turns off is kept. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    @Test
    public void topicSwitchIsStoredAndTheGroupFollows() {
        SubscriptionsActivity activity = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        PushOptionsSwitchStateManager states = PushManager.getInstance().getSwitchStateManager();
        // Every key is turned off first, so state left in the shared manager by another test does
        // not decide the outcome.
        states.setSwitchStates(PushOptionsSwitchStateManager.SCENE_NOTI_KEYS, false);
        ViewGroup content = activity.findViewById(R.id.content);
        ViewGroup newsGroup = (ViewGroup) content.getChildAt(0);
        Switch health = ((SubscriptionView) newsGroup.getChildAt(1)).getSwitch();

        // setChecked fires the switch's change listener, so this goes through the same path as a
        // user's toggle.
        health.setChecked(true);
        assertTrue(states.isEnabled("healthNoti"));
        assertTrue(((SubscriptionView) newsGroup.getChildAt(0)).getSwitch().isChecked());

        health.setChecked(false);
        assertFalse(states.isEnabled("healthNoti"));
    }

    @Test
    public void aTapAfterTheGroupTurnsOffIsStored() {
        PushOptionsSwitchStateManager states = PushManager.getInstance().getSwitchStateManager();
        states.setSwitchStates(PushOptionsSwitchStateManager.SCENE_NOTI_KEYS, false);
        // One topic is on before the activity is built, so the group click below starts from a
        // group with an enabled topic.
        states.setSwitchState("healthNoti", true);
        SubscriptionsActivity activity = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        ViewGroup newsGroup = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);

        ((SubscriptionView) newsGroup.getChildAt(0)).getSwitch().performClick();
        ((SubscriptionView) newsGroup.getChildAt(3)).getSwitch().performClick();
        // The topic tapped after the group click must end enabled.
        assertTrue(states.isEnabled("aroundNoti"));
    }
}
