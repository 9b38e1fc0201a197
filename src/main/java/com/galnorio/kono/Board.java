package com.galnorio.kono;

import java.util.ArrayList;

/****************************************************
 Board class, holds the state of the game, aka what
 kind of pawns are on which squares at each moment
 Static information is stored and received here
 regarding the state of the game
 ****************************************************/
public class Board {
    //by default, no error
    private int m_errorCode;

    //squares to highlight: a selected piece with its moves, or a hinted move
    private ArrayList<String> m_highlightedArray;
    private boolean m_reviewMode;

    private int m_boardSize;
    private String m_Kboard[][];

    public final boolean isMoveValid(int p_rowOrigin, int p_colOrigin, int p_rowDest, int p_colDest)//true if valid move
    {
        // Cleared first so the code always describes this call only. A destination off the board
        // returns false while the code stays 0.
        m_errorCode = 0;

        // Only the destination is bounds-checked. With size 5, p_rowDest and p_colDest must each lie
        // in 0..4.
        if (p_rowDest >= 0 && p_rowDest <= m_boardSize - 1 && p_colDest >= 0 && p_colDest <= m_boardSize - 1) {
            //first check if move is diagonal only by one location
            if (p_rowDest == p_rowOrigin - 1 && p_colDest == p_colOrigin + 1 || p_rowDest == p_rowOrigin - 1 && p_colDest == p_colOrigin - 1)//moving up
            {
                //do nothing, this is an ok check
            } else if (p_rowDest == p_rowOrigin + 1 && p_colDest == p_colOrigin + 1 || p_rowDest == p_rowOrigin + 1 && p_colDest == p_colOrigin - 1)//moving down
            {
                //do nothing
            } else {
                m_errorCode = 1;//self explanatory error message
                return false;//return false when you have found at least one error
            }

            //check for blank square or a square with an opponent pawn on it's contents that can be edited
            if (m_Kboard[p_rowOrigin][p_colOrigin].equals("WW") && m_Kboard[p_rowDest][p_colDest].substring(0, 1).equals("B")) {
                return true;
            } else if (m_Kboard[p_rowOrigin][p_colOrigin].equals("BB") && m_Kboard[p_rowDest][p_colDest].substring(0, 1).equals("W")) {
                return true;
            } else if (m_Kboard[p_rowDest][p_colDest].equals("O"))//blank square
            {
                return true;
            } else {
                m_errorCode = 2;//self explanatory error message
                return false;//return false when you have found at least one error
            }
        } else {
            return false;
        }
    }

    public void switchLocations(int p_rowOrigin, int p_colOrigin, int p_rowDest, int p_colDest)
    {
        String temp;

        // Swaps the two contents with no checks of its own, so a move onto a blank leaves "O"
        // behind at the origin.
        temp=m_Kboard[p_rowOrigin][p_colOrigin];
        m_Kboard[p_rowOrigin][p_colOrigin]=m_Kboard[p_rowDest][p_colDest];
        m_Kboard[p_rowDest][p_colDest]=temp;
    }

    public void buildNewBoard()//build a new board
    {
        // The array is always 9x9 whatever the board size. Squares beyond m_boardSize stay "O".
        m_Kboard=new String[9][9];
        //a new array holds only nulls, so every square is first marked as blank
        for(int i=0;i<9;i++)
        {
            for(int j=0;j<9;j++)
            {
                m_Kboard[i][j]="O";
            }
        }

        // m_boardSize must be 2..9 here, or the indices below fall outside the array. With size 5,
        // row 0 is all W and row 4 is all B, plus W at (1,0),(1,4) and B at (3,0),(3,4).
        for(int j=0;j<m_boardSize;j++) {
            m_Kboard[0][j] = "W";
            m_Kboard[m_boardSize - 1][j] = "B";
        }

        //2 more pawns on the second row of each side
        //white
        m_Kboard[1][0] = "W";
        m_Kboard[1][m_boardSize - 1] = "W";
        //black
        m_Kboard[m_boardSize - 2][0] = "B";
        m_Kboard[m_boardSize - 2][m_boardSize - 1] = "B";
    }

    public void setM_Kboard(String[][] m_Kboard) {
        // The array reference is stored as is, not copied. A null board is refused and the current
        // one kept.
        if(m_Kboard!=null) this.m_Kboard = m_Kboard;
        else
            SystemFeedback.setM_feedback("Warning: The kono board to set can not be empty/null [Board-setM_Kboard]");
    }

    public final String[][] getM_Kboard() {
        return m_Kboard;
    }

    //we don't want this data to be editable, ever
    public final int getM_boardSize() {
        return m_boardSize;
    }

    public final ArrayList<String> getM_highlightedArray() {
        return m_highlightedArray;
    }

    public void setM_highlightedArray(ArrayList<String> m_highlightedArray) {
        this.m_highlightedArray = m_highlightedArray;
    }

    public final boolean getIsM_reviewMode() {
        return m_reviewMode;
    }

    public void setIsM_reviewMode(boolean m_reviewMode) {
        this.m_reviewMode = m_reviewMode;
    }


    public final String getSingleContent(int p_row, int p_col)
    {
        return m_Kboard[p_row][p_col];
    }

    public void setSingleContent(int p_row, int p_col, String p_contents)
    {
        m_Kboard[p_row][p_col]=p_contents;
    }

    //describes the error code set by the last isMoveValid call
    public final String getErrorDescription() {
        // Codes 1 and 2 come from isMoveValid. Any other value falls to the default text.
        switch (m_errorCode) {
            case 0:
                return "No error reported";
            case 1:
                return "You can only move diagonally one row/column at a time";
            case 2:
                return "You are trying to move to an invalid location";
            default:
                return "Warning: " + Integer.toString(m_errorCode) + " - Error not yet defined";
        }
    }

    public Board() {
        class_Initializer();
    }

    public Board(int p_boardSize) {
        class_Initializer();
        m_boardSize = p_boardSize;
    }

    private void class_Initializer() {
        m_boardSize = 0;
        m_errorCode = 0;
        m_Kboard = null;
        m_highlightedArray = new ArrayList<String>();
        m_reviewMode = false;
    }
}
