package usb.otg.file.manager.usb.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usb.otg.file.manager.usb.connector.Other.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherScreenComesUpWithTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView speed = activity.findViewById(R.id.card_otg_speed_test).findViewById(android.R.id.text1);
        assertNotNull(activity.findViewById(R.id.rv_avlible_storge));
    }
}
