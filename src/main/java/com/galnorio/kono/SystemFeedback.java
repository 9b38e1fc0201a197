/*
 * Keeps one process-wide feedback text that setter calls append to, line by line. Also offers a
 * snackbar helper whose message stays until its action is tapped.
 */
package com.galnorio.kono;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Collects the messages for the user. Each message goes on a new line after the earlier ones;
 * BoardViewActivity shows the whole text in its feedback box.
 */
public class SystemFeedback {

    /**
     * Null until the first message, so the first one is stored with no leading newline; nothing
     * shown here clears it.
     */
    private static String m_feedback = null;

    public static String getM_feedback() {
        return m_feedback;
    }

    public static void setM_feedback(String feedback) {
        m_feedback = (m_feedback == null) ? feedback : m_feedback + "\n" + feedback;
    }

    /**
     * Shows the message until the user taps the action, which dismisses it.
     */
    public static void snackMessageAction(View view, String message, String action) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }
}
