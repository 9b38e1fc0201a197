/*
 * Lets the user pick a piece color and a board size, then builds a fresh board and KonoState and
 * opens BoardViewActivity with that state. On creation it reads the intent: a "new_game|<toss
 * type>" message marks the caller as main and runs a dice toss that decides who moves first and,
 * when the computer wins, which color each side gets; otherwise a serialized KonoState is read
 * from the intent and the caller is marked as results. The caller controls both navigation and
 * scoring: back or up from main returns directly, while from results it first shows the tournament
 * scores. A new state either starts from zero or carries over the previous scores and round
 * number.
 */
package com.galnorio.kono;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;

import static android.provider.AlarmClock.EXTRA_MESSAGE;

public class SettingsActivity
        extends AppCompatActivity{

    //Variables-------------------------------------------------------------------------------------------------------------------------------------------
    String m_caller;
    /**
     * Set by the toss result and used only when the caller is main; the "Human" default applies if
     * no toss runs.
     */
    String m_nextPlayer;
    /**
     * For the results caller this holds the incoming state until setUpNewKonoRound replaces it
     * with the next round's state.
     */
    KonoState m_konoState;
    //----------------------------------------------------------------------------------------------------------------------------------------------------

    //Overrides-------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Handle the home (up) button
        int id = item.getItemId();
        if (id == android.R.id.home){
            // From results the quit dialog is shown and the event is consumed here; from main the
            // activity is left at once and the event still falls through to super.
            if (!m_caller.equals("main")){
                promptUser();
                return true;
            }
            backToMain();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (m_caller.equals("main")){
            backToMain();
        }else{
            promptUser();
        }
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------

    //Connectors------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * This is called from the activity_settings.xml on button click
     */
    public void startNewRound(View v){
        // Each value is the checked button's label, or "none" when its group has no selection.
        String color = getRadioButtonText(R.id.radioGroup_color);
        String boardSize = getRadioButtonText(R.id.radioGroup_boardSize);

        // Nothing is built until both groups have a selection; the snack message keeps the user on
        // this screen.
        if (color.equals("none") || boardSize.equals("none")){
            SystemFeedback.snackMessageAction(findViewById(R.id.layout_settings), "Please select a color and a board size", "Got It!");
        }else {
            setUpNewKonoRound(color, boardSize);
        }
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------

    //Lifecyle--------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must run after setContentView, because the toss path looks up views from this layout.
        class_Initializer(getIntent());
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------

    //Privates--------------------------------------------------------------------------------------------------------------------------------------------
    private void backToMain(){
        Intent startNewGame = new Intent(SettingsActivity.this, MainActivity.class);
        startNewGame.putExtra(EXTRA_MESSAGE, "back_home");
        startActivity(startNewGame);
        // Android applies this slide animation only when it is called right after startActivity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    private void goToBoardView(){
        /**
         * Jump directly to the Board View Activity
         * Pass the kono state along
         */
        Intent boardActivity = new Intent(SettingsActivity.this, BoardViewActivity.class);
        // The state travels as a Serializable extra, the same key that class_Initializer reads
        // back on the results path.
        boardActivity.putExtra("konoState", m_konoState);
        startActivity(boardActivity);
    }



    private void setUpNewKonoRound(String i_playerChoice, String i_boardSizeString){
        String playersColor, cpusColor;
        int boardSize;

        // Extract the size from the i_boardSize
        boardSize = determineBoardSize(i_boardSizeString);

        // Create a new board
        Board board = new Board(boardSize);
        // Board size comes from determineBoardSize, so an unrecognised label yields a 5 x 5 board.
        board.buildNewBoard();

        // Player pieces
        if (i_playerChoice.equals("Black")){
            // Any label other than "Black" gives the user white, including the white button's own
            // label.
            playersColor = "B"; cpusColor = "W";
        }else{
            playersColor = "W"; cpusColor = "B";
        }


        // Create a new konoState variable
        if (m_caller.equals("main")) {
            // A new tournament: every count starts at zero, the round number is 1, and the next
            // player is whoever won the toss.
            m_konoState = new KonoState(0, 0, 0, 0, playersColor, cpusColor, 1, m_nextPlayer,
                    board.getM_boardSize(), board.getM_Kboard(), false);
        }else{
            // A following round keeps the previous tournament scores and next player, resets the
            // next two counts to zero, and increments the round number, e.g. round 2 becomes 3.
            m_konoState = new KonoState(m_konoState.getM_scoreUser() ,
                    m_konoState.getM_scoreCpu(), 0, 0, playersColor, cpusColor,
                    m_konoState.getM_roundNumber() + 1, m_konoState.getM_nextPlayer(),
                    board.getM_boardSize(), board.getM_Kboard(), false);
        }

        goToBoardView();
    }



    private String getRadioButtonText(int i_radioGroup){
        RadioGroup radioGroup = (RadioGroup) findViewById(i_radioGroup);
        int selectedId = radioGroup.getCheckedRadioButtonId();
        // With nothing checked the id is -1, findViewById gives null, indexOfChild gives -1 and
        // getChildAt(-1) gives null, so getText below throws and "none" is returned.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(radioGroup.indexOfChild(radioGroup.findViewById(selectedId)));
        String text = "none";
        try{
            text = radioButton.getText().toString();
        }catch (Exception e){
            // Do nothing
        }
        return text;
    }



    private int determineBoardSize(String i_boardSizeString){
        // Any label other than "7 x 7" or "9 x 9", such as "none", leaves the default of 5.
        int boardSize = 5;
        switch (i_boardSizeString){
            case "7 x 7":
                boardSize = 7;
                break;
            case "9 x 9":
                boardSize = 9;
                break;
            default:
                break;
        }
        return boardSize;
    }



    private void cpuChoosesPiece(String i_message){
        // KAI randomly picks a color for the user
        String ia = "KAI";
        String human = "you";
        String userColor;
        String kaiColor;

        // nextInt(2) + 1 yields 1 or 2, an even coin flip.
        int diceActive = new Random().nextInt(2) + 1;

        RadioButton rbWhite = (RadioButton) findViewById(R.id.radioButton_white);
        RadioButton rbBlack = (RadioButton) findViewById(R.id.radioButton_black);

        if(diceActive == 1) {
            // Checking the button is what startNewRound later reads as the user's color; hiding
            // the group below keeps the user from changing it.
            rbWhite.setChecked(true);
            userColor = "Light Blue";
            kaiColor = "Black";
        }else{
            rbBlack.setChecked(true);
            userColor = "Black";
            kaiColor = "Light Blue";
        }

            TextView label = (TextView) findViewById(R.id.settings_TV_KaiWon);

            // The caller's reason text comes first, e.g. the lost-toss sentence, followed by the
            // colors KAI assigned.
            label.setText(String.format(Locale.getDefault(), "%s", i_message +
                    ia + " chose " + kaiColor + ". So " +
                    human + " are " + userColor + ". KAI also gets to make the first move."));
            label.setVisibility(View.VISIBLE);


        // For the user, hide the radio group
        findViewById(R.id.radioGroup_color).setVisibility(View.INVISIBLE);

    }



    private void promptUser(){
        // The two lines after the scores are elements 0 and 1 of the array winLooseMessage returns
        // for "t". Keep Playing has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Tournament Results")
                .setMessage("So you decided to quit the tournament!\n\n"
                        + "Your score is: " + Integer.toString(m_konoState.getM_scoreUser()) + "\n"
                        + "KAI's score is: " + Integer.toString(m_konoState.getM_scoreCpu()) + "\n\n"
                        + m_konoState.winLooseMessage(m_konoState.getM_scoreUser(), m_konoState.getM_scoreCpu(), "t")[0]
                        + "\n" + m_konoState.winLooseMessage(m_konoState.getM_scoreUser(), m_konoState.getM_scoreCpu(), "t")[1])
                .setNegativeButton("Keep Playing", null)
                .setPositiveButton("Continue to Main", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backToMain();
                    }
                })
                .create()
                .show();
    }



    private void tossUpResult(String i_tossUpType){

        // Throw again until there is no tie
        int human;
        int cpu;

        // The first throw uses the requested toss type; every rethrow after a tie is random, so a
        // dice file that always ties cannot loop forever. For example, a file giving 7 and 7 leads
        // to random throws until they differ.
        do {
            human = tossUpGenerate(i_tossUpType);
            cpu = tossUpGenerate(i_tossUpType);
            // A dice file can tie every time (a single roll does), so a tie is thrown again at random.
            i_tossUpType = "tossUp_random";
        } while (human == cpu);

        displayTossUpResult(human, cpu);

    }



    private int tossUpGenerate(String i_tossUpType){
        try {
            switch (i_tossUpType) {
                // Only "tossUp_fromFile" reads from the file; any other type, or any exception
                // while reading, falls through to the random throw below.
                case "tossUp_fromFile":
                    String diceRollFileName = "DiceSetResults.txt";
                    FileHandler file = new FileHandler();
                    return file.getDiceResultFromFile(diceRollFileName);
                default:
                    break;
            }
        }catch (Exception e){
            // After the warning, execution continues to the random throw, so a result is still
            // returned.
            SystemFeedback.setM_feedback("Warning: The " + "DiceSetResults.txt" + " could not be accessed.");
        }

        Random dice = new Random();
        // The sum of two six-sided dice, from 2 to 12.
        int n1 = dice.nextInt(6) + 1;
        n1 += dice.nextInt(6) + 1;

        return n1;
    }



    private void displayTossUpResult(int i_human, int i_cpu){
        String result;
        // Label
        TextView tossUp = (TextView) findViewById(R.id.label_tossUp);

        // Ties never arrive here, because tossUpResult throws again until the values differ.
        if (i_human > i_cpu){
            result = "\n\nCongratulations! You win.\nYou get to choose the piece colors and play first.";
            m_nextPlayer = "Human";
        }else{
            result = "\n\nSorry, You loose.";
            // When the user loses, KAI also picks the colors and hides the color choice.
            cpuChoosesPiece("Since you lost the Virtual dice toss up.  ");
            m_nextPlayer = "Computer";
        }

        tossUp.setText(String.format(Locale.getDefault(), "%s", "Virtual dice thrown\n\n" +
                "You got: " + Integer.toString(i_human) + "\n" +
                "KAI got: " + Integer.toString(i_cpu) + result));

        tossUp.setVisibility(View.VISIBLE);
    }



    private void class_Initializer(Intent i_intent){

        m_konoState = new KonoState();
        // Kept only if no toss runs; the toss result overwrites it.
        m_nextPlayer = "Human";

        try{
            // Called from main for a new game; otherwise the kono state comes with the intent
            String[] message = i_intent.getStringExtra(EXTRA_MESSAGE).split("\\|");
            if (message[0].equals("new_game")){
                m_caller = "main";
                // The toss type follows the "|"
                tossUpResult(message[1]);
            }
        }catch (Exception e){
            m_caller = "results";
            // This is the same "konoState" key that goToBoardView writes the state under.
            m_konoState = (KonoState) i_intent.getSerializableExtra("konoState");
        }
    }
    //---------------------------------------------------------------------------------------------------------------------------------------------------
}
