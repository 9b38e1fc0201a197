package com.galnorio.kono;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Computer player. counterMove runs the full turn: collect the moves, score them, pick one, play
 * it, then fix the board. userHelp runs the same scoring only to produce a hint.
 */
public class PlayerCPU
        extends Player{

    // Variables
    //-------------------------------------------------------------------------------------

    private static final int CAPTURE_PIECE = 0;
    private static final int CAPTURE_GOAL = 1;
    private static final int BLOCK_OPPONENT = 2;
    private static final int MOVE_FORWARD = 3;
    private static final int MOVE_BACKWARD = 4;

    private ArrayList<AIPossibleMoves> m_possibleMoves;

    private AIPossibleMoves m_bestMove;

    private String m_messageToUser;

    // Methods
    //-------------------------------------------------------------------------------------

    // Constructor
    public PlayerCPU(){
        class_Initializer();
    }



    /**
     * The steps must run in this order. Each step reads what the one before it left in
     * m_possibleMoves or m_bestMove. Picking needs at least one valid move, because it starts from
     * element 0.
     */
    public void counterMove(Board i_board){
        // Collect all possible moves
        computeAllPossibleMoves(i_board, getM_pieceColor(), getM_goalOrientation());

        // Analyze all possible moves
        analyzeAllPossibleMoves(i_board, getM_goalLocationsScoreUser());

        // Choose the best move
        pickBestPossibleMove();

        // Execute the move
        makeBestPossibleMove(i_board);

        // Update the piece that was moved
        updatePieceMoved(i_board);
    }



    /**
     * Scores the moves for the given side without changing the board. The color, orientation and
     * goal scores are passed in, so the same analysis can advise the human.
     */
    public void userHelp(Board i_board, String i_pieceColor, String i_goalOrientation, HashMap<String, Integer> i_goalLocationsScore){
        // Collect all possible moves
        computeAllPossibleMoves(i_board, i_pieceColor, i_goalOrientation);

        // Analyze all possible moves
        analyzeAllPossibleMoves(i_board, i_goalLocationsScore);

        // Choose the best move
        pickBestPossibleMove();

        // Hint the user of possible better move
        SystemFeedback.setM_feedback(getStrategyDescription(m_bestMove, "user"));

        // Message to the user
        setM_messageToUser(getStrategyDescription(m_bestMove, "user"));
    }



    // Accesors
    public final AIPossibleMoves getM_bestMove(){
        return m_bestMove;
    }



    // Privates
    //-------------------------------------------------------------------------------------

    // Collect all possible moves
    private void computeAllPossibleMoves(Board i_board, String i_pieceColor, String i_goalOrientation){

        // Loop through all items and see if any can be moved
        int boardSize = i_board.getM_boardSize();

        // Clear up any previously computed possible moves
        m_possibleMoves.clear();


        for (int i = 0; i < boardSize; i++){
            for (int j = 0; j < boardSize; j++){
                // The first character of a cell gives its owner, so "W" and "WW" both count as
                // white. Every cell is assumed to hold at least one character, with "O" for empty.
                if (i_board.getSingleContent(i, j).substring(0,1).equals(i_pieceColor)){
                    // Northeast
                    if (i_board.isMoveValid(i, j, i - 1, j + 1)){
                        // A lower row index means north. Only the four diagonal steps are tried,
                        // each checked by isMoveValid first.
                        buildPossibleMove(i, j, i - 1, j + 1, i_board.getSingleContent(i,j), i_board.getSingleContent(i - 1, j + 1), i_goalOrientation);
                    }
                    // Northwest
                    if (i_board.isMoveValid(i, j, i - 1, j - 1)){
                        buildPossibleMove(i, j, i - 1, j - 1, i_board.getSingleContent(i,j), i_board.getSingleContent(i - 1, j - 1), i_goalOrientation);
                    }
                    // Southeast
                    if (i_board.isMoveValid(i, j, i + 1, j + 1)) {
                        buildPossibleMove(i, j, i + 1, j + 1, i_board.getSingleContent(i, j), i_board.getSingleContent(i + 1, j + 1), i_goalOrientation);
                    }
                    // Southwest
                    if (i_board.isMoveValid(i, j, i + 1, j - 1)) {
                        buildPossibleMove(i, j, i + 1, j - 1, i_board.getSingleContent(i, j), i_board.getSingleContent(i + 1, j - 1), i_goalOrientation);
                    }
                }
            }
        }
    }



    private void buildPossibleMove(int i_rowOrigin, int i_colOrigin, int i_rowDest, int i_colDest, String i_contentsOrigin, String i_contentsDest
                                    ,String i_goalOrientation){
        AIPossibleMoves temp = new AIPossibleMoves(i_rowOrigin, i_colOrigin, i_rowDest, i_colDest, i_contentsOrigin, i_contentsDest
                                , i_goalOrientation);
        m_possibleMoves.add(temp);
    }



    /**
     * The first rule that matches sets the move's priority. From high to low: capture a piece
     * (15), enter a goal (goal points + 3), block (1), advance (0), retreat (-1), retreat off a
     * goal (-2). A goal worth 5 gives priority 8, which still ranks below a capture.
     */
    private void analyzeAllPossibleMoves(Board i_board, HashMap<String, Integer> i_goalLocationsScore){
        // Loop over every available move
        for(AIPossibleMoves possibleMoves : m_possibleMoves){

            // Is power move possible ?
            if((possibleMoves.getM_contentsOrigin().equals("WW") && possibleMoves.getM_contentsDestination().substring(0, 1).equals("B")) ||
                    (possibleMoves.getM_contentsOrigin().equals("BB") && possibleMoves.getM_contentsDestination().substring(0, 1).equals("W"))) {
                updatePossibleMove(possibleMoves, 5, 15, CAPTURE_PIECE);

                // Does move capture a goal location ?
            } else if (!isGoalLocation(possibleMoves.getM_rowOrigin(), possibleMoves.getM_colOrigin(), i_goalLocationsScore) &&
                    isGoalLocation(possibleMoves.getM_rowDestination(), possibleMoves.getM_colDestination(), i_goalLocationsScore)) {
                updatePossibleMove(possibleMoves, getPointsInGoalLocation(possibleMoves.getM_rowDestination()
                                , possibleMoves.getM_colDestination(), i_goalLocationsScore),
                        getPointsInGoalLocation(possibleMoves.getM_rowDestination(), possibleMoves.getM_colDestination()
                                , i_goalLocationsScore) + 3,
                        CAPTURE_GOAL);

                // Does move block the opponent?
            }else if(  isPieceBlocking(possibleMoves, i_board) ){
                updatePossibleMove( possibleMoves, 0, 1, BLOCK_OPPONENT);

                // Move forward towards goal location ?
            }else if( computeOrientation(possibleMoves.getM_rowOrigin(), possibleMoves.getM_rowDestination())
                    .equals(possibleMoves.getM_goalOrientation())  ){

                updatePossibleMove( possibleMoves, 0, 0, MOVE_FORWARD);
            }else{

                // Moving away from a goal location gets the lowest priority
                int priority = -1;

                if( isGoalLocation(possibleMoves.getM_rowOrigin(), possibleMoves.getM_colOrigin(), i_goalLocationsScore) ){
                    // A piece already on a goal gets the lowest priority, so leaving it is picked
                    // last.
                    priority = -2;
                }

                // Move backward
                updatePossibleMove( possibleMoves, 0, priority, MOVE_BACKWARD);
            }
        }
    }



    // Does the move place the piece diagonally in front of an opponent piece?
    private boolean isPieceBlocking(AIPossibleMoves i_possibleMove, Board i_board){
        // A move blocks when it goes forward and the landing cell sits diagonally in front of a
        // plain opponent piece.
        boolean blocking = false;

        // A move that is not forward, including one that stays in the same row, can never block.
        if(i_possibleMove.getM_goalOrientation().equals("S") && i_possibleMove.getM_rowDestination() <= i_possibleMove.getM_rowOrigin()){
            return blocking;
        }

        if(i_possibleMove.getM_goalOrientation().equals("N") && i_possibleMove.getM_rowDestination() >= i_possibleMove.getM_rowOrigin()){
            return blocking;
        }

        String oppositePlayer;
        boolean itemExist = false;
        int rightCol = i_possibleMove.getM_colDestination() + 1;
        int leftCol = i_possibleMove.getM_colDestination() - 1;
        int row;
        String contentOpponentForward = "none";

        if(i_possibleMove.getM_contentsOrigin().substring(0,1).equals("W")){
            oppositePlayer = "B";
        }else{
            oppositePlayer = "W";
        }

        if (i_possibleMove.getM_goalOrientation().equals("S") ){
            row = i_possibleMove.getM_rowDestination() + 1;
        }else{
            row = i_possibleMove.getM_rowDestination() - 1;
        }

        // Is opponent forward right
        try{
            // Probing past the edge raises an exception, which is treated as "no piece there".
            contentOpponentForward = i_board.getSingleContent(row, rightCol);
            itemExist = true;
        }catch( Exception e){
            // Move is off the board
        }
        // This is an exact match, so only a single "W" or "B" counts. An opponent double piece
        // does not.
        if (itemExist && contentOpponentForward.equals(oppositePlayer)){
            return true;  // that move will block the opponent
        }

        // Is opponent forward left
        itemExist = false;
        try{
            contentOpponentForward = i_board.getSingleContent(row, leftCol);
            itemExist = true;
        }catch( Exception e){
            // Move is off the board
        }
        if (itemExist && contentOpponentForward.equals(oppositePlayer)){
            return true; // that move will block the opponent
        }

        return blocking;
    }



    private void updatePossibleMove(AIPossibleMoves i_possibleMove, int i_potentialPoints, int i_priority, int i_strategyCode){
        i_possibleMove.setM_potentialPoints(i_potentialPoints);
        i_possibleMove.setM_priority(i_priority);
        i_possibleMove.setM_strategyCode(i_strategyCode);
    }



    /**
     * Used for messages only. A row that does not increase reads as North, and a column that does
     * not increase reads as west.
     */
    private String computeFullOrientation(int i_rowOrigin, int i_colOrigin, int i_rowDestination, int i_colDestination){
        String orientation;

        if (i_rowDestination > i_rowOrigin){
            orientation = "South";
        }else{
            orientation = "North";
        }

        if (i_colDestination > i_colOrigin){
            orientation += "east";
        } else{
            orientation += "west";
        }

        return orientation;
    }



    /**
     * Uses strict >, so on equal priorities the earliest move in the list wins. That earliest move
     * is then replaced at random when the best priority is 0 or lower.
     */
    private void pickBestPossibleMove(){
        // Evaluate the best possible move based on priority
        m_bestMove = m_possibleMoves.get(0); // just take first one as best, will get updated in next step if better exists
        // No move scores below -2. If every move scores -2, element 0 stays and the random step
        // chooses among all of them.
        int bestPriority = -2; // lowest priority a move can have

        for(AIPossibleMoves possibleMoves : m_possibleMoves){
            if(possibleMoves.getM_priority() > bestPriority){
                m_bestMove = possibleMoves;
                bestPriority = possibleMoves.getM_priority();
            }
        }

        // if bestpriority <= 0 then use a random value for selection
        if(bestPriority <= 0){
            // Non-scoring moves are chosen at random among the ones tied for best. With priorities
            // [0, 0, -1], one of the two 0 moves is picked.
            chooseRandomMove(bestPriority);
        }
    }



    private void chooseRandomMove( int i_priority){

        // Put all best moves in an array list
        ArrayList<AIPossibleMoves> bestMoves = new ArrayList<>();


        for(AIPossibleMoves moves : m_possibleMoves){
            if(moves.getM_priority() == i_priority){
                bestMoves.add(moves);
            }
        }

        // Get a random index between 0 and the array list size then pick the move. bestMoves is
        // never empty here, because some move carries bestPriority.
        int n = new Random().nextInt(bestMoves.size());

        m_bestMove = bestMoves.get(n);
    }



    private void makeBestPossibleMove(Board i_board){
        // Swaps the two cells. Any follow-up board fix is left to updatePieceMoved.
        i_board.switchLocations(m_bestMove.getM_rowOrigin(), m_bestMove.getM_colOrigin()
                                , m_bestMove.getM_rowDestination(), m_bestMove.getM_colDestination());

        SystemFeedback.setM_feedback(getStrategyDescription(m_bestMove, "cpu"));

    }



    private void setM_messageToUser(String i_messageToUser){
        m_messageToUser = i_messageToUser;
    }



    public final String getM_messageToUser(){
        return m_messageToUser;
    }



    private String getStrategyDescription(AIPossibleMoves i_possibleMoves, String i_playerType){
        String description;
        String orientation;
        String origin;
        String destination;

        orientation = computeFullOrientation(i_possibleMoves.getM_rowOrigin(), i_possibleMoves.getM_colOrigin(),
                                            i_possibleMoves.getM_rowDestination(), i_possibleMoves.getM_colDestination());

        // Stored indices start at 0, but shown ones start at 1. Index (0, 2) is shown as "row 1,
        // col 3".
        origin = "row " + Integer.toString(i_possibleMoves.getM_rowOrigin() + 1) + ", col " +
                Integer.toString(i_possibleMoves.getM_colOrigin() + 1) + " ";

        destination = "row " + Integer.toString(i_possibleMoves.getM_rowDestination() + 1) + ", col " +
                Integer.toString(i_possibleMoves.getM_colDestination() + 1) + " ";

        description = orientation + " from " + origin + "to " + destination;

        // For "cpu" the strategy text comes before the move. For any other value it is appended
        // after a "Hint:" sentence.
        if(i_playerType.equals("cpu")){
            return strategyName(i_possibleMoves.getM_strategyCode(), "cpu") + description;
        }else{
            return "Hint: Move " + description + strategyName(i_possibleMoves.getM_strategyCode(), "user");
        }

    }



    private String strategyName(int i_strategyCode, String i_playerType){

        switch (i_strategyCode){
            case CAPTURE_PIECE:
                if(i_playerType.equals("cpu"))
                    return "KAI is gaining points by capturing a piece. Moved a power piece ";
                else
                    return " and capture an opponent.";

            case CAPTURE_GOAL:
                if(i_playerType.equals("cpu"))
                    return "KAI is gaining points by moving to the goal. Moved a piece ";
                else
                    return " and capture a goal location.";

            case BLOCK_OPPONENT:
                if(i_playerType.equals("cpu"))
                    return "KAI is trying to block an opponent. Moved a piece ";
                else
                    return " and block the opponent.";

            case MOVE_FORWARD:
                if(i_playerType.equals("cpu"))
                    return "KAI is moving forward towards the goal. Moved a piece ";
                else
                    return " to move towards the goal.";

            case MOVE_BACKWARD:
                if(i_playerType.equals("cpu"))
                    return "KAI is moving back to rethink strategy. Moved a piece ";
                else
                    return " move back to rethink strategy.";

            default:
                return "Warning: Undefined strategy code - " + Integer.toString(i_strategyCode);
        }
    }



    private void updatePieceMoved(Board i_board){
        // Only captures and goal entries change the board after the swap. The other strategies
        // keep the swapped cells as they are.
        switch (m_bestMove.getM_strategyCode()){

            case CAPTURE_PIECE:
                // The old spot of a captured piece needs to be updated to "O"
                i_board.setSingleContent(m_bestMove.getM_rowOrigin(), m_bestMove.getM_colOrigin(), "O");
                setM_extraPoints(5); // Extra points for captured piece
                break;

            case CAPTURE_GOAL:
                // The switch of pieces will make the player lose the piece in the origin of the move
                // So manually put piece back
                i_board.setSingleContent(m_bestMove.getM_rowDestination(), m_bestMove.getM_colDestination(),
                                        (getM_pieceColor() + getM_pieceColor()));
                break;

            case BLOCK_OPPONENT:
                break;

            case MOVE_FORWARD:
                break;

            case MOVE_BACKWARD:
                break;

            default:
                break;
        }
    }



    private void class_Initializer(){
        m_possibleMoves = new ArrayList<>();
        // Gives getM_bestMove a non-null value before the first turn has been computed.
        m_bestMove = new AIPossibleMoves();
        m_messageToUser = "";
    }



    // "S" when the destination row is below the origin row, otherwise "N"
    private String computeOrientation(int i_rowOrigin, int i_rowDestination){
        if (i_rowDestination > i_rowOrigin){
            return "S";
        }
        return "N";
    }
}
