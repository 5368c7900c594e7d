package me.taltalor.repost;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import me.taltalor.app.ShellDriver;
import me.taltalor.repost.activity.RepostMainActivity;

/**
 * The repost app's start (see README): the Instagram stand-in on localhost, RepostApplication, then
 * RepostMainActivity (its first launch shows the guide); a post link copied (setting start.post,
 * default the carousel 5004) and the screen resumed; then its visible texts and a PNG of its
 * window (setting start.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RepostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepostStart {

    @Test
    public void start() throws Exception {
        RepostMainTest.servers();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<RepostMainActivity> main = Robolectric.buildActivity(RepostMainActivity.class).setup();
        RepostMainTest.run(1000);
        print("first launch", main.get());
        ClipboardManager clip = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("link", RepostMainTest.post(System.getProperty("start.post", "5004"))));
        main.pause().resume();
        RepostMainTest.run(Long.getLong("start.ms", 4000));
        print("link copied", main.get());
        String png = System.getProperty("start.png", "target/repost-start.png");
        ShellDriver.shot(main.get(), png);
        System.out.println("REPOST window: " + png);
    }

    private static void print(String when, Activity showing) {
        System.out.println("REPOST " + when + ": " + showing.getClass().getName());
        for (String text : ShellDriver.visibleTexts(showing.getWindow().getDecorView())) {
            System.out.println("REPOST text: " + text);
        }
    }
}
