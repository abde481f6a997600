/*
 * Checks that ExeConfManager picks its execution config from the application's manifest meta-data.
 * The test manifest's values select DevTestConfig with exec type 1001, and an unknown channel
 * makes the config lookup throw Unsupported7816Exception. Both tests run under a plain
 * Application, so only the init calls here set the manager up.
 */
package com.garbebex.sharkeyII;

import android.app.Application;

import com.garbebex.sharkey.util.Unsupported7816Exception;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExeConfManagerTest {

    @Test
    public void manifestKeyAndChannelChooseTheDevConfig() {
        ExeConfManager.init(RuntimeEnvironment.getApplication());
        assertTrue(ExeConfManager.getConfig() instanceof DevTestConfig);
        assertEquals(1001, ExeConfManager.getConfig().getExecType());
    }

    @Test(expected = Unsupported7816Exception.class)
    public void unknownChannelIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric keeps the package info it hands out, so changing its meta-data here changes
        // what the following init reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SHARKEY_EXEC_CHANNEL", "testNoSuchChannel");
        ExeConfManager.init(app);
        ExeConfManager.getConfig();
    }
}
