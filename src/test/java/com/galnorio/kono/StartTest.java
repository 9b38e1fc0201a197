/*
 * Runs under Robolectric to check that the package's launcher intent resolves to MainActivity. The
 * main screen shows its button labels, and clicking New Game starts SettingsActivity with a
 * message naming the game mode.
 */
package com.galnorio.kono;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.AlarmClock;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Android starts the manifest's launcher activity, and New Game opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenAndNewGameOpensSettings() {
        // Restricting the intent to this package keeps launchers from other installed apps out of
        // the lookup.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.galnorio.kono");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);

        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("New Game (dice from file)", ((Button) main.findViewById(R.id.button_newGameFromFile)).getText());
        assertEquals("Load Saved Game", ((Button) main.findViewById(R.id.button_loadGame)).getText());
        main.findViewById(R.id.button_newGame).performClick();

        // Robolectric records the started intent instead of opening the settings screen, so the
        // test reads its target and extras from it.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The message holds two fields split by "|": the start mode and how the toss-up is
        // decided.
        assertEquals("new_game|tossUp_random", settings.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }
}
