/*
 * Tracks one player's scores, piece color, goal orientation and the goal squares with their point
 * values, and counts that player's pieces on a Board. Goal squares are keyed by a two-digit string
 * of row then column. setM_pieceColor must be called before setM_GoalLocationsScore, and that must
 * be called before any scoring or win check. Scoring looks at the first character of each cell's
 * content and treats a match with the piece color as this player's piece.
 */
package com.galnorio.kono;

import java.util.HashMap;
import java.util.Map;

public class Player {
    private int m_roundScore;
    private int m_tournamentScore;
    private int m_extraPoints;
    private String m_pieceColor;
    private String m_goalOrientation;
    /**
     * Keys are a row digit followed by a column digit, and each index is read back as a single
     * digit.
     */
    private HashMap<String, Integer> m_goalLocationsScoreUser;

    public Player() {
        initFields();
    }

    /**
     * Sums the values of goal squares that hold one of this player's pieces; e.g. white on a 5 by
     * 5 board with pieces on 42 and 30 scores 5 + 1 = 6.
     */
    public final int calculateRoundScore(Board board) {
        int score = 0;
        for (Map.Entry<String, Integer> pair : m_goalLocationsScoreUser.entrySet()) {
            String location = pair.getKey();
            if (board.getSingleContent(Integer.parseInt(location.substring(0, 1)), Integer.parseInt(location.substring(1, 2)))
                    .substring(0, 1).equals(m_pieceColor)) {
                score += pair.getValue();
            }
        }
        return score;
    }

    /**
     * True when every piece on the board sits in a goal square, including when the player has no
     * pieces left.
     */
    public final boolean didIWin(Board board) {
        int piecesInGoal = countPiecesInGoal(board);
        int piecesOnBoard = countPiecesOnBoard(board);
        return piecesInGoal == piecesOnBoard;
    }

    public final int countPiecesOnBoard(Board board) {
        int boardSize = board.getM_boardSize();
        int piecesOnBoard = 0;
        for (int i = 0; i < boardSize; i++) {
            for (int j = 0; j < boardSize; j++) {
                if (board.getSingleContent(i, j).substring(0, 1).equals(m_pieceColor)) {
                    piecesOnBoard++;
                }
            }
        }
        return piecesOnBoard;
    }

    /**
     * White's goal row is the last row and black's is row 0, with values taken from getGoalLine.
     * The two edge squares of the next row inward are worth 1 each. e.g. white on size 5 gives
     * 40=3, 41=1, 42=5, 43=1, 44=3, plus 30=1 and 34=1.
     */
    public void setM_GoalLocationsScore(int boardSize) {
        int[] scores = getGoalLine(boardSize);
        HashMap<String, Integer> scoreLocations = new HashMap<>();
        for (int i = 0; i < boardSize; i++) {
            String location = m_pieceColor.equals("W") ? Integer.toString(boardSize - 1) : "0";
            scoreLocations.put(location + Integer.toString(i), scores[i]);
        }
        String row;
        if (m_pieceColor.equals("W")) {
            row = Integer.toString(boardSize - 2);
        } else {
            row = Integer.toString(1);
        }
        scoreLocations.put(row + Integer.toString(0), 1);
        scoreLocations.put(row + Integer.toString(boardSize - 1), 1);
        m_goalLocationsScoreUser = scoreLocations;
    }

    /**
     * A missing key makes get return null, and calling intValue on it throws; that exception is
     * caught and reported as false.
     */
    public final boolean isGoalLocation(int i, int j, HashMap<String, Integer> goalLocations) {
        try {
            goalLocations.get(Integer.toString(i) + Integer.toString(j)).intValue();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Throws if the square is not a goal, so check with isGoalLocation first.
     */
    public final int getPointsInGoalLocation(int i, int j, HashMap<String, Integer> goalLocations) {
        return goalLocations.get(Integer.toString(i) + Integer.toString(j)).intValue();
    }

    public final HashMap<String, Integer> getM_goalLocationsScoreUser() {
        return m_goalLocationsScoreUser;
    }

    public final String getM_pieceColor() {
        return m_pieceColor;
    }

    public void setM_pieceColor(String pieceColor) {
        // Any other value is rejected with a warning, and the previous color is kept.
        if (pieceColor.equals("W") || pieceColor.equals("B")) {
            m_pieceColor = pieceColor;
        } else {
            SystemFeedback.setM_feedback("Warning: A piece color can only be B or W [Player-setM_pieceColor]");
        }
    }

    public final int getM_roundScore() {
        return m_roundScore;
    }

    public void setM_roundScore(int roundScore) {
        // Adds to the current score rather than replacing it; amounts below -60 are refused.
        if (roundScore >= -60) {
            m_roundScore += roundScore;
        } else {
            SystemFeedback.setM_feedback("Warning: A player's round score can not be lower than -60 [Player-setM_roundScore]");
        }
    }

    public final int getM_tournamentScore() {
        return m_tournamentScore;
    }

    public void setM_tournamentScore(int tournamentScore) {
        // Also adds to the current total; negative amounts are refused.
        if (tournamentScore >= 0) {
            m_tournamentScore += tournamentScore;
        } else {
            SystemFeedback.setM_feedback("Warning: A player's tournament score can not be negative [Player-setM_tournamentScore]");
        }
    }

    public final String getM_goalOrientation() {
        return m_goalOrientation;
    }

    public void setM_goalOrientation(String goalOrientation) {
        if (goalOrientation.equals("N") || goalOrientation.equals("S")) {
            m_goalOrientation = goalOrientation;
        } else {
            SystemFeedback.setM_feedback("Warning: A player's goal orientation can only be N or S [Player-setM_goalOrientation]");
        }
    }

    public final int getM_extraPoints() {
        return m_extraPoints;
    }

    public void setM_extraPoints(int extraPoints) {
        // Adds to the current total, accepting amounts from -5 upward.
        if (extraPoints >= -5) {
            m_extraPoints += extraPoints;
        } else {
            SystemFeedback.setM_feedback("Warning: A player's extra points can not be lower than -5 [Player-setM_extraPoints]");
        }
    }

    private int countPiecesInGoal(Board board) {
        int piecesInGoal = 0;
        for (Map.Entry<String, Integer> entry : m_goalLocationsScoreUser.entrySet()) {
            String key = entry.getKey();
            if (board.getSingleContent(Integer.parseInt(key.substring(0, 1)), Integer.parseInt(key.substring(1, 2)))
                    .substring(0, 1).equals(m_pieceColor)) {
                piecesInGoal++;
            }
        }
        return piecesInGoal;
    }

    /**
     * Each line has one value per column for sizes 5, 7 and 9; any other size gets the 5-value
     * line.
     */
    private int[] getGoalLine(int boardSize) {
        int[] score5 = {3, 1, 5, 1, 3};
        int[] score7 = {3, 1, 5, 7, 5, 1, 3};
        int[] score9 = {3, 1, 5, 7, 9, 7, 5, 1, 3};
        switch (boardSize) {
            case 7:
                return score7;
            case 9:
                return score9;
            default:
                return score5;
        }
    }

    private void initFields() {
        m_roundScore = 0;
        m_tournamentScore = 0;
        m_extraPoints = 0;
        m_pieceColor = null;
        m_goalOrientation = null;
        m_goalLocationsScoreUser = null;
    }
}
