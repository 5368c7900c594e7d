/*
 * Builds a screen of buttons and text fields that write ad, subscription and account values
 * straight into PrefStore, MMKV and a static ServerKeys field, most followed by the same short
 * confirmation toast. onCreate inflates the layout, wires each handler, then calls
 * setupSceneViews, which labels five scene rows and lets each store a typed number under its own
 * scene key. The activity keeps no state of its own: every click reads its input at click time and
 * writes through the shared stores, so the new values are seen wherever those stores are read
 * next. Number fields go through Integer.parseInt, so only text that parses as a Java int is
 * saved.
 */
package me.taltalor.app.module_ad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.mmkv.MMKVManager;
import me.taltalor.app.config.ServerKeys;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.event.SubStatusEvent;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_login.account.AccountManager;

import org.greenrobot.eventbus.EventBus;

public class ScreenAdActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView has to run before any findViewById below; without it each lookup returns
        // null and the setOnClickListener calls throw.
        setContentView(R.layout.activity_screen_ad);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text makes Integer.parseInt throw NumberFormatException,
                // which is caught here, so nothing is stored and no toast appears.
                // Negative numbers are stored as they are.
                try {
                    // The text is read at click time, so the latest edit is used: "7" is stored as
                    // 7, while "7.5" or " 7" (leading space, no trim) throws and is dropped.
                    int intervalTimeStr = Integer.parseInt(((EditText) findViewById(R.id.edit_day_count)).getText().toString());
                    PrefStore.setDayCount(intervalTimeStr);
                } catch (NumberFormatException e) {
                    return;
                }
                // Reached only when parsing and storing finished without a NumberFormatException.
                Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });

        // Toggles the subscription flag opposite to the account's current state
        findViewById(R.id.subscribe_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows AccountManager.isSubscribed() rather than the PrefStore flag,
                // so repeated clicks alternate only if that method reflects the value written
                // here.
                if (!AccountManager.getInstance().isSubscribed()) {
                    PrefStore.setGpSubscribed(true);
                    // The flag is stored before the event is posted, so subscribers on the default
                    // EventBus that react to SubStatusEvent can already read the new value.
                    EventBus.getDefault().post(new SubStatusEvent(true));

                    Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                } else {
                    PrefStore.setGpSubscribed(false);
                    EventBus.getDefault().post(new SubStatusEvent(false));

                    Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Resets the screen ad count and time of every scene (2, 4, 6, 5, 20)
        findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the toast is shown before the resets run, unlike the other buttons, which
                // store first and confirm after.
                Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();

                // Scene ids are passed as strings, such as "2" or "20"; they are the same five ids
                // setupSceneViews uses to build its per-scene count keys. All counts are reset
                // first, then all times.
                PrefStore.resetSceneScreenAdCount(String.valueOf(2));
                PrefStore.resetSceneScreenAdCount(String.valueOf(4));
                PrefStore.resetSceneScreenAdCount(String.valueOf(6));
                PrefStore.resetSceneScreenAdCount(String.valueOf(5));
                PrefStore.resetSceneScreenAdCount(String.valueOf(20));

                PrefStore.resetSceneScreenAdTime(String.valueOf(2));
                PrefStore.resetSceneScreenAdTime(String.valueOf(4));
                PrefStore.resetSceneScreenAdTime(String.valueOf(6));
                PrefStore.resetSceneScreenAdTime(String.valueOf(5));
                PrefStore.resetSceneScreenAdTime(String.valueOf(20));
            }
        });

        findViewById(R.id.risk_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The risk level is always set to 0; this screen has no field for choosing another
                // value.
                PrefStore.setRiskLevel(0);

                Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });


        findViewById(R.id.remove_af_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the fixed channel value "Organic" through setNormalChannelUser.
                PrefStore.setNormalChannelUser("Organic");

                Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.leave_count_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same parse rule as the day count: empty or non-numeric text stores nothing and
                // shows no toast.
                try {
                    // Zero and negative counts pass the parse and are stored unchanged.
                    int count = Integer.parseInt(((EditText)findViewById(R.id.leave_count_et)).getText().toString());
                    PrefStore.setLeaveCount(count);
                } catch (NumberFormatException e) {
                    return;
                }

                Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });


        findViewById(R.id.remove_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen only ever writes false for the remove-ad permission.
                PrefStore.setRemoveAdPermission(false);

                Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });


        findViewById(R.id.first_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only true is written for this flag from this screen.
                PrefStore.setCloseAdFirst(true);

                Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btn_create_order_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assignment goes only into the static field, not into PrefStore or MMKV, and
                // is seen by any code that reads ServerKeys.defaultKey afterward.
                ServerKeys.defaultKey = "123";

                Toast.makeText(ScreenAdActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });

        // Called last, after setContentView, so the scene views it looks up exist.
        setupSceneViews();
    }

    /**
     * Each row pairs a label set in code with a scene id: NO_FOLLOW_ME 2, ME_NO_FOLLOW 4,
     * LOST_FOLLOW 6, LOST_FANS 5, DELETED_COMMENTS_LIKES 20; the ids match those cleared by the
     * reset button.
     */
    private void setupSceneViews() {
        TextView sceneType1 = findViewById(R.id.scene_type_1);
        sceneType1.setText("NO_FOLLOW_ME");

        findViewById(R.id.scene_reset_1_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = ((EditText)findViewById(R.id.scene_time_1)).getText().toString();

                // The key is the scene id followed by the suffix, e.g. "2SCENE_SCREEN_AD_COUNT".
                // The field is named scene_time_1, but its number goes under the COUNT key. Empty
                // or non-numeric text is ignored, and this button shows no toast.
                try {
                    MMKVManager.getInstance().put(String.valueOf(2) + "SCENE_SCREEN_AD_COUNT", Integer.parseInt(count));
                } catch (NumberFormatException ignored) {
                }
            }
        });



        TextView sceneType2 = findViewById(R.id.scene_type_2);
        sceneType2.setText("ME_NO_FOLLOW");

        findViewById(R.id.scene_reset_2_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = ((EditText)findViewById(R.id.scene_time_2)).getText().toString();

                try {
                    // Same pattern for scene 4: typing "3" stores 3 under
                    // "4SCENE_SCREEN_AD_COUNT".
                    MMKVManager.getInstance().put(String.valueOf(4) + "SCENE_SCREEN_AD_COUNT", Integer.parseInt(count));
                } catch (NumberFormatException ignored) {
                }
            }
        });


        TextView sceneType3 = findViewById(R.id.scene_type_3);
        sceneType3.setText("LOST_FOLLOW");

        findViewById(R.id.scene_reset_3_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = ((EditText)findViewById(R.id.scene_time_3)).getText().toString();

                try {
                    // Scene 6 row: the value goes under "6SCENE_SCREEN_AD_COUNT".
                    MMKVManager.getInstance().put(String.valueOf(6) + "SCENE_SCREEN_AD_COUNT", Integer.parseInt(count));
                } catch (NumberFormatException ignored) {
                }
            }
        });


        TextView sceneType4 = findViewById(R.id.scene_type_4);
        sceneType4.setText("LOST_FANS");

        findViewById(R.id.scene_reset_4_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = ((EditText)findViewById(R.id.scene_time_4)).getText().toString();

                try {
                    // Scene 5 row, although it is the fourth on screen: the key is
                    // "5SCENE_SCREEN_AD_COUNT".
                    MMKVManager.getInstance().put(String.valueOf(5) + "SCENE_SCREEN_AD_COUNT", Integer.parseInt(count));
                } catch (NumberFormatException ignored) {
                }
            }
        });


        TextView sceneType5 = findViewById(R.id.scene_type_5);
        sceneType5.setText("DELETED_COMMENTS_LIKES");

        findViewById(R.id.scene_reset_5_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = ((EditText)findViewById(R.id.scene_time_5)).getText().toString();

                try {
                    // Scene 20 row: the key is "20SCENE_SCREEN_AD_COUNT".
                    MMKVManager.getInstance().put(String.valueOf(20) + "SCENE_SCREEN_AD_COUNT", Integer.parseInt(count));
                } catch (NumberFormatException ignored) {
                }
            }
        });

    }
}
