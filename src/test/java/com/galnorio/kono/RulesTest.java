/*
 * Checks the game rules directly on Board, Player, PlayerCPU and KonoState objects, without any
 * screens. Boards are built from grid rows and checked for move validity and error text, goal maps
 * and scores per colour and size, the board KAI leaves after one move, and the verdict text for
 * each pair of scores.
 */
package com.galnorio.kono;

import static com.galnorio.kono.GameFlowTest.grid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The rules the jobs rest on: moves, goals and scores, KAI's strategies and the verdicts. */
public class RulesTest {

    @Test
    public void moveIsOneDiagonalStepOntoBlankOrDoublePieceOntoOpponent() {
        // Each move is checked on the same board, so the error description read after a rejected
        // move comes from that call alone.
        Board board = board(5, grid("O", "O W", "B O W", "O WW"));
        assertTrue(board.isMoveValid(1, 1, 0, 0));
        assertTrue(board.isMoveValid(3, 1, 2, 0));

        assertFalse(board.isMoveValid(1, 1, 3, 3));
        assertEquals("You can only move diagonally one row/column at a time", board.getErrorDescription());
        assertFalse(board.isMoveValid(1, 1, 1, 2));
        assertEquals("You can only move diagonally one row/column at a time", board.getErrorDescription());
        assertFalse(board.isMoveValid(1, 1, 2, 2));
        assertEquals("You are trying to move to an invalid location", board.getErrorDescription());
        assertFalse(board.isMoveValid(1, 1, 2, 0));
        assertEquals("You are trying to move to an invalid location", board.getErrorDescription());
        // An off-board target is rejected but leaves the description as "No error reported",
        // unlike the two rule errors above.
        assertFalse(board.isMoveValid(2, 0, 1, -1));
        assertEquals("No error reported", board.getErrorDescription());
        assertFalse(board.isMoveValid(3, 1, 4, 5));
    }

    @Test
    public void goalCellsAndPointsDependOnColourAndSize() {
        // White's goal line is the last row, and black's goal line is row 0. The side row next to
        // the goal line adds 1 point at each end.
        assertEquals(goals("4", new int[]{3, 1, 5, 1, 3}, "3"), player("W", 5).getM_goalLocationsScoreUser());
        assertEquals(goals("0", new int[]{3, 1, 5, 7, 5, 1, 3}, "1"), player("B", 7).getM_goalLocationsScoreUser());
        assertEquals(goals("8", new int[]{3, 1, 5, 7, 9, 7, 5, 1, 3}, "7"), player("W", 9).getM_goalLocationsScoreUser());
    }

    @Test
    public void roundScoreCountsOwnPiecesOnGoalsAndWinNeedsAllOfThem() {
        Player white = player("W", 5);
        Board board = board(5, grid("B", "O", "O", "WW", "O O W O B"));
        // The two white pieces on goal cells add up to 6 points, and every white piece is on a
        // goal, so white has won.
        assertEquals(6, white.calculateRoundScore(board));
        assertTrue(white.didIWin(board));
        assertEquals(2, white.countPiecesOnBoard(board));

        // Cell (2,2) is not a goal, so the round score stays 6. The win check now fails because
        // one white piece is off the goals.
        board.setSingleContent(2, 2, "W");
        assertEquals(6, white.calculateRoundScore(board));
        assertFalse(white.didIWin(board));
        assertEquals(3, player("B", 5).calculateRoundScore(board));
    }

    @Test
    public void kaiPrefersCaptureThenGoalThenBlockThenForwardThenBackThenLeavingGoal() {
        // Each grid below sets up one case so that the higher-priority choices are absent. That
        // leaves the asserted cell as the only result KAI's order allows.
        String[][] capture = kaiMoves(grid("O", "O W O B", "O O BB"));
        assertEquals("BB", capture[1][1]);
        assertEquals("O", capture[2][2]);

        String[][] goal = kaiMoves(grid("O", "O O O B", "O O O O O", "O O O O B"));
        assertEquals("BB", goal[0][2]);

        String[][] block = kaiMoves(grid("O", "O O O W", "O", "O B", "O O O O B"));
        assertEquals("B", block[2][2]);

        String[][] forward = kaiMoves(grid("O", "O", "O", "O B"));
        assertEquals("O", forward[3][1]);
        // A forward move may take either diagonal, so the test accepts a black piece in either
        // cell.
        assertEquals("B", forward[2][0].equals("B") ? forward[2][0] : forward[2][2]);

        String[][] back = kaiMoves(grid("B", "O O O W", "O O O O B"));
        assertEquals("B", back[0][0]);
        assertEquals("B", back[3][3]);
    }

    @Test
    public void verdictNamesWinnerAndOnlyRoundTieSaysNoPoints() {
        KonoState state = new KonoState();
        assertArrayEquals(new String[]{"Congratulations!!", "YOU WIN"}, state.winLooseMessage(3, 2, "t"));
        assertArrayEquals(new String[]{"Sorry!", "YOU LOOSE"}, state.winLooseMessage(2, 3, "r"));
        // Equal scores give "No points awarded" only for code "r". Code "t" gives an empty first
        // line instead.
        assertArrayEquals(new String[]{"No points awarded to any player", "IT'S A TIE"}, state.winLooseMessage(4, 4, "r"));
        assertArrayEquals(new String[]{"", "IT'S A TIE"}, state.winLooseMessage(4, 4, "t"));
    }

    private static Board board(int size, String[][] grid) {
        Board board = new Board(size);
        board.setM_Kboard(grid);
        return board;
    }

    private static Player player(String color, int size) {
        Player player = new Player();
        player.setM_pieceColor(color);
        player.setM_GoalLocationsScore(size);
        return player;
    }

    /** The goal line's points on the given row, and 1 point at both ends of the side row. */
    private static Map<String, Integer> goals(String row, int[] points, String sideRow) {
        Map<String, Integer> goals = new HashMap<>();
        for (int col = 0; col < points.length; col++) {
            // Keys are the row digit followed by the column index, so row "4", column 2 becomes
            // "42".
            goals.put(row + col, points[col]);
        }
        goals.put(sideRow + 0, 1);
        goals.put(sideRow + (points.length - 1), 1);
        return goals;
    }

    /** KAI plays black, heading north, on a 5 x 5 board, and makes one move. */
    private static String[][] kaiMoves(String[][] grid) {
        PlayerCPU kai = new PlayerCPU();
        kai.setM_pieceColor("B");
        kai.setM_goalOrientation("N");
        kai.setM_GoalLocationsScore(5);
        kai.counterMove(board(5, grid));
        // The test reads KAI's move from this same array, so it relies on the board writing into
        // the grid it was given.
        return grid;
    }
}
