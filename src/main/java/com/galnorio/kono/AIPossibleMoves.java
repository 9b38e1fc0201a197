package com.galnorio.kono;

/*******************************************************************************************
 Purpose of this class is to store all potential moves of the AI, in order for the AI to get
 these moves and prioritize them, using a certain strategy
 Scope: This will be your major tool to imitate a player, each AIPossibleMoves object is a
 snapshot of all the moves your AI player will be able to choose. So if your algorithm
 instead of playing these moves will try to play moves that are not in this scope, effectively
 it will be cheating
 ********************************************************************************************/
public class AIPossibleMoves {
    private int m_rowOrigin;
    private int m_colOrigin;
    private int m_rowDestination;
    private int m_colDestination;
    private int m_potentialPoints;
    private int m_priority;
    private int m_strategyCode;

    private String m_contentsOrigin;
    private String m_contentsDestination;

    private String m_goalOrientation;

    /*****Getters, setters*****/
    public final int getM_rowOrigin() {
        return m_rowOrigin;
    }

    //no setters for rows and columns, we dont want these data to be overwritten once initialized

    public final int getM_colOrigin() {
        return m_colOrigin;
    }

    public final int getM_rowDestination() {
        return m_rowDestination;
    }

    public final int getM_colDestination() {
        return m_colDestination;
    }

    public final String getM_contentsOrigin() {
        return m_contentsOrigin;
    }

    public final String getM_contentsDestination() {
        return m_contentsDestination;
    }

    public final String getM_goalOrientation() {
        return m_goalOrientation;
    }

    /**
     * Negative values are rejected with a warning and the previous value is kept, so points never
     * drop below zero through this setter.
     */
    public void setM_potentialPoints(int p_points) {
        if (p_points >= 0) m_potentialPoints = p_points;
        else
            SystemFeedback.setM_feedback("Warning: The points to be gained can not be negative [AIPossibleMoves-setM_potentialPoints]");
    }

    public final int getM_priority() {
        return m_priority;
    }

    //AIplayer will try to prioritize all possible moves according to a strategy of its choice, the lowest
    //accepted priority is -2
    public void setM_priority(int p_priority) {
        if (p_priority >= -2) m_priority = p_priority;
        else
            SystemFeedback.setM_feedback("Warning: The priority can not be lower than -2 [AIPossibleMoves-setM_priority]");
    }

    public final int getM_strategyCode() {
        return m_strategyCode;
    }

    /**
     * Negative codes are refused with a warning, so the stored strategy code is always zero or
     * more.
     */
    public void setM_strategyCode(int p_strategyCode) {
        if (p_strategyCode >= 0) m_strategyCode = p_strategyCode;
        else
            SystemFeedback.setM_feedback("Warning: The strategy code can not be negative [AIPossibleMoves-setM_strategyCode]");
    }

    //no set methods here, people can't be messing up with this data arbitrarily
    public AIPossibleMoves(int p_rowOrigin, int p_colOrigin,
                           int p_rowDestination, int p_colDestination,
                           String p_contentsOrigin, String p_contentsDestination,
                           String p_goalOrientation) {
        // Runs before the field copies so that points, priority and strategy code start at 0. Only
        // the values passed in then overwrite the defaults.
        class_Initializer();

        m_rowOrigin = p_rowOrigin;
        m_colOrigin = p_colOrigin;
        m_rowDestination = p_rowDestination;
        m_colDestination = p_colDestination;
        m_contentsOrigin = p_contentsOrigin;
        m_contentsDestination = p_contentsDestination;
        m_goalOrientation = p_goalOrientation;
    }

    //no prior assumptions are made, when a constructor is called as such, then we only know partial data about this move
    public AIPossibleMoves() {
        // Leaves every coordinate at 0 and all contents and the goal orientation null. Readers
        // must not treat (0,0) as a real move here.
        class_Initializer();
    }

    private void class_Initializer() {
        m_rowOrigin = 0;
        m_colOrigin = 0;
        m_rowDestination = 0;
        m_colDestination = 0;
        m_potentialPoints = 0;
        m_priority = 0;
        m_strategyCode = 0;

        m_contentsOrigin = null;
        m_contentsDestination = null;

        m_goalOrientation = null;
    }
}
