package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.common.common.ConfigCenter;
import com.common.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestBuilderTest {

    @Test
    public void appIsUserApp() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof UserApp);
        assertEquals(context, UserApp.curApp());
    }
}
