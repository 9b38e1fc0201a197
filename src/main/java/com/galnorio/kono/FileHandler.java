/*
 * Saves a KonoState to a fixed text file under a GameOfKono folder on external storage, rebuilds a
 * KonoState from such a file, and draws a random dice total from a file in the same folder.
 * buildFileBody turns the held state into labelled text. extractGameFromFile reads a file with its
 * line breaks dropped and cuts each value out between its label and the next label using
 * mySubstring. It then builds a new KonoState and renders it back through buildFileBody for
 * display. Problems are reported through SystemFeedback messages or returned error text rather
 * than thrown.
 */
package com.galnorio.kono;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public class FileHandler {

    private static final String KONO_FILE_NAME = "KonoGame.txt";
    /**
     * Resolved once when the class loads; every read and write in this class is relative to this
     * folder.
     */
    private static final String KONO_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GameOfKono";
    /**
     * State to save, or the state rebuilt by the last successful extractGameFromFile; null until
     * one of those sets it.
     */
    private KonoState m_kState;

    public FileHandler() {
        initFields();
    }

    public FileHandler(KonoState kState) {
        initFields();
        m_kState = kState;
    }

    /**
     * Needs a non-null state from the second constructor, since buildFileBody reads it. A
     * FileWriter opened without an append flag replaces any earlier save.
     */
    public void saveGameIntoFile() {
        SystemFeedback.setM_feedback("Saved game called");
        if (!isExternalStorageWritable()) {
            SystemFeedback.setM_feedback("Error: The external storage in this device is not accessible.  The Game can not be saved.");
            return;
        }
        File gameDirectory = new File(KONO_DIRECTORY_PATH);
        // mkdir creates only the last folder level and its result is ignored, so an existing
        // folder is fine.
        gameDirectory.mkdir();

        File gameFile = new File(KONO_DIRECTORY_PATH + "/" + KONO_FILE_NAME);

        try {
            FileWriter konoFileWriter = new FileWriter(gameFile);
            konoFileWriter.append(buildFileBody());
            konoFileWriter.flush();
            konoFileWriter.close();
        } catch (IOException e) {
            SystemFeedback.setM_feedback("Error: The save file could not be created. The Game can not be saved.");
        }
    }

    public final String extractGameFromFile(String fileName) {
        // Returned as-is when any step below throws, in which case m_kState keeps its earlier
        // value.
        String fileContents = "There was an error. File Contents could not be read.";
        try {
            // Lines are joined with no separator, e.g. "Round: 3" and "Computer:" become "Round:
            // 3Computer:", so each value is found between its own label and the next label.
            String kState = readFileContents(fileName, false);
            int roundNumber = Integer.valueOf(mySubstring(kState, "Round:", "Computer:"));

            String cpuAsString = mySubstring(kState, "Computer:", "Human:");
            int cpuScore = Integer.valueOf(mySubstring(cpuAsString, "Score:", "Color:"));
            // Only the exact text White maps to W; anything else, including an error string,
            // becomes B.
            String cpuColor = mySubstring(cpuAsString, "Color:", "").equals("White") ? "W" : "B";

            String userAsString = mySubstring(kState, "Human:", "Board:");
            int userScore = Integer.valueOf(mySubstring(userAsString, "Score:", "Color:"));
            String userColor = mySubstring(userAsString, "Color:", "").equals("White") ? "W" : "B";

            String[][] playingBoard = constructPlayingBoard(mySubstring(kState, "Board:", "Next Player:"));
            // The size is the square root of the token count, e.g. 25 cells give 5.
            int boardSize = savedBoardSize(mySubstring(kState, "Board:", "Next Player:"));
            String nextPlayer = mySubstring(kState, "Next Player:", "");

            // Round scores start at 0 and review mode starts off.
            m_kState = new KonoState(userScore, cpuScore, 0, 0, userColor, cpuColor, roundNumber, nextPlayer, boardSize, playingBoard.clone(), false);
            // Rebuilding the text from the parsed state shows the user what was actually
            // understood rather than the raw file.
            fileContents = buildFileBody();
        } catch (Exception e) {
        }
        return fileContents;
    }

    public final KonoState getM_kState() {
        return m_kState;
    }

    public final int getDiceResultFromFile(String fileName) {
        // Line breaks are kept here so the split below can separate the rolls.
        String fileContents = readFileContents(fileName, true);
        String[] rolls;
        try {
            rolls = fileContents.split("\\n+");
        } catch (Exception e) {
            return 0;
        }
        // Each line is expected to hold two digits at positions 0 and 2, e.g. "3 4" gives 3 + 4 =
        // 7.
        int rollNumber = new Random().nextInt(rolls.length);
        String roll = rolls[rollNumber].substring(0, 1);
        String otherRoll = rolls[rollNumber].substring(2, 3);

        return Integer.valueOf(roll) + Integer.valueOf(otherRoll);

    }

    /**
     * Writes the labelled round, computer and human blocks, then board rows each tab-indented with
     * space-separated cells, then the next player. Colors are written as White or Black, and
     * extractGameFromFile relies on these exact labels.
     */
    private String buildFileBody() {
        StringBuilder kState = new StringBuilder();
        kState.append("Round: ");
        kState.append(m_kState.getM_roundNumber());
        kState.append("\n\n");

        kState.append("Computer:\n");
        kState.append("\tScore: ");
        kState.append(m_kState.getM_scoreCpu());
        kState.append("\n\tColor: ");
        kState.append(m_kState.getM_colorCpu().equals("W") ? "White" : "Black");
        kState.append("\n\n");

        kState.append("Human:\n");
        kState.append("\tScore: ");
        kState.append(m_kState.getM_scoreUser());
        kState.append("\n\tColor: ");
        kState.append(m_kState.getM_colorUser().equals("W") ? "White" : "Black");
        kState.append("\n\n");

        String[][] board = m_kState.getM_konoBoard();
        kState.append("Board:\n");
        // Only the first getM_konoBoardSize rows and columns are written, even if the array is
        // larger.
        for (int i = 0; i < m_kState.getM_konoBoardSize(); i++) {
            kState.append("\t");
            for (int j = 0; j < m_kState.getM_konoBoardSize(); j++) {
                kState.append(board[i][j]);
                kState.append(" ");
            }
            kState.append("\n");
        }

        kState.append("\nNext Player: ");
        kState.append(m_kState.getM_nextPlayer());

        return kState.toString();
    }

    /**
     * With addNewLine false the lines are concatenated directly. On an IOException the error text
     * is appended to whatever was already read, and both readers are closed in finally.
     */
    private String readFileContents(String fileName, boolean addNewLine) {

        StringBuilder fileContents = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bf = null;
        try {
            fileReader = new FileReader(KONO_DIRECTORY_PATH + "/" + fileName);
            bf = new BufferedReader(fileReader);
            String line;
            while((line = bf.readLine()) != null)
            {
                fileContents.append(line);
                if(addNewLine){
                    fileContents.append("\n");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            fileContents.append("Error: The file can not be read");
        } finally {
            try {
                if(bf != null)
                    bf.close();
                if(fileReader != null)
                    fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
                fileContents.append("Error: The file can not be read");
            }
        }
        return fileContents.toString();
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED is the state in which storage can be both read and written.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the trimmed text after the first startStr up to the first endStr, or to the end when
     * endStr is empty; e.g. ("Round: 3Computer:", "Round:", "Computer:") gives "3". Any index
     * failure returns the error text instead.
     */
    private String mySubstring(String mainStr, String startStr, String endStr) {
        String returnStr;
        try {
            int start = mainStr.indexOf(startStr) + startStr.length();
            int end = endStr.equals("") ? mainStr.length() : mainStr.indexOf(endStr);
            returnStr = mainStr.substring(start, end);
        } catch (Exception e) {
            e.printStackTrace();
            returnStr = "Error: A substring could not be calculated";
        }
        return returnStr.trim();
    }

    private String[][] constructPlayingBoard(String savedBoard) {
        // The grid is always 9 by 9 with "O" in every cell, so a smaller saved board fills only
        // the top-left corner.
        String[][] board = new String[9][9];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                board[i][j] = "O";
            }
        }
        String[] row;
        try {
            // The saved text was already trimmed by mySubstring, so there is no leading empty
            // token and splitting on whitespace gives one token per cell.
            row = savedBoard.split("\\s+");
        } catch (Exception e) {
            return null;
        }
        int ptr = 0;
        int savedBoardSize = (int) Math.sqrt(row.length);
        for (int i = 0; i < savedBoardSize; i++) {
            for (int j = 0; j < savedBoardSize; j++) {
                board[i][j] = row[ptr].trim();
                ptr++;
            }
        }
        return board;
    }

    private int savedBoardSize(String savedBoard) {
        String[] row;
        try {
            row = savedBoard.split("\\s+");
        } catch (Exception e) {
            return 0;
        }
        return (int) Math.sqrt(row.length);
    }

    private void initFields() {
        m_kState = null;
    }

    public static String getKonoFileName() {
        return KONO_FILE_NAME;
    }
}
