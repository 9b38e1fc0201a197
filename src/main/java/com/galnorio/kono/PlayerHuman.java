package com.galnorio.kono;

import java.util.ArrayList;

/**
 * Human player driven by board button clicks. The first click selects one of the player's own
 * pieces, and the second click picks the destination.
 */
public class PlayerHuman
        extends Player{

    // Variables
    //---------------------------------------------------------------------------------------------

    private boolean m_moveSuccessful;
    /**
     * 0 means waiting for a piece, and 1 means a piece is selected. Every path resets it to 0 or
     * 1, so it never stays at 2.
     */
    private int m_clickCounter;

    private String m_firstButtonClickedLocation;
    private String m_secondButtonClickedLocation;

    private String m_firstContent;
    private String m_secondContent;

    // Hint to User (which possible moves can be made and can be highlighted in the board gui)
    private ArrayList<String> m_possibleMoves;

    // Methods
    //---------------------------------------------------------------------------------------------

    // Constructor
    PlayerHuman(){
        class_Initializer();
    }



    public void processButtonClicked(String i_ButtonClicked, Board i_board){

        m_moveSuccessful = false;
        // Remember Board location [0][0] equals double array position [0,0]
        int buttonRow = Character.getNumericValue(i_ButtonClicked.charAt(0));
        int buttonCol = Character.getNumericValue(i_ButtonClicked.charAt(1));

        m_clickCounter++;
        // The hint list is rebuilt on every click. It stays empty unless the click selects an own
        // piece.
        m_possibleMoves.clear();

        if (m_clickCounter == 1){
            m_firstContent = i_board.getSingleContent(buttonRow, buttonCol);
            evaluateFirstLocationClicked(i_ButtonClicked, i_board);

        }else if (m_clickCounter == 2){
            m_secondButtonClickedLocation = i_ButtonClicked;
            m_secondContent = i_board.getSingleContent(buttonRow, buttonCol);
            evaluateSecondLocationClicked(i_ButtonClicked, i_board);
        }
    }



    public final ArrayList<String> getM_possibleMoves(){
        return m_possibleMoves;
    }



    public final boolean isM_moveSuccessful(){
        return m_moveSuccessful;
    }



    // Privates
    //---------------------------------------------------------------------------------------------

    private void evaluateFirstLocationClicked(String i_ButtonEvent, Board i_board){

        if ( m_firstContent.substring(0, 1).equals(getM_pieceColor())){
            m_firstButtonClickedLocation = i_ButtonEvent;
            // The selected cell is always the first entry. The reachable destinations follow it,
            // so the board can highlight both.
            m_possibleMoves.add(i_ButtonEvent);
            hintPossibleMoves(i_ButtonEvent, i_board);
        }else if (m_firstContent.equals("O")){
            // Empty location, start over with the clicks
            m_clickCounter = 0;
        }else{
            SystemFeedback.setM_feedback("That is not your piece");
            // A click on an opponent piece cancels the selection and shows a message. A click on
            // an empty cell cancels silently.
            m_clickCounter = 0;
        }
    }



    private void evaluateSecondLocationClicked(String i_ButtonEvent ,Board i_board){

        // Clicking another piece of the same color switches the selection instead of moving.
        if ( m_secondContent.substring(0, 1).equals(m_firstContent.substring(0, 1))){
            m_firstButtonClickedLocation = i_ButtonEvent; // entered in if statement cause your second click was on your piece
            m_possibleMoves.add(i_ButtonEvent);
            m_clickCounter = 1;  // the second click becomes the new first click
            hintPossibleMoves(i_ButtonEvent, i_board);

        }else{
            // Any other cell, including an empty one, is treated as a move attempt. The counter
            // resets whether or not the move is valid.
            evaluateUserMove(m_firstButtonClickedLocation, m_secondButtonClickedLocation, i_board);
            m_clickCounter = 0;
        }
    }



    private void hintPossibleMoves(String i_ButtonEvent, Board i_board){
        // any possible moves adds the coordinates as a String digit into the array list

        // Remember board location [0][0] equals double array position [0,0]
        int row = Character.getNumericValue(i_ButtonEvent.charAt(0));
        int col = Character.getNumericValue(i_ButtonEvent.charAt(1));

        // Northeast
        if (i_board.isMoveValid(row, col, row - 1, col + 1)){
            // Uses the same "row digit, column digit" format as the button names.
            m_possibleMoves.add(Integer.toString(row - 1) + Integer.toString(col + 1));
        }
        // Northwest
        if (i_board.isMoveValid(row, col, row - 1, col - 1)){
            m_possibleMoves.add(Integer.toString(row - 1) + Integer.toString(col - 1));
        }
        // Southeast
        if (i_board.isMoveValid(row, col, row + 1, col + 1)){
            m_possibleMoves.add(Integer.toString(row + 1) + Integer.toString(col + 1));
        }
        // Southwest
        if (i_board.isMoveValid(row, col, row + 1, col - 1)){
            m_possibleMoves.add(Integer.toString(row + 1) + Integer.toString(col - 1));
        }
    }



    private void evaluateUserMove(String i_firstButton, String i_secondButton, Board i_board){

        int rowOrigin = Character.getNumericValue(i_firstButton.charAt(0));
        int colOrigin = Character.getNumericValue(i_firstButton.charAt(1));
        int rowDest = Character.getNumericValue(i_secondButton.charAt(0));
        int colDest = Character.getNumericValue(i_secondButton.charAt(1));

        if (i_board.isMoveValid(rowOrigin, colOrigin, rowDest, colDest)){

            m_moveSuccessful = true;

            // Switch positions
            i_board.switchLocations( rowOrigin, colOrigin, rowDest, colDest );

            // Update the score
            updatePieceMoved(rowOrigin, colOrigin, rowDest, colDest, i_board);

        }else{
            m_moveSuccessful = false;
            // Display board error message to user
            SystemFeedback.setM_feedback(i_board.getErrorDescription());
        }
    }



    /**
     * Runs after the swap: the destination holds the moved piece and the origin holds whatever was
     * displaced.
     */
    private void updatePieceMoved(int i_rowOrigin, int i_colOrigin, int i_rowDest, int i_colDest, Board i_board){
        // Has a power piece (double) been moved?
        if (i_board.getSingleContent(i_rowDest, i_colDest).equals((getM_pieceColor() + getM_pieceColor()))){
            // Was an opponent piece captured?
            if (i_board.getSingleContent(i_rowOrigin, i_colOrigin).substring(0,1).equals(notYourColor())){
                // The old spot of a captured piece needs to be updated to "O"
                i_board.setSingleContent(i_rowOrigin, i_colOrigin, "O");
                setM_extraPoints(5); // Extra points for captured piece
            }
        }

        // Has a goal location been occupied ?
        if (isGoalLocation(i_rowDest, i_colDest, getM_goalLocationsScoreUser())){
            // The switch of pieces will make the player lose the piece in the origin of the move
            // So manually put piece back
            i_board.setSingleContent(i_rowDest, i_colDest, (getM_pieceColor() + getM_pieceColor()));
            // The goal's points replace the round score; they are not added to it.
            setM_roundScore(getPointsInGoalLocation(i_rowDest, i_colDest, getM_goalLocationsScoreUser()));
        }
    }



    private String notYourColor(){

        // Opposite of the user's piece color
        String oppositeColor;

          // Any color other than "W" is treated as black, so its opposite is "W".
          if (getM_pieceColor().equals("W")){
              oppositeColor = "B";
          }else{
              oppositeColor = "W";
          }

        return oppositeColor;
    }



    // Initialize all class fields
    private void class_Initializer(){
        m_moveSuccessful = false;
        m_clickCounter = 0;
        m_firstButtonClickedLocation = null;
        m_secondButtonClickedLocation = null;
        m_firstContent = null;
        m_secondContent = null;
        m_possibleMoves = new ArrayList<>();
    }



}
