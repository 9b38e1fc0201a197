package com.galnorio.kono;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import static android.provider.AlarmClock.EXTRA_MESSAGE;

public class BoardViewActivity extends AppCompatActivity {

    PlayerHuman m_userPlayer;
    PlayerCPU m_cpuPlayer;
    Board      m_konoBoard;
    Round      m_konoRound;
    KonoState  m_konoCurrent;
    private Handler myHandler ;
    private int m_boardButtonSize;

    private final KonoState buildKonoState(){

        int userScore = m_userPlayer.calculateRoundScore(m_konoBoard) +
                        m_userPlayer.getM_extraPoints();

        int cpuScore = m_cpuPlayer.calculateRoundScore(m_konoBoard) +
                       m_cpuPlayer.getM_extraPoints();

        m_userPlayer.setM_roundScore(userScore);
        m_cpuPlayer.setM_roundScore(cpuScore);

        int margin = Math.abs(userScore - cpuScore);
        String nextPlayer;

        if ( userScore > cpuScore ){
            nextPlayer = "Human";
            m_userPlayer.setM_tournamentScore(margin);
        }else if (userScore < cpuScore ){
            nextPlayer = "Computer";
            m_cpuPlayer.setM_tournamentScore(margin);
        } else {
            nextPlayer = "Human";
        }

        m_konoRound.setM_nextPlayer(nextPlayer);

        return new KonoState(
                m_userPlayer.getM_tournamentScore(),
                m_cpuPlayer.getM_tournamentScore(),
                userScore,
                cpuScore,
                m_userPlayer.getM_pieceColor(),
                m_cpuPlayer.getM_pieceColor(),
                m_konoRound.getM_roundNumber(),
                nextPlayer,
                m_konoBoard.getM_boardSize(),
                m_konoBoard.getM_Kboard(),
                false
                );
    }

    private void saveGame(){

        KonoState state = new KonoState(
                m_userPlayer.getM_tournamentScore(),
                m_cpuPlayer.getM_tournamentScore(),
                0,
                0,
                m_userPlayer.getM_pieceColor(),
                m_cpuPlayer.getM_pieceColor(),
                m_konoRound.getM_roundNumber(),
                m_konoRound.getM_nextPlayer(),
                m_konoBoard.getM_boardSize(),
                m_konoBoard.getM_Kboard(),
                false
        );

        FileHandler fl = new FileHandler(state);
        fl.saveGameIntoFile();
        backToMain();
    }

