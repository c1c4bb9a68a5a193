package com.brivitec.storagelib.questionnaire_utils.question_types;

import android.app.Activity;
import android.os.Bundle;

/**
 * Interface that summarizes common functionality for all sorts of question activities.
 */
public interface Question {
    /**
     * startForResult starts given question activity for result
     */
    void startForResult(Activity activity, int requestCode, String questionnaireName);

    /**
     * processResult performs updating certain fields based on the result bundle of a question
     * activity
     *
     * @param data which is decoded in the implementation to update questionnaire answers
     */
    void processResult(Bundle data);
}
