/*
 * Drives the Kono activities under Robolectric. Each test builds an activity from an intent,
 * clicks views or menu items, and lets the main looper run. It then checks labels, cell drawables,
 * toasts, dialogs and the intent the activity starts next. Positions come in as KonoState objects
 * built from a grid of cell strings, and outcomes are read back from the KonoState carried by the
 * next intent. The helpers address cells by a two-digit row-column string mapped to a button id,
 * and follow every click with idle so posted work runs before the assertions.
 */
package com.galnorio.kono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.AlarmClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The game from the dice toss to the end of a tournament, run through the real activities as a
 * person would tap them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /**
     * Text the feedback box gains when KAI moves; the leading newline separates it from an earlier
     * message, and substring(1) drops it when KAI's move is the first message.
     */
    private static final String KAI_MOVED = "\nKAI is ";
    /**
     * Row-column pairs of black pieces on a fresh 5 x 5 board, in cellsShowing order: 30, 34 and
     * all of row 4; a board still matching this means no black piece has moved.
     */
    private static final String NEW_BOARD_BLACK_CELLS = "30344041424344";

    @Before
    public void clearFeedback() throws Exception {
        // The feedback text is static and would carry one test's messages into the next.
        Field feedback = SystemFeedback.class.getDeclaredField("m_feedback");
        feedback.setAccessible(true);
        feedback.set(null, null);
        // Every test starts with storage mounted; the save test switches it off on purpose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // Random dice toss ------------------------------------------------------------------------
    @Test
    public void randomTossShowsTotalsAndTheWinnerWhoMovesFirstAndKaiPicksTheColours() {
        // Index 0 records a user win, index 1 a KAI win; random tosses repeat, up to 60 times,
        // until both have turned up, so both branches of each check below get exercised.
        boolean[] winnerSeen = new boolean[2];
        for (int i = 0; i < 60 && !(winnerSeen[0] && winnerSeen[1]); i++) {
            SettingsActivity settings = newGameSettings("tossUp_random");
            int[] toss = tossTotals(settings);
            // Only a strictly higher KAI total counts as a KAI win here, so an equal pair would be
            // read as a user win.
            boolean kaiWon = toss[1] > toss[0];
            winnerSeen[kaiWon ? 1 : 0] = true;
            assertTrue(text(settings, R.id.label_tossUp).endsWith(kaiWon ? "Sorry, You loose." : "play first."));
            assertEquals(kaiWon, settings.findViewById(R.id.settings_TV_KaiWon).getVisibility() == View.VISIBLE);
            // When KAI wins, the colour group is hidden and startRound skips picking a colour.
            assertEquals(kaiWon ? View.INVISIBLE : View.VISIBLE, settings.findViewById(R.id.radioGroup_color).getVisibility());
            // The toss winner becomes the first player in the round state sent to the board.
            assertEquals(kaiWon ? "Computer" : "Human", startRound(settings, "5 x 5").getM_nextPlayer());
        }
        assertTrue(winnerSeen[0] && winnerSeen[1]);
    }

    // Dice toss from a file -------------------------------------------------------------------
    @Test
    public void fileTossReadsTotalsFromDiceFileAndFallsBackWhenUnreadable() throws IOException {
        // The dice file is looked up by name in FileHandler's folder; its two lines hold the rolls
        // 1 1 and 6 6, totals 2 and 12.
        File dice = new File(konoDirectory(), "DiceSetResults.txt");
        write(dice, "1 1\n6 6\n");
        boolean[] totalSeen = new boolean[13];
        // Forty reads, expecting both totals 2 and 12 among them; the array has 13 slots so each
        // total is its own index.
        for (int i = 0; i < 40; i++) {
            totalSeen[new FileHandler().getDiceResultFromFile(dice.getName())] = true;
        }
        assertTrue(totalSeen[2] && totalSeen[12]);
        boolean fileTossSeen = false;
        // One file toss need not match the file, so up to 20 are tried until one does: 12 and 2
        // sum to 14 and differ by 10, in either order.
        for (int i = 0; i < 20 && !fileTossSeen; i++) {
            int[] toss = tossTotals(newGameSettings("tossUp_fromFile"));
            assertNotEquals(toss[0], toss[1]);
            fileTossSeen = toss[0] + toss[1] == 14 && Math.abs(toss[0] - toss[1]) == 10;
        }
        assertTrue(fileTossSeen);
        // No feedback means the file was read without a warning.
        assertNull(SystemFeedback.getM_feedback());

        // A single roll ties both throws; the tie is thrown again at random, not forever.
        write(dice, "3 4\n");
        int[] toss = tossTotals(newGameSettings("tossUp_fromFile"));
        assertNotEquals(toss[0], toss[1]);
        assertNull(SystemFeedback.getM_feedback());

        // With the file gone the toss still yields two totals from 2 to 12, and the warning
        // becomes the last feedback line.
        assertTrue(dice.delete());
        toss = tossTotals(newGameSettings("tossUp_fromFile"));
        assertTrue(toss[0] >= 2 && toss[0] <= 12 && toss[1] >= 2 && toss[1] <= 12);
        assertTrue(SystemFeedback.getM_feedback().endsWith("Warning: The DiceSetResults.txt could not be accessed."));
    }

    // Settings: colour and board size ---------------------------------------------------------
    @Test
    public void startOpensBoardOfPickedSizeAndColourOrAsksForBoth() {
        SettingsActivity settings = newGameSettings("tossUp_random");
        // Start with nothing chosen shows a snackbar and starts no activity.
        settings.findViewById(R.id.button_start).performClick();
        idle();
        assertEquals("Please select a color and a board size", text(settings, R.id.snackbar_text));
        assertNull(next(settings));

        // Black is clicked only if the user may choose; otherwise KAI's choice stands, and the
        // assertions read whichever button ended up checked.
        if (settings.findViewById(R.id.radioGroup_color).getVisibility() == View.VISIBLE) {
            settings.findViewById(R.id.radioButton_black).performClick();
        }
        KonoState state = startRound(settings, "7 x 7");
        boolean black = ((RadioButton) settings.findViewById(R.id.radioButton_black)).isChecked();
        assertEquals(black ? "B" : "W", state.getM_colorUser());
        assertEquals(black ? "W" : "B", state.getM_colorCpu());
        assertEquals(7, state.getM_konoBoardSize());

        BoardViewActivity board = start(BoardViewActivity.class, new Intent().putExtra("konoState", state));
        // A 7 x 7 board shows cell 66 and hides cells past column 6, such as 07.
        assertEquals(View.VISIBLE, cell(board, "66").getVisibility());
        assertEquals(View.GONE, cell(board, "07").getVisibility());
        // KAI moves first when it won the toss, so the pieces are counted, not looked up.
        assertEquals(18, cellsShowing(board, 7, R.drawable.white_piece_button).length());
        assertEquals(18, cellsShowing(board, 7, R.drawable.black_piece_button).length());
        // The middle cell of a new 7 x 7 board holds no piece.
        assertEquals(R.drawable.no_piece_button, background(board, "33"));
    }

    // User moves and KAI counters -------------------------------------------------------------
    @Test
    public void userMovesWithHalosAndErrorsThenKaiCounters() {
        // A fresh 5 x 5 board where the user plays white and moves next; white fills row 0 plus
        // cells 10 and 14.
        BoardViewActivity board = board(5, "W", "Human", false, newBoard(5));
        // Cell 40 holds a black piece, so this tap is refused.
        tap(board, "40");
        assertEquals("That is not your piece", feedback(board));

        // Tapping one's own piece selects it: the piece gets a halo, and a reachable empty cell
        // such as 21 gets a hint.
        tap(board, "10");
        assertEquals(R.drawable.white_piece_halo_button, background(board, "10"));
        assertEquals(R.drawable.no_piece_hint_button, background(board, "21"));
        // Cell 32 is two rows and two columns away from 10, so the move is refused and the
        // selection dropped, restoring the plain piece.
        tap(board, "32");
        assertTrue(feedback(board).endsWith("You can only move diagonally one row/column at a time"));
        assertEquals(R.drawable.white_piece_button, background(board, "10"));

        // Black positions are taken before the move so that KAI's reply shows up as a change.
        String black = cellsShowing(board, 5, R.drawable.black_piece_button);
        // Select again, then tap the diagonal neighbour 21; after idle, KAI has answered.
        tap(board, "10");
        tap(board, "21");
        assertEquals(R.drawable.white_piece_button, background(board, "21"));
        assertEquals(R.drawable.no_piece_button, background(board, "10"));
        assertTrue(feedback(board).contains(KAI_MOVED));
        assertNotEquals(black, cellsShowing(board, 5, R.drawable.black_piece_button));
    }

    @Test
    public void tapOutOfTurnIsRefusedAndKaiMovesFirstWithSnackbar() {
        // Here KAI moves next, so the user's tap is refused with both feedback text and a toast.
        Intent intent = new Intent().putExtra("konoState", state(5, "W", "Computer", false, newBoard(5)));
        // Built directly instead of with start, so the looper has not run and KAI's posted first
        // move is still pending when the cell is tapped.
        BoardViewActivity board = Robolectric.buildActivity(BoardViewActivity.class, intent).setup().get();
        cell(board, "00").performClick();
        assertEquals("It is not your turn to play", feedback(board));
        assertEquals("It is not your turn to play", ShadowToast.getTextOfLatestToast());

        // Running the looper lets KAI's move happen after the refusal, so its feedback follows the
        // refusal message.
        idle();
        assertEquals("Since KAI won the last round, it gets to play first.",
                text(board, R.id.snackbar_text));
        assertTrue(feedback(board).startsWith("It is not your turn to play" + KAI_MOVED));
        assertNotEquals(NEW_BOARD_BLACK_CELLS, cellsShowing(board, 5, R.drawable.black_piece_button));
    }

    // KAI's move on the AI button -------------------------------------------------------------
    @Test
    public void aiButtonMakesKaiMoveNowAndHandsTheTurnBack() {
        BoardViewActivity board = board(5, "W", "Human", false, newBoard(5));
        // The AI button makes KAI play even on the user's turn; its message is the first feedback,
        // so it has no leading newline.
        board.findViewById(R.id.button_ai).performClick();
        assertTrue(feedback(board).startsWith(KAI_MOVED.substring(1)));
        assertNotEquals(NEW_BOARD_BLACK_CELLS, cellsShowing(board, 5, R.drawable.black_piece_button));
        // After KAI's move the turn is the user's again, as the halo on the selected piece shows.
        tap(board, "10");
        assertEquals(R.drawable.white_piece_halo_button, background(board, "10"));
    }

    // Help from KAI ---------------------------------------------------------------------------
    @Test
    public void helpHighlightsKaisSuggestionOrOffersToQuitWithoutMove() {
        BoardViewActivity board = board(5, "W", "Human", false, newBoard(5));
        shadowOf(board).clickMenuItem(R.id.menu_bv_help);
        String hint = ShadowToast.getTextOfLatestToast();
        assertTrue(hint, hint.startsWith("Hint: Move "));
        assertEquals(hint, feedback(board));
        // cellsShowing gives two digits per cell, so halving its length counts cells: exactly one
        // piece and one target are highlighted.
        assertEquals(1, cellsShowing(board, 5, R.drawable.white_piece_halo_button).length() / 2);
        assertEquals(1, cellsShowing(board, 5, R.drawable.no_piece_hint_button).length() / 2);

        // On this sparse board KAI has no suggestion, and the negative button of its dialog opens
        // the quit-round question.
        board = board(5, "W", "Human", false, grid("W", "O B"));
        shadowOf(board).clickMenuItem(R.id.menu_bv_help);
        assertEquals("KAI can not think of any move to suggest. You are on your own!", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(message(dialog()).startsWith("Are you sure you want to quit this round?"));
    }

    // Quitting a round, and buildKonoState's margin and next player ----------------------------
    @Test
    public void quitRoundFromMenuUpOrBackAsksThenCostsFivePoints() {
        BoardViewActivity board = board(5, "W", "Human", false, newBoard(5));
        // Positive dismisses without leaving, so the round survives both questions; back followed
        // by negative is what ends it.
        for (int item : new int[]{R.id.menu_bv_quit, android.R.id.home}) {
            shadowOf(board).clickMenuItem(item);
            assertTrue(message(dialog()).startsWith("Are you sure you want to quit this round?"));
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
        }
        board.onBackPressed();
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);

        // Quitting scores -5 for the user's round, leaves KAI's round at 0, adds 5 to KAI's total
        // and makes Computer the next player.
        KonoState result = resultsState(board);
        assertEquals(-5, result.getM_scoreRoundUser());
        assertEquals(0, result.getM_scoreRoundCpu());
        assertEquals(0, result.getM_scoreUser());
        assertEquals(5, result.getM_scoreCpu());
        assertEquals("Computer", result.getM_nextPlayer());
    }

    @Test
    public void equalRoundScoresAwardNoPointsAndTheUserMovesNext() {
        // One black piece at 21 and one white at 42; the rebuilt state keeps that board with
        // totals 3 and 4 and round 2.
        KonoState tie = state(5, "W", "Human", false, grid("O", "O", "O B", "O", "O O W"));
        tie = new KonoState(3, 4, 0, 0, "W", "B", 2, "Human", 5, tie.getM_konoBoard(), false);
        BoardViewActivity board = start(BoardViewActivity.class, new Intent().putExtra("konoState", tie));
        shadowOf(board).clickMenuItem(R.id.menu_bv_quit);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);

        Intent ended = next(board);
        KonoState result = stateOf(ended);
        assertEquals(0, result.getM_scoreRoundUser());
        assertEquals(0, result.getM_scoreRoundCpu());
        assertEquals(3, result.getM_scoreUser());
        assertEquals(4, result.getM_scoreCpu());
        assertEquals("Human", result.getM_nextPlayer());
        ResultsActivity results = start(ResultsActivity.class, ended);
        assertEquals("No points awarded to any player", text(results, R.id.results_headline));
        assertEquals("IT'S A TIE", text(results, R.id.results_verdict));
    }

    // End of a round --------------------------------------------------------------------------
    @Test
    public void allPiecesInGoalEndsRoundAndResultsShowTheScores() {
        // White's only piece steps from 31 to 42 in KAI's home row; that ends the round and the
        // results intent follows at once.
        BoardViewActivity board = board(5, "W", "Human", false, grid("O", "O", "O O O O B", "O W"));
        tap(board, "31");
        tap(board, "42");
        ResultsActivity results = start(ResultsActivity.class, next(board));
        assertEquals("1", text(results, R.id.results_roundNum));
        assertEquals("5", text(results, R.id.results_youRscore));
        assertEquals("0", text(results, R.id.results_aiRscore));
        assertEquals("5", text(results, R.id.results_youTscore));
        assertEquals("0", text(results, R.id.results_aiTscore));
        assertEquals("Congratulations!!", text(results, R.id.results_headline));
        assertEquals("YOU WIN", text(results, R.id.results_verdict));
    }

    @Test
    public void capturingTheLastPieceEndsRoundWithFiveExtraPoints() {
        // The WW piece at 22, drawn as a white queen in the review test, steps onto KAI's only
        // piece at 33; the capture ends the round, and the piece keeps its WW value.
        BoardViewActivity board = board(5, "W", "Human", false, grid("W", "O", "O O WW", "O O O B"));
        tap(board, "22");
        tap(board, "33");
        KonoState result = resultsState(board);
        assertEquals(5, result.getM_scoreRoundUser());
        assertEquals("O", result.getM_konoBoard()[2][2]);
        assertEquals("WW", result.getM_konoBoard()[3][3]);
    }

    @Test
    public void kaiWithoutMoveQuitsForFivePoints() {
        // With black's only piece at 00 and white at 11, KAI finds no move when asked and quits.
        BoardViewActivity board = board(5, "W", "Human", false, grid("B", "O W"));
        board.findViewById(R.id.button_ai).performClick();
        AlertDialog quits = dialog();
        assertEquals("KAI does not have a place to move. KAI quits!", message(quits));
        press(quits, DialogInterface.BUTTON_NEGATIVE);
        KonoState result = resultsState(board);
        // Starting from zero totals, KAI's round score is -2 and the user's total becomes 2.
        assertEquals(-2, result.getM_scoreRoundCpu());
        assertEquals(2, result.getM_scoreUser());
    }

    // Results: review, next round, quit tournament --------------------------------------------
    @Test
    public void reviewShowsTheFinishedBoardReadOnlyAndReturnsToResults() {
        // A finished board with a white queen, WW, at 42.
        ResultsActivity results = results(state(5, "W", "Human", false, grid("O", "O", "O", "O", "O O WW")));
        results.findViewById(R.id.button_reviewBoard).performClick();
        Intent review = next(results);
        // The review button marks the state for review before passing it on.
        assertTrue(stateOf(review).getIsM_reviewMode());

        BoardViewActivity board = start(BoardViewActivity.class, review);
        assertEquals(R.drawable.white_piece_queen_button, background(board, "42"));
        assertEquals(View.VISIBLE, board.findViewById(R.id.button_review).getVisibility());
        // In review mode a tap changes nothing and only reports that the round ended.
        tap(board, "42");
        assertEquals("The round already ended", feedback(board));
        assertEquals("The round already ended", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.white_piece_queen_button, background(board, "42"));

        // Both the review button and back return to the results screen.
        board.findViewById(R.id.button_review).performClick();
        assertEquals(ResultsActivity.class.getName(), next(board).getComponent().getClassName());
        board.onBackPressed();
        assertEquals(ResultsActivity.class.getName(), next(board).getComponent().getClassName());
    }

    @Test
    public void nextRoundCarriesScoresAndLastWinnerMovesFirst() {
        // A round KAI won 5 to 0, with totals 2 and 7 and round 3; the next round must be round 4
        // with KAI moving first.
        KonoState ended = new KonoState(2, 7, 0, 5, "W", "B", 3, "Computer", 5, newBoard(5), false);
        ResultsActivity results = results(ended);
        results.findViewById(R.id.button_playAnotherRound).performClick();
        Intent again = next(results);
        assertNull(again.getStringExtra(AlarmClock.EXTRA_MESSAGE));

        SettingsActivity settings = start(SettingsActivity.class, again);
        settings.findViewById(R.id.radioButton_white).performClick();
        KonoState round = startRound(settings, "9 x 9");
        assertEquals(4, round.getM_roundNumber());
        assertEquals(2, round.getM_scoreUser());
        assertEquals(7, round.getM_scoreCpu());
        // Round scores start over at 0 while the totals carry across.
        assertEquals(0, round.getM_scoreRoundCpu());
        assertEquals("Computer", round.getM_nextPlayer());
        assertEquals(9, round.getM_konoBoardSize());

        // A review board's play item forwards the ended state still numbered 3; the settings
        // screen then makes it 4, as shown above.
        ended.setIsM_reviewMode(true);
        BoardViewActivity review = start(BoardViewActivity.class, new Intent().putExtra("konoState", ended));
        shadowOf(review).clickMenuItem(R.id.menu_bv_play);
        assertEquals(3, stateOf(next(review)).getM_roundNumber());
    }

    @Test
    public void quitTournamentFromResultsReviewOrSettingsShowsVerdictThenMain() {
        // One ended state serves all three screens; the last argument puts it in review mode.
        KonoState ended = new KonoState(2, 7, 0, 5, "W", "B", 3, "Computer", 5, newBoard(5), true);
        String verdict = "Your score is: 2\nKAI's score is: 7\n\nSorry!\nYOU LOOSE";

        ResultsActivity results = results(ended);
        results.findViewById(R.id.button_quitTournament).performClick();
        assertEquals(verdict, message(dialog()));
        // Keep Playing only closes the dialog, so no activity starts.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(next(results));
        // Back on the results screen opens the same verdict dialog.
        results.onBackPressed();
        assertBackToMain(results, verdict);

        BoardViewActivity review = start(BoardViewActivity.class, new Intent().putExtra("konoState", ended));
        shadowOf(review).clickMenuItem(R.id.menu_bv_quitTour);
        assertBackToMain(review, verdict);

        SettingsActivity settings = start(SettingsActivity.class, new Intent().putExtra("konoState", ended));
        // Leaving the settings of a further round by back puts a quitting line before the verdict.
        settings.onBackPressed();
        assertBackToMain(settings, "So you decided to quit the tournament!\n\n" + verdict);
    }

    // Save and load ---------------------------------------------------------------------------
    @Test
    public void saveWritesGameFileThenMainUnlessStorageIsMissing() throws IOException {
        File save = new File(konoDirectory(), "KonoGame.txt");
        save.delete();
        // With storage reported removed, saving only appends a warning and writes no file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BoardViewActivity board = board(5, "W", "Human", false, newBoard(5));
        shadowOf(board).clickMenuItem(R.id.menu_bv_save);
        assertTrue(SystemFeedback.getM_feedback().endsWith("The Game can not be saved."));
        assertFalse(save.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once storage is mounted, saving writes the file and then starts MainActivity.
        shadowOf(board).clickMenuItem(R.id.menu_bv_save);
        String saved = new String(Files.readAllBytes(save.toPath()), "UTF-8");
        assertTrue(saved, saved.startsWith("Round: 1\n\nComputer:\n\tScore: 0\n\tColor: Black\n"));
        // Each board row is a tab, then every cell followed by a space; the file ends with the
        // next player and no trailing newline.
        assertTrue(saved.contains("Board:\n\tW W W W W \n\tW O O O W \n"));
        assertTrue(saved.endsWith("\nNext Player: Human"));
        assertEquals(MainActivity.class.getName(), next(board).getComponent().getClassName());
    }

    @Test
    public void loadShowsSavedGameAndPlaysItOrRefusesWhatDoesNotParse() throws IOException {
        // The file is written straight through FileHandler, so the load screen finds it under the
        // name it shows.
        KonoState saved = new KonoState(4, 1, 0, 0, "B", "W", 2, "Computer", 7, newBoard(7), false);
        // A queen in the centre makes the board differ from a fresh one, so the comparison below
        // checks that cell values survive the round trip.
        saved.getM_konoBoard()[3][3] = "BB";
        new FileHandler(saved).saveGameIntoFile();

        LoadSavedGame load = start(LoadSavedGame.class, new Intent());
        assertEquals("KonoGame.txt", text(load, R.id.loadGame_fileName));
        // The play button stays hidden until a file has been loaded.
        assertEquals(View.INVISIBLE, load.findViewById(R.id.button_playSavedGame).getVisibility());
        load.findViewById(R.id.button_loadFile).performClick();
        assertTrue(text(load, R.id.loadGame_fileContents).startsWith("Round: 2\n\nComputer:\n\tScore: 1\n\tColor: White"));
        load.findViewById(R.id.button_playSavedGame).performClick();
        KonoState loaded = stateOf(next(load));
        assertEquals(4, loaded.getM_scoreUser());
        assertEquals("B", loaded.getM_colorUser());
        assertEquals("Computer", loaded.getM_nextPlayer());
        assertEquals(7, loaded.getM_konoBoardSize());
        assertEquals(Arrays.deepToString(saved.getM_konoBoard()), Arrays.deepToString(loaded.getM_konoBoard()));

        // A file whose round is not a number; the name field is edited so the load button reads
        // this file.
        write(new File(konoDirectory(), "Broken.txt"), "Round: one\n");
        ((TextView) load.findViewById(R.id.loadGame_fileName)).setText("Broken.txt");
        load.findViewById(R.id.button_loadFile).performClick();
        assertEquals("There was an error. File Contents could not be read.", text(load, R.id.loadGame_fileContents));
        load.findViewById(R.id.button_playSavedGame).performClick();
        assertNull(next(load));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File contents do not represent a saved Kono Game"));
    }

    // Leaving the settings --------------------------------------------------------------------
    @Test
    public void leavingSettingsOfNewGameByBackOrUpGoesToMain() {
        SettingsActivity settings = newGameSettings("tossUp_random");
        // Both back and Up from a new game's settings start MainActivity.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    // Helpers ---------------------------------------------------------------------------------
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through creation and resume, and idle then runs anything it
        // posted on the way.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running the posted tasks that fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static Intent next(Activity activity) {
        // Takes the earliest started intent not yet taken, or null when there is none, so each
        // call sees a new one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static KonoState stateOf(Intent intent) {
        return (KonoState) intent.getSerializableExtra("konoState");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SettingsActivity newGameSettings(String tossUpType) {
        return start(SettingsActivity.class, new Intent().putExtra(AlarmClock.EXTRA_MESSAGE, "new_game|" + tossUpType));
    }

    private static int[] tossTotals(SettingsActivity settings) {
        // lookingAt matches from the label's start only, ignoring the winner sentence after the
        // totals.
        Matcher toss = Pattern.compile("Virtual dice thrown\n\nYou got: (\\d+)\nKAI got: (\\d+)")
                .matcher(text(settings, R.id.label_tossUp));
        assertTrue(toss.lookingAt());
        return new int[]{Integer.parseInt(toss.group(1)), Integer.parseInt(toss.group(2))};
    }

    /** Picks the board size, taps Start and returns the state sent to the board. */
    private static KonoState startRound(SettingsActivity settings, String boardSize) {
        // Radio buttons are matched by their visible text, such as "7 x 7", not by id.
        ViewGroup sizes = settings.findViewById(R.id.radioGroup_boardSize);
        for (int i = 0; i < sizes.getChildCount(); i++) {
            if (((RadioButton) sizes.getChildAt(i)).getText().toString().equals(boardSize)) {
                sizes.getChildAt(i).performClick();
            }
        }
        // White is picked only when the colour is the user's to choose and black isn't already
        // checked, so Start never meets a missing colour.
        if (settings.findViewById(R.id.radioGroup_color).getVisibility() == View.VISIBLE
                && !((RadioButton) settings.findViewById(R.id.radioButton_black)).isChecked()) {
            settings.findViewById(R.id.radioButton_white).performClick();
        }
        settings.findViewById(R.id.button_start).performClick();
        Intent board = next(settings);
        assertEquals(BoardViewActivity.class.getName(), board.getComponent().getClassName());
        return stateOf(board);
    }

    /** A 9 x 9 array of "O" with the given rows, their cells split by spaces, laid over it. */
    static String[][] grid(String... rows) {
        // Always 9 x 9, the largest size used here, whatever board size the state names.
        String[][] grid = new String[9][9];
        for (int i = 0; i < 9; i++) {
            Arrays.fill(grid[i], "O");
            String[] cells = i < rows.length ? rows[i].split(" ") : new String[0];
            // Cells past the given ones keep "O"; a row of more than nine cells would throw.
            System.arraycopy(cells, 0, grid[i], 0, cells.length);
        }
        return grid;
    }

    private static String[][] newBoard(int size) {
        // Uses the app's own Board, so a position starts from the same layout a real round does.
        Board board = new Board(size);
        board.buildNewBoard();
        return board.getM_Kboard();
    }

    private static KonoState state(int size, String user, String next, boolean review, String[][] grid) {
        // Totals and round scores start at 0 and the round at 1; KAI gets the other colour.
        return new KonoState(0, 0, 0, 0, user, user.equals("W") ? "B" : "W", 1, next, size, grid, review);
    }

    private static BoardViewActivity board(int size, String user, String next, boolean review, String[][] grid) {
        return start(BoardViewActivity.class, new Intent().putExtra("konoState", state(size, user, next, review, grid)));
    }

    private static ResultsActivity results(KonoState state) {
        return start(ResultsActivity.class, new Intent().putExtra("konoState", state));
    }

    private static KonoState resultsState(Activity board) {
        Intent results = next(board);
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        return stateOf(results);
    }

    private static View cell(Activity board, String cell) {
        // A cell such as "21" maps to the button id named button_21, looked up by name at run
        // time.
        return board.findViewById(board.getResources().getIdentifier("button_" + cell, "id", board.getPackageName()));
    }

    private static void tap(Activity board, String cell) {
        cell(board, cell).performClick();
        idle();
    }

    private static int background(Activity board, String cell) {
        // Reads which drawable resource the background was created from, so checks compare
        // resource ids rather than images.
        return shadowOf(cell(board, cell).getBackground()).getCreatedFromResId();
    }

    /** The cells, as "row col" pairs run together, whose button shows the given drawable. */
    private static String cellsShowing(Activity board, int size, int drawable) {
        StringBuilder cells = new StringBuilder();
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Row and column are single digits, so each cell adds exactly two characters for
                // boards up to 9 x 9.
                if (background(board, "" + row + col) == drawable) {
                    cells.append(row).append(col);
                }
            }
        }
        return cells.toString();
    }

    private static String feedback(Activity board) {
        return text(board, R.id.editText_feedback);
    }

    private static AlertDialog dialog() {
        // The most recent dialog shown, so after a press that opens a follow-up dialog this
        // returns the new one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        // idle afterwards lets work posted by the click handler finish.
        dialog.getButton(button).performClick();
        idle();
    }

    private static void assertBackToMain(Activity activity, String message) {
        assertEquals(message, message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** FileHandler's folder, fixed when the class first loads. */
    private static File konoDirectory() {
        // Read by reflection from FileHandler's private static field; mkdirs makes sure files can
        // be written there before the app does.
        try {
            Field path = FileHandler.class.getDeclaredField("KONO_DIRECTORY_PATH");
            path.setAccessible(true);
            File directory = new File((String) path.get(null));
            directory.mkdirs();
            return directory;
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test rather than letting it run against the wrong folder.
            throw new AssertionError(e);
        }
    }

    private static void write(File file, String text) throws IOException {
        // Closing the writer flushes it, so the text is on disk before the app reads it.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
