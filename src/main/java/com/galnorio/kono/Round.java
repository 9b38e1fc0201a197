/*
 * Holds the round number and which side moves next; each setter refuses a bad value by leaving the
 * field as it was and posting a warning through SystemFeedback instead of throwing.
 */
package com.galnorio.kono;

public class Round {

    // Variable
    //---------------------------------------------------------------------------------------------

    private int m_roundNumber;
    private String m_nextPlayer;

    // Methods
    //---------------------------------------------------------------------------------------------

    // Constructor
    public Round(){
        class_Initializer();
    }



    // Accesor
    public final int getM_roundNumber(){
        return m_roundNumber;
    }



    // Mutators
    public void setM_roundNumber(int i_roundNumber){
        // Zero is accepted, and only negatives are refused, so the 0 set at construction is a
        // valid value.
        if (i_roundNumber >=0){
            m_roundNumber = i_roundNumber;
        }else {
            SystemFeedback.setM_feedback("Warning: A round number can not be negative [Round-setM_roundNumber]");
        }
    }



    public final String getM_nextPlayer(){
        return m_nextPlayer;
    }



    public void setM_nextPlayer(String i_player){
        // The check is case-sensitive, so "human" is refused.
        if (i_player.equals("Human") || i_player.equals("Computer")){
            m_nextPlayer = i_player;
        }else{
            SystemFeedback.setM_feedback("Warning: The next player can only be Human or Computer [Round-setM_nextPlayer]");
        }
    }



    // Privates
    //---------------------------------------------------------------------------------------------

    // Initialize all class fields
    private void class_Initializer(){
        m_roundNumber = 0;
        // Stays null until setM_nextPlayer receives an accepted name, so getM_nextPlayer can
        // return null.
        m_nextPlayer = null;
    }
}