    private void backToMain(){
        Intent intent_main = new Intent(this, MainActivity.class);
        intent_main.putExtra(EXTRA_MESSAGE, "back_home");
        startActivity(intent_main);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    private void updateRound(){
        TextView labelRound = (TextView) findViewById(R.id.label_roundNum);
        labelRound.setText(String.format(Locale.getDefault(),
                "%d",
                m_konoRound.getM_roundNumber()));

        TextView labelYouRScore = (TextView) findViewById(R.id.label_youRscore);
        labelYouRScore.setText(String.format(Locale.getDefault(),
                "%d",
                m_userPlayer.getM_extraPoints()));

        TextView labelYouTScore = (TextView) findViewById(R.id.label_youTscore);
        labelYouTScore.setText(String.format(Locale.getDefault(),
                "%d",
                m_userPlayer.getM_tournamentScore()));

        TextView labelAiRScore = (TextView) findViewById(R.id.label_aiRscore);
        labelAiRScore.setText(String.format(Locale.getDefault(),
                "%d",
                m_cpuPlayer.getM_extraPoints()));

        TextView labelAiTScore = (TextView) findViewById(R.id.label_aiTscore);
        labelAiTScore.setText(String.format(Locale.getDefault(),
                "%d",
                m_cpuPlayer.getM_tournamentScore()));
    }

    /*
     * Read the state of the board provided by Board class and assign it to every individual board-button.
     * Any button outside the board size (board smaller than 9x9) stays hidden.
     */
    private void setUpBoard(){
        // Set AI and You buttons
        updatePlayersButtons();

        // Set all board buttons to hidden and then show only the ones needed
        hideAllBoardButtons();
        showPlayBoardButtons();

        // Set up Board pieces on board.
        centerBoard();
        updateBoard();
        updateFeedback();
        updateRound();
    }

    private void updateBoard(){

        // Reads the board from the board class
        String[][] boardArray = m_konoBoard.getM_Kboard();

        // Applies the content fo the m_Kboard reference value to each button one by one.
        for (int currentRow = 0; currentRow < m_konoBoard.getM_boardSize(); currentRow++ ){
            for (int currentCol = 0; currentCol < m_konoBoard.getM_boardSize(); currentCol++){
                setButtonBackground(Integer.toString(currentRow)+Integer.toString(currentCol),
                        boardArray[currentRow][currentCol]
                );
            }
        }
    }


    // Centers the board on screen by setting the margins of the first column and first row
    private void centerBoard(){

        int boardSize = m_konoBoard.getM_boardSize();

        // Get the size of the display
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // Calculate the total board size,
        int boardWidth  = boardSize * m_boardButtonSize + (boardSize - 1) * (int) convertDpToPixel(4);
        int boardMargin = Math.abs(screenWidth - boardWidth  ) / 2;
        int topMargin   = ( screenHeight - boardWidth - (int) convertDpToPixel(100) ) / 2;

        // Adds the necessary left and top margins for centering the board
        for (int row = 0; row < boardSize; row++ ){
            changeMargin(Integer.toString(row) + "0", boardMargin, "left");
            changeMargin("0" + Integer.toString(row), topMargin, "top");
        }
    }


    private void changeMargin(String buttonName, int margin, String direction){
        // Identifies the button passed by argument and sets the margin on the given side
        String msg = "button_" + buttonName;
        Resources res = getResources();
        Button button = (Button) findViewById(res.getIdentifier(msg, "id", getPackageName()));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)button.getLayoutParams();

        int left_margin   = (direction.equals("left"))   ? margin : params.leftMargin;
        int top_margin    = (direction.equals("top"))    ? margin : params.topMargin;
        int right_margin  = (direction.equals("right"))  ? margin : params.rightMargin;
        int bottom_margin = (direction.equals("bottom")) ? margin : params.bottomMargin;

        params.setMargins(left_margin, top_margin, right_margin, bottom_margin);
        button.setLayoutParams(params);
    }

