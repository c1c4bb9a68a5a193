package com.brivitec.storagelib.questionnaire_utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.storagelib.questionnaire_utils.question_types.Question;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class summarizes questionnaire flow and logic of starting questions in a sequential order
 *
 * @param <QUESTIONS_ID> defines enumeration with keys for all question types
 */
public abstract class BaseQuestionnaireActivity<QUESTIONS_ID extends Enum<QUESTIONS_ID>> extends AppCompatActivity {
    private static final String TAG = BaseQuestionnaireActivity.class.getSimpleName();

    public static final String RESULT_ANSWERS = "RESULT_ANSWERS";

    /* Request code used to call a question activity for result. Must be unique among other codes, e.g. if same
     * activity code is started from two points, processResult is unable to distinguish them
     */
    private static final int QUESTION_REQUEST_CODE = 300;
    /* Request code used to return back from questionnaire notice activity */
    private static final int NOTICE_REQUEST_CODE = 400;
    /* Key under which the position of the shown question is kept across recreation */
    private static final String STATE_CURRENT_QUESTION_IDX = "STATE_CURRENT_QUESTION_IDX";

    protected Map<QUESTIONS_ID, Question> questions;
    /**
     * Position of the shown question in the map's insertion order; it equals questions.size() once
     * every question has been answered or skipped.
     */
    protected int currentQuestionIdx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start begins at the first question; a recreated activity keeps its position.
        currentQuestionIdx = savedInstanceState == null
                ? 0 : savedInstanceState.getInt(STATE_CURRENT_QUESTION_IDX, 0);

        // get all question that should be asked
        questions = getQuestions();

        if (savedInstanceState != null) {
            // the open question or notice returns its result to this recreated activity
            return;
        }

