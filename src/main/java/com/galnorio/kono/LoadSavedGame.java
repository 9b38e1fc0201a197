/*
 * Screen that loads a saved game. The file name field starts with the default save name, and one
 * button reads and parses that file through FileHandler and shows the rebuilt text. A second
 * button opens BoardViewActivity with the parsed KonoState. Between those two clicks the parsed
 * state is held in m_konoState, which stays null when parsing fails. The home button returns to
 * MainActivity.
 */
package com.galnorio.kono;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import static android.provider.AlarmClock.EXTRA_MESSAGE;

public class LoadSavedGame extends AppCompatActivity {

    /**
     * Null until getFileContents parses a file; playSavedGame checks it.
     */
    private KonoState m_konoState;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Execution still falls through to the superclass call below.
            backToMain();
        }

        return super.onOptionsItemSelected(item);
    }

    public void getFileContents(View view) {
        // A fresh handler has no state, so getM_kState returns null unless extraction succeeds.
        FileHandler fileHandler = new FileHandler();
        TextView fileName = (TextView) findViewById(R.id.loadGame_fileName);
        TextView fileContents = (TextView) findViewById(R.id.loadGame_fileContents);
        fileContents.setText(fileHandler.extractGameFromFile(fileName.getText().toString()));
        // The contents, label and play button are revealed even when the text is an error message.
        setLoadContentsVisibility(View.VISIBLE);
        m_konoState = fileHandler.getM_kState();
    }

    public void playSavedGame(View view) {
        if (m_konoState != null) {
            Intent intent = new Intent(this, BoardViewActivity.class);
            intent.putExtra("konoState", m_konoState);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "File contents do not represent a saved Kono Game\n" +
                            "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_saved_game);
        initFields();
    }

    private void backToMain() {
        Intent backHome = new Intent(this, MainActivity.class);
        // Tells MainActivity that the user came back from this screen.
        backHome.putExtra(EXTRA_MESSAGE, "back_home");
        startActivity(backHome);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setLoadContentsVisibility(int visibility) {
        TextView fileContents = (TextView) findViewById(R.id.loadGame_fileContents);
        fileContents.setVisibility(visibility);

        TextView label = (TextView) findViewById(R.id.label_loadFileContents);
        label.setVisibility(visibility);

        Button button = (Button) findViewById(R.id.button_playSavedGame);
        button.setVisibility(visibility);
    }

    private void initFields() {
        m_konoState = null;
        // These views stay hidden until a file has been read.
        setLoadContentsVisibility(View.INVISIBLE);

        TextView fileContentsName = (TextView) findViewById(R.id.loadGame_fileName);
        fileContentsName.setText(FileHandler.getKonoFileName());
        TextView fileContents = (TextView) findViewById(R.id.loadGame_fileContents);
        // Removing the key listener and focus makes the contents view read-only.
        fileContents.setKeyListener(null);
        fileContents.setFocusable(false);
        fileContents.setCursorVisible(false);
    }
}
