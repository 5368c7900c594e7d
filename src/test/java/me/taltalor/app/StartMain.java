package me.taltalor.app;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main app's start (see README): stand-in servers on localhost, the manifest's Application,
 * the launcher activity with the manifest's permissions granted, a few seconds of the main looper,
 * then the showing activity, its visible texts and a PNG of its window (setting start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @BeforeClass
    public static void servers() throws Exception {
        ShellDriver.startServers();
    }

    @Test
    public void start() throws Exception {
        ShellDriver driver = new ShellDriver();
        driver.grantManifestPermissions();
        driver.launchLauncher();
        Activity showing = driver.run(Long.getLong("start.ms", 4000));
        if (showing == null) {
            System.out.println("START no activity showing");
            return;
        }
        System.out.println("START showing: " + showing.getClass().getName());
        for (String text : ShellDriver.visibleTexts(showing.getWindow().getDecorView())) {
            System.out.println("START text: " + text);
        }
        String png = System.getProperty("start.png", "target/start.png");
        ShellDriver.shot(showing, png);
        System.out.println("START window: " + png);
    }
}
