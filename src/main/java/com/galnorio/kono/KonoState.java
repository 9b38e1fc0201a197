/*
 * Holds one game snapshot: total and round scores for the human and the computer, each side's
 * piece color as W or B, the round number, who moves next, the board grid with its size, and a
 * review-mode flag. It is Serializable so that LoadSavedGame can pass it to the board activity as
 * an Intent extra. FileHandler both reads it for saving and builds it from a saved file. Apart
 * from review mode, it is set only through the constructor.
 */
package com.galnorio.kono;

import java.io.Serializable;

public class KonoState implements Serializable {

    private int m_scoreUser;
    private int m_scoreCpu;
    private int m_scoreRoundUser;
    private int m_scoreRoundCpu;
    private String m_colorUser;
    private String m_colorCpu;
    private int m_roundNumber;
    private String m_nextPlayer;
    /**
     * Used as the board's side length; it may be smaller than the array, which FileHandler
     * allocates as 9 by 9.
     */
    private int m_konoBoardSize;
    private String[][] m_konoBoard;
    private boolean m_reviewMode;

    public KonoState() {
        initFields();
    }

    public KonoState(int scoreUser, int scoreCpu, int scoreRoundUser, int scoreRoundCpu, String colorUser,
                     String colorCpu, int roundNumber, String nextPlayer, int konoBoardSize, String[][] konoBoard,
                     boolean reviewMode) {
        // Resets every field first; the assignments below then overwrite all of them.
        initFields();
        m_scoreUser = scoreUser;
        m_scoreCpu = scoreCpu;
        m_scoreRoundUser = scoreRoundUser;
        m_scoreRoundCpu = scoreRoundCpu;
        m_colorUser = colorUser;
        m_colorCpu = colorCpu;
        m_roundNumber = roundNumber;
        m_nextPlayer = nextPlayer;
        m_konoBoardSize = konoBoardSize;
        // The array reference is stored as given, so later changes made through getM_konoBoard are
        // shared with the caller.
        m_konoBoard = konoBoard;
        m_reviewMode = reviewMode;
    }

    /**
     * Compares the two scores passed in, not the stored ones. The first entry is a heading and the
     * second is the result. On a tie the heading is the no-points note only when action is "r",
     * and empty otherwise; e.g. (4, 4, "r") gives the note and IT'S A TIE.
     */
    public final String[] winLooseMessage(int scoreUser, int scoreCpu, String action) {
        String[] message = new String[2];
        if (scoreUser > scoreCpu) {
            message[0] = "Congratulations!!";
            message[1] = "YOU WIN";
        } else if (scoreUser < scoreCpu) {
            message[0] = "Sorry!";
            message[1] = "YOU LOOSE";
        } else {
            if(action.equals("r")) {
                message[0] = "No points awarded to any player";
            } else {
                message[0] = "";
            }
            message[1] = "IT'S A TIE";
        }
        return message;
    }

    public final int getM_scoreUser() {
        return m_scoreUser;
    }

    public final int getM_scoreCpu() {
        return m_scoreCpu;
    }

    public final int getM_scoreRoundUser() {
        return m_scoreRoundUser;
    }

    public final int getM_scoreRoundCpu() {
        return m_scoreRoundCpu;
    }

    public final String getM_colorUser() {
        return m_colorUser;
    }

    public final String getM_colorCpu() {
        return m_colorCpu;
    }

    public final int getM_roundNumber() {
        return m_roundNumber;
    }

    public final String getM_nextPlayer() {
        return m_nextPlayer;
    }

    public final int getM_konoBoardSize() {
        return m_konoBoardSize;
    }

    public final String[][] getM_konoBoard() {
        return m_konoBoard;
    }

    public final boolean getIsM_reviewMode() {
        return m_reviewMode;
    }

    public void setIsM_reviewMode(boolean reviewMode) {
        this.m_reviewMode = reviewMode;
    }

    private void initFields() {
        m_scoreUser = 0;
        m_scoreCpu = 0;
        m_scoreRoundUser = 0;
        m_scoreRoundCpu = 0;
        m_colorUser = null;
        m_colorCpu = null;
        m_roundNumber = 0;
        m_nextPlayer = null;
        m_konoBoardSize = 0;
        m_konoBoard = null;
        m_reviewMode = false;
    }
}
