/*
 * Opens the app's first screen and routes its buttons. Both new-game buttons open SettingsActivity
 * with a caller tag and a toss type packed into one message. The load button opens LoadSavedGame
 * with no extras.
 */
package com.galnorio.kono;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import static android.provider.AlarmClock.EXTRA_MESSAGE;

/**
 * The launcher: starts a new game, with a random or a file dice toss, or loads a saved one.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * This is called from activity_main.xml by both new game buttons
     */
    public void newGame(View view) {
        // Only the from-file button picks the file toss; any other view that calls this method
        // gets the random toss.
        String tossUpType = (view.getId() == R.id.button_newGameFromFile) ? "tossUp_fromFile" : "tossUp_random";
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        // SettingsActivity reads the caller before the "|" and the toss type after it.
        settingsIntent.putExtra(EXTRA_MESSAGE, "new_game|" + tossUpType);
        startActivity(settingsIntent);
    }

    public void loadSavedGame(View view) {
        startActivity(new Intent(this, LoadSavedGame.class));
    }
}