    private void hideAllBoardButtons(){

        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                String buttonId = "button_" + row + col;
                Resources res = getResources();
                Button boardButton = (Button) findViewById(res.getIdentifier(buttonId, "id", getPackageName()));

                // Hide the button
                boardButton.setVisibility(View.GONE);
            }
        }
    }

    private void showPlayBoardButtons(){

        int boardSize = m_konoBoard.getM_boardSize();

        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                String buttonId = "button_" + row + col;
                Resources res = getResources();
                Button boardButton = (Button) findViewById(res.getIdentifier(buttonId, "id", getPackageName()));

                // Show the button
                boardButton.setVisibility(View.VISIBLE);
                boardButton.setTag(Integer.toString(row) + Integer.toString(col));
                resizeButton(boardButton);
            }
        }
    }


    private void setM_boardButtonSize(){
        // Default button size, used for boards other than 7x7 and 9x9
        m_boardButtonSize = (int) convertDpToPixel(45);

        // Modifies the size
        switch( m_konoBoard.getM_boardSize() ){
            case 9:
                m_boardButtonSize = (int) convertDpToPixel(34);
                break;
            case 7:
                m_boardButtonSize = (int) convertDpToPixel(40);
                break;
            default:
                break;
        }
    }

    private void setButtonBackground(String buttonName, String piece){

        String msg = "button_" + buttonName;
        Resources res = getResources();
        Button button = (Button) findViewById(res.getIdentifier(msg, "id", getPackageName()));

        switch(piece){
            case "WW":
                button.setBackgroundResource(R.drawable.white_piece_queen_button);
                break;

            case "W":
                button.setBackgroundResource(R.drawable.white_piece_button);
                break;

            case "BB":
                button.setBackgroundResource(R.drawable.black_piece_queen_button);
                break;

            case "B":
                button.setBackgroundResource(R.drawable.black_piece_button);
                break;

            default:
                button.setBackgroundResource(R.drawable.no_piece_button);
                break;
        }
    }

    private void resizeButton(Button button){
        // Sets the default size for all play buttons
        ConstraintLayout.LayoutParams buttonSize = (ConstraintLayout.LayoutParams)button.getLayoutParams();
        buttonSize.width = m_boardButtonSize;
        buttonSize.height = m_boardButtonSize;
        button.setLayoutParams(buttonSize);
    }

    private void updatePlayersButtons(){

        Button aiButton  = (Button) findViewById(R.id.button_ai);
        Button youButton = (Button) findViewById(R.id.button_you);

        if ( m_userPlayer.getM_pieceColor().equals("W") ){
            youButton.setBackgroundResource(R.drawable.white_piece_button);
            aiButton.setBackgroundResource(R.drawable.black_piece_button);
        }else{
            aiButton.setBackgroundResource(R.drawable.white_piece_button);
            youButton.setBackgroundResource(R.drawable.black_piece_button);
        }
    }

    // Extract value from string and highlight that position in the board.
    private void updateHalosHints(){

        // Gets the latest set of possibleMoves
        ArrayList<String> highArray = m_konoBoard.getM_highlightedArray();

        // Ask if array contains values
        if (!highArray.isEmpty()) {

            // Loop and process the highlighted buttons
            for (String moveString : highArray) {
                int row = Character.getNumericValue(moveString.charAt(0));
                int col = Character.getNumericValue(moveString.charAt(1));
                String pieceColor = m_konoBoard.getSingleContent(row, col);
                haloButton(moveString, pieceColor);
            }
        }

        // Reset the highlighted array value in m_konoBoard
        m_konoBoard.setM_highlightedArray(null);
    }

    /*
     * Highlights the indicated board button according to the piece on it.
     */
    private void haloButton(String buttonName, String pieceColor){

        String msg = "button_" + buttonName;
        Resources res = getResources();
        Button button = (Button) findViewById(res.getIdentifier(msg, "id", getPackageName()));

        switch(pieceColor){
            case "WW":
                button.setBackgroundResource(R.drawable.white_piece_queen_halo_button);
                break;
            case "W":
                button.setBackgroundResource(R.drawable.white_piece_halo_button);
                break;
            case "BB":
                button.setBackgroundResource(R.drawable.black_piece_queen_halo_button);
                break;
            case "B":
                button.setBackgroundResource(R.drawable.black_piece_halo_button);
                break;
            default:
                button.setBackgroundResource(R.drawable.no_piece_hint_button);
                break;
        }
    }

    private float convertDpToPixel(float dp){
        Resources resources = Resources.getSystem();
        float px = Math.round( dp * ( resources.getDisplayMetrics().densityDpi / 160.0f ) );
        return px;
    }

    private void updateFeedback(){
        EditText feedback_EditText = (EditText) findViewById(R.id.editText_feedback);

        if ( SystemFeedback.getM_feedback() != null ){
            feedback_EditText.setText(SystemFeedback.getM_feedback());
            feedback_EditText.setSelection(feedback_EditText.getText().length());
        }
    }

    // Asks the CPU player for a suggested move and highlights it on the board
    private void userAskCpuForHelp(){

        try {
            // Provides CpuPlayer with all these arguments
            m_cpuPlayer.userHelp(
                    m_konoBoard,
                    m_userPlayer.getM_pieceColor(),
                    m_userPlayer.getM_goalOrientation(),
                    m_userPlayer.getM_goalLocationsScoreUser()
            );

            // CpuPlayer knows what is the move to suggest.
            processSuggestion();

            updateBoard();
            updateHalosHints();
            updateFeedback();

            // The CpuPlayer assigns a message to string variable m_messageToUser
            // Since the class in charge of showing the message to the user is this one, the class
            // fetches the message and shows it in a toast
            messageInToast(m_cpuPlayer.getM_messageToUser());
        }catch ( Exception e ){
            noHelpAvailable();
        }
    }

    private void messageInToast(String message){

        Context context = getApplicationContext();
        CharSequence text = message;
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    private boolean isBoardInReviewMode(){

        if ( m_konoBoard.getIsM_reviewMode() ){
            SystemFeedback.setM_feedback("The round already ended");
            updateFeedback();
            messageInToast("The round already ended");
        }
        return m_konoBoard.getIsM_reviewMode();
    }

    // CpuPlayer knows what is the move to suggest. Convert that into an arraylist with to positions:
    // origin and destination
    private void processSuggestion(){

        ArrayList<String> helpPlay = new ArrayList<String>();
        AIPossibleMoves cpuMove = m_cpuPlayer.getM_bestMove();

        helpPlay.add(Integer.toString(cpuMove.getM_rowOrigin()) +
                     Integer.toString(cpuMove.getM_colOrigin())
                    );

        helpPlay.add(Integer.toString(cpuMove.getM_rowDestination()) +
                Integer.toString(cpuMove.getM_colDestination())
        );

        m_konoBoard.setM_highlightedArray(helpPlay);
    }

    public void playAnotherRound(){

        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.putExtra("konoState", m_konoCurrent);
        startActivity(settingsIntent);
    }

    public void quitTournament(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Tournament Results");
        alert.setMessage( "Your score is: "
                + Integer.toString(m_konoCurrent.getM_scoreUser())
                +"\n"
                + "KAI's score is: "
                + Integer.toString(m_konoCurrent.getM_scoreCpu())
                +"\n\n"
                + m_konoCurrent.winLooseMessage(
                m_konoCurrent.getM_scoreUser(),
                m_konoCurrent.getM_scoreCpu(),
                "t")[0]
                + "\n"
                + m_konoCurrent.winLooseMessage(
                m_konoCurrent.getM_scoreUser(),
                m_konoCurrent.getM_scoreCpu(),
                "t")[1]
        );

        alert.setNegativeButton("Keep Playing", null);
        alert.setPositiveButton("Back to Main", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                backToMain();
            }
        });
        AlertDialog alertRet = alert.create();
        alertRet.show();
    }

    private void userQuitsRound(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Wait!");
        alert.setMessage(
                "Are you sure you want to quit this round? You will loose 5 points if you do."
        );

        alert.setPositiveButton("Back to Game", null);
        alert.setNegativeButton("I am sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                m_userPlayer.setM_extraPoints(-5);
                aPlayerHasWon();
            }
        });
        AlertDialog alertRet = alert.create();
        alertRet.show();
    }

    private void noHelpAvailable(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Sorry!");
        alert.setMessage( "KAI can not think of any move to suggest. You are on your own!" );
        alert.setPositiveButton("Back to Game", null);
        alert.setNegativeButton("Quit Round", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               userQuitsRound();
            }
        });
        AlertDialog alertRet = alert.create();
        alertRet.show();
    }

    private void noCpuMoveAvailable(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setCancelable(false);
        alert.setTitle("Oops!");
        alert.setMessage("KAI does not have a place to move. KAI quits!");
        alert.setNegativeButton("Allow KAI to quit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_cpuPlayer.setM_extraPoints(-5);
                aPlayerHasWon();
            }
        });

        AlertDialog alertRet = alert.create();
        alertRet.show();
    }

    /*
     * This click is shared by all the play buttons from the board
     */
    public void processButtonClicked(View view){

        // Ask if board is still on play mode
        if ( isBoardInReviewMode() ){
            return;
        }

        // If it is not player's turn
        if ( ! m_konoRound.getM_nextPlayer().equals("Human") ){
            SystemFeedback.setM_feedback("It is not your turn to play");
            updateFeedback();
            messageInToast("It is not your turn to play");
            return;
        }

        // Extract button position in the board from the button reference
        String buttonString = view.getTag().toString();

        // User clicks a board button
        m_userPlayer.processButtonClicked(buttonString, m_konoBoard);

        // Communicates positions for halo-button hint
        m_konoBoard.setM_highlightedArray(m_userPlayer.getM_possibleMoves());

        if ( m_userPlayer.isM_moveSuccessful() ){

            // Ask if not win
            if (
                    m_userPlayer.didIWin(m_konoBoard) ||
                    m_cpuPlayer.countPiecesOnBoard(m_konoBoard) == 0 ||
                    m_cpuPlayer.didIWin(m_konoBoard)
            )
            {
                aPlayerHasWon();
            }else {
                m_konoRound.setM_nextPlayer("Computer");
                cpuCounterMoveAfterUser();
            }
        }

        updateRound();
        updateBoard();
        updateFeedback();
        updateHalosHints();
    }


    public void cpuConterMove(View view){

        // makes one counter move
        try{
            m_cpuPlayer.counterMove(m_konoBoard);

            if (
                    m_cpuPlayer.didIWin(m_konoBoard) ||
                    m_userPlayer.countPiecesOnBoard(m_konoBoard) == 0 ||
                    m_userPlayer.didIWin(m_konoBoard)
            )
            {
                aPlayerHasWon();
            }else {
                m_konoRound.setM_nextPlayer("Human");
            }

            updateRound();
            updateBoard();
            updateFeedback();

        }catch (Exception e){
            noCpuMoveAvailable();
        }
    }

    public void cpuCounterMoveAfterUser(){

        try {
            // makes one counter move
            m_cpuPlayer.counterMove(m_konoBoard);

            // Ask if not win!
            if (
                    m_cpuPlayer.didIWin(m_konoBoard) ||
                    m_userPlayer.countPiecesOnBoard(m_konoBoard) == 0 ||
                    m_userPlayer.didIWin(m_konoBoard)
            ) {
                aPlayerHasWon();
            } else {
                m_konoRound.setM_nextPlayer("Human");
            }

        } catch ( Exception e ){
            noCpuMoveAvailable();
        }
    }

    public void doneReviewing(View view){

        Intent resultsIntent = new Intent(this, ResultsActivity.class);
        resultsIntent.putExtra("konoState", m_konoCurrent);
        startActivity(resultsIntent);
    }

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_view);
        myHandler  = new Handler();

        // Reads the initial class-level requirements before any other method
        // is to be called. A running KonoState contains all information needed
        // by this class in order to work properly
        KonoState currentState;
        Intent intent_board = getIntent();
        currentState = (KonoState) intent_board.getSerializableExtra("konoState");

        // This function inits all the variables, all object-to-object
        // properties assignment, and all general control display manipulation
        class_Initializer(currentState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Delay the view display process until after the layout is loaded
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // This function inits all the view components with the information
                // from the private variables necessary for a proper display
                setUpBoard();

                // If the computer has to move first (and the board is not in review mode),
                // it makes its move and a snackbar tells the user why
                if (
                        m_konoRound.getM_nextPlayer().equals("Computer") &&
                        !m_konoBoard.getIsM_reviewMode()
                ) {

                    cpuCounterMoveAfterUser();
                    updateRound();
                    updateBoard();
                    updateFeedback();

                    // Shows info-Snack
                    SystemFeedback.snackMessageAction(
                            findViewById(R.id.layout_boardView),
                            "Since KAI won the last round, it gets to play first.", //message
                            "Got It!"
                    );
                }
            }
        }, 100);
    }

    private void aPlayerHasWon(){

        Intent intent_results = new Intent(this, ResultsActivity.class);
        intent_results.putExtra("konoState", buildKonoState() );
        startActivity(intent_results);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if ( m_konoBoard.getIsM_reviewMode() ){
            inflater.inflate(R.menu.boardviewmenureview, menu);
        } else {
            inflater.inflate(R.menu.boardviewmenu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_bv_help:
                userAskCpuForHelp();
                break;
            case R.id.menu_bv_play:
                playAnotherRound();
                break;
            case R.id.menu_bv_quitTour:
                quitTournament();
                break;
            case R.id.menu_bv_quit:
                userQuitsRound();
                break;
            case R.id.menu_bv_save:
                saveGame();
                break;
            case android.R.id.home:
                userQuitsRound();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Override back button behavior
    @Override
    public void onBackPressed() {

        if ( m_konoBoard.getIsM_reviewMode() ){
            doneReviewing(findViewById(R.id.button_review));
        }else{
            userQuitsRound();
        }
    }

    private void class_Initializer(KonoState currentState){

        // Init playingBoard (set board size, the content, and the state of the board).
        m_konoBoard = new Board(currentState.getM_konoBoardSize());
        m_konoBoard.setM_Kboard(currentState.getM_konoBoard().clone());
        m_konoBoard.setIsM_reviewMode(currentState.getIsM_reviewMode());

        // Init Round.
        m_konoRound = new Round();
        m_konoRound.setM_roundNumber(currentState.getM_roundNumber());
        m_konoRound.setM_nextPlayer(currentState.getM_nextPlayer());

        // Init PlayerHuman.
        m_userPlayer = new PlayerHuman();
        m_userPlayer.setM_pieceColor(currentState.getM_colorUser());
        m_userPlayer.setM_roundScore(currentState.getM_scoreRoundUser());
        m_userPlayer.setM_tournamentScore(currentState.getM_scoreUser());
        m_userPlayer.setM_GoalLocationsScore(currentState.getM_konoBoardSize());

        String userGoal;
        userGoal = (currentState.getM_colorUser().equals("W")) ? "S" : "N";
        m_userPlayer.setM_goalOrientation(userGoal);

        // Init PlayerCPU.
        m_cpuPlayer = new PlayerCPU();
        m_cpuPlayer.setM_pieceColor(currentState.getM_colorCpu());
        m_cpuPlayer.setM_roundScore(currentState.getM_scoreRoundCpu());
        m_cpuPlayer.setM_tournamentScore(currentState.getM_scoreCpu());
        m_cpuPlayer.setM_GoalLocationsScore(currentState.getM_konoBoardSize());

        // White pieces head south, black pieces head north
        String cpuGoal;
        cpuGoal = (currentState.getM_colorCpu().equals("W")) ? "S" : "N";
        m_cpuPlayer.setM_goalOrientation(cpuGoal);

        // Sets the desired size of the playing board
        // After this method the value m_boardButtonSize should have a specific value
        // that should reflect the desired button size for the board.
        // During game the variable m_boardButtonSize will be used for re-sizing
        // buttons.
        setM_boardButtonSize();

        // Set feedback EditText as Do Not Editable, but can have any value assigned
        // by SystemFeedback Class
        // (keylistener is set to null after doing findViewById and getting a reference to
        // the EditText object). After that the keyListener is no longer attached to the
        // object, which makes it a static TextView not editable
        TextView feedback = (TextView) findViewById(R.id.editText_feedback);
        feedback.setKeyListener(null); //Make it not edit-able but not highlighted neither
        feedback.setFocusable(false);
        feedback.setCursorVisible(false);

        // Show the review button only in review mode
        Button reviewButton  = (Button) findViewById(R.id.button_review);
        if (currentState.getIsM_reviewMode() ){
            reviewButton.setVisibility(View.VISIBLE);
            m_konoCurrent = currentState; //Sets local instance variable. Required later
        }else{
            reviewButton.setVisibility(View.INVISIBLE);
        }
    }

}
