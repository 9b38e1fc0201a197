/*
 * Reads the finished round's KonoState from the launching intent and fills the score labels, the
 * headline and the verdict from winLooseMessage. It hands that same state on to the board for
 * review, or to SettingsActivity for the next round. Up, back and the quit button all lead to one
 * confirmation dialog. That dialog's positive button returns to MainActivity, and its negative
 * button only closes it.
 */
package com.galnorio.kono;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import static android.provider.AlarmClock.EXTRA_MESSAGE;

/**
 * Shows the scores of the round that just ended and the tournament so far. From here the user
 * reviews the board, plays another round or quits the tournament.
 */
public class ResultsActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and shared by every button handler; it is the object passed onward, so
     * the review flag set in reviewBoard travels with it.
     */
    private KonoState m_konoState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        // The intent must carry a KonoState under "konoState"; without it the cast yields null and
        // the next line throws.
        m_konoState = (KonoState) getIntent().getSerializableExtra("konoState");

        // Round scores go in with the "r" flag, while quitTournament passes the totals with "t";
        // element 0 becomes the headline and element 1 the verdict.
        String[] message = m_konoState.winLooseMessage(
                m_konoState.getM_scoreRoundUser(), m_konoState.getM_scoreRoundCpu(), "r");

        setLabel(R.id.results_roundNum, m_konoState.getM_roundNumber());
        setLabel(R.id.results_youRscore, m_konoState.getM_scoreRoundUser());
        setLabel(R.id.results_aiRscore, m_konoState.getM_scoreRoundCpu());
        setLabel(R.id.results_youTscore, m_konoState.getM_scoreUser());
        setLabel(R.id.results_aiTscore, m_konoState.getM_scoreCpu());
        setLabel(R.id.results_headline, message[0]);
        setLabel(R.id.results_verdict, message[1]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up and back both open the same dialog instead of finishing, so leaving this screen
            // by either always asks first.
            quitTournament(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        quitTournament(null);
    }

    /**
     * These three are called from activity_results.xml on button click
     */
    public void reviewBoard(View view) {
        m_konoState.setIsM_reviewMode(true);
        Intent boardIntent = new Intent(this, BoardViewActivity.class);
        boardIntent.putExtra("konoState", m_konoState);
        startActivity(boardIntent);
    }

    public void playAnotherRound(View view) {
        // Without a caller message SettingsActivity continues the tournament with this state.
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.putExtra("konoState", m_konoState);
        startActivity(settingsIntent);
    }

    public void quitTournament(View view) {
        int user = m_konoState.getM_scoreUser();
        int cpu = m_konoState.getM_scoreCpu();
        String[] message = m_konoState.winLooseMessage(user, cpu, "t");

        // "Keep Playing" has no listener, so it only dismisses the dialog and the results screen
        // stays shown.
        new AlertDialog.Builder(this)
                .setTitle("Tournament Results")
                .setMessage("Your score is: " + user + "\n" + "KAI's score is: " + cpu + "\n\n"
                        + message[0] + "\n" + message[1])
                .setNegativeButton("Keep Playing", null)
                .setPositiveButton("Back to Main", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent mainIntent = new Intent(ResultsActivity.this, MainActivity.class);
                        mainIntent.putExtra(EXTRA_MESSAGE, "back_home");
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                })
                .create()
                .show();
    }

    /**
     * String.valueOf turns the int scores and the message strings alike into label text.
     */
    private void setLabel(int id, Object value) {
        ((TextView) findViewById(id)).setText(String.valueOf(value));
    }
}