        // display a notice if one is set
        if (showNotice()) {
            Intent noticeIntent = new Intent(this, QuestionnaireNoticeActivity.class);
            noticeIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_TEXT, getNoticeText());
            noticeIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_INTRO, getNoticeIntroText());
            noticeIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_TITLE, getQuestionnaireName());
            // The first question is not started here; it starts from the NOTICE_REQUEST_CODE
            // branch of onActivityResult once the notice returns.
            startActivityForResult(noticeIntent, NOTICE_REQUEST_CODE);
        } else if (showIntroOnly()) {
            Intent noticeIntent = new Intent(this, QuestionnaireNoticeActivity.class);
            // An empty subtitle and an empty text make the notice hide both views, so only the
            // title and intro show.
            noticeIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_SUBTITLE, "");
            noticeIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_TEXT, "");
            noticeIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_INTRO, getNoticeIntroText());
            noticeIntent.putExtra(QuestionnaireNoticeActivity.ARG_NOTICE_TITLE, getQuestionnaireName());
            startActivityForResult(noticeIntent, NOTICE_REQUEST_CODE);
        } else {
            // if there is no notice starts the first question directly, otherwise waits for notice to end
            questions.get(getQuestionIDAt(currentQuestionIdx))
                    .startForResult(this, QUESTION_REQUEST_CODE, getQuestionnaireActivityTitle());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_QUESTION_IDX, currentQuestionIdx);
    }

    /**
     * getQuestions is unimplemented and used to create a linked hash map with all questions that have to be asked
     * @return questions hash map
     */
    protected abstract LinkedHashMap<QUESTIONS_ID, Question> getQuestions();

    /**
     * Here question results can be processed and summarized into an object that is returned as
     * the result of the questionnaire
     */
    protected abstract Object getAnswers();

    /** getQuestionnaireName determines the title of all questions */
    protected abstract String getQuestionnaireName();

    /**
     * Define if a notice will be shown.
     */
    protected boolean showNotice() {
        String noticeText = getNoticeText();
        return noticeText != null && !noticeText.isEmpty();
    }

    /**
     * Same as showNotice above but the `text` of the notice will not be displayed
     */
    protected boolean showIntroOnly() {
        String noticeIntroText = getNoticeIntroText();
        return noticeIntroText != null && !noticeIntroText.isEmpty();
    }

    protected abstract String getNoticeText();

    protected abstract String getNoticeIntroText();

    /**
     * Only getNextIdx calls this, and only for positions above 0, so the first question is always
     * asked.
     */
    protected boolean isIndexValid(QUESTIONS_ID idx) {
        // by default every question is valid
        return true;
    }

    /**
     * defines default title of question activities
     */
    private String getQuestionnaireActivityTitle() {
        return getQuestionnaireName();
    }

    /**
     * returns the question id at the given position
     *
     * @param index index of the question
     * @return id of the question
     */
    private QUESTIONS_ID getQuestionIDAt(int index) {
        // This builds a fresh map from getQuestions() rather than reading questions, so
        // getQuestions must return the same keys in the same order on every call. The walk costs
        // one step per position, and an index at or beyond the size makes next() throw
        // NoSuchElementException.
        Iterator<Map.Entry<QUESTIONS_ID, Question>> iterator = getQuestions().entrySet().iterator();
        for (int i = 0; i < index; i++)
            iterator.next();
        return iterator.next().getKey();
    }

    /**
     * getNextIdx finds the index of the next valid question, skipping invalid ones.
     *
     * @param currentIdx current question index
     * @param next       request for next question, if set to false the previous question is searched
     */
    private int getNextIdx(int currentIdx, boolean next) {
        // Steps one place forward or back, then keeps stepping while the position is between 1 and
        // size-1 and invalid. For example, with 4 questions, current 1, forward, and 2 invalid,
        // the result is 3. If 3 is invalid too, the result is 4, which equals size and means the
        // end. Going back stops at 0 without testing it.
        int nextIdx = currentIdx + (next ? 1 : -1);
        while (nextIdx > 0 && nextIdx < questions.size() && !isIndexValid(getQuestionIDAt(nextIdx)))
            nextIdx += (next ? 1 : -1);
        return nextIdx;
    }

    /**
     * Receives back started question and notice activities.
     * In case a question activity was aborted via back button, show the previous question or finish at the first one.
     * Otherwise process question or mark that the questionnaire is complete
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case QUESTION_REQUEST_CODE: // received back answer to a question or back pressed

                // if a question activity was aborted by going back, show previous question and return
                if (resultCode == RESULT_CANCELED) {

                    // Going back from the first question finishes without setResult, so the caller
                    // receives RESULT_CANCELED.
                    if (currentQuestionIdx == 0) {
                        finish();
                    } else {
                        currentQuestionIdx = getNextIdx(currentQuestionIdx, false);
                        questions.get(getQuestionIDAt(currentQuestionIdx))
                                .startForResult(this, QUESTION_REQUEST_CODE, getQuestionnaireActivityTitle());
                    }
                } else if (resultCode == RESULT_OK) {
                    // successfully answered a question
                    if (data == null) {
                        // A missing result intent ends the questionnaire with no result set.
                        Log.w(TAG, "Question activity didn't return data at: " + currentQuestionIdx);
                        finish();
                    } else {
                        // process answer of the current question
                        questions.get(getQuestionIDAt(currentQuestionIdx)).processResult(data.getExtras());
                        currentQuestionIdx = getNextIdx(currentQuestionIdx, true);

                        // if the end of the questionnaire is not reached yet, start the respective next question
                        if (currentQuestionIdx < questions.size()) {
                            Log.w(TAG, "Question activity was aborted at: " + currentQuestionIdx);
                            questions.get(getQuestionIDAt(currentQuestionIdx))
                                    .startForResult(this, QUESTION_REQUEST_CODE, getQuestionnaireActivityTitle());
                        } else {
                            // report the answers, finish activity
                            Intent resultIntent = new Intent();
                            // The caller receives the answers as a JSON string under
                            // RESULT_ANSWERS, serialized with the shared Gson instance.
                            resultIntent.putExtra(RESULT_ANSWERS, ApiDispatcherUtils.GSON.toJson(getAnswers()));
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                } else {
                    // unknown case
                    Log.w(TAG, "Question activity was aborted at: " + currentQuestionIdx);
                    // Any other result code ends the questionnaire without a result.
                    finish();
                }
                break;
            // The notice never sets a result, so any result code, including a back press on the
            // notice, continues with the question at currentQuestionIdx.
            case NOTICE_REQUEST_CODE:
                questions.get(getQuestionIDAt(currentQuestionIdx))
                        .startForResult(this, QUESTION_REQUEST_CODE, getQuestionnaireActivityTitle());
                break;
            default:
                break;
        }
    }
}
