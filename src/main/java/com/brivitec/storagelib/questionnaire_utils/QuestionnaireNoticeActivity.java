package com.brivitec.storagelib.questionnaire_utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brivitec.storagelib.R;

/**
 * Shows the questionnaire title, intro and optional notice text; the begin button finishes it
 * without a result, which hands control back to the questionnaire.
 */
public class QuestionnaireNoticeActivity extends AppCompatActivity {
    /* Argument denoting the title of the notice */
    public static final String ARG_NOTICE_TITLE = "Arg:NOTICE_TITLE";
    /* Argument denoting the text of the notice */
    public static final String ARG_NOTICE_TEXT = "Arg:NOTICE_TEXT";
    /* Argument denoting the subtitle of the notice*/
    public static final String ARG_NOTICE_SUBTITLE = "Arg:NOTICE_SUBTITLE";
    /* Argument denoting the intro of the notice */
    public static final String ARG_NOTICE_INTRO = "Arg:NOTICE_INTRO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_notice);

        // display title, text and intro about the questionnaire
        ((TextView)findViewById(R.id.noticeTitle)).setText(getIntent().getStringExtra(ARG_NOTICE_TITLE));


        // if no notice only a intro is set
        if (getIntent().getStringExtra(ARG_NOTICE_TEXT) == null || getIntent().getStringExtra(ARG_NOTICE_TEXT).isEmpty()) {
            findViewById(R.id.noticeText).setVisibility(View.GONE);
        }
        else {
            ((TextView)findViewById(R.id.noticeText)).setText(getIntent().getStringExtra(ARG_NOTICE_TEXT));
        }

        ((TextView)findViewById(R.id.noticeIntro)).setText(getIntent().getStringExtra(ARG_NOTICE_INTRO));

        // A missing subtitle extra leaves the subtitle view as laid out; only an empty string
        // hides it.
        if (getIntent().getStringExtra(ARG_NOTICE_SUBTITLE) != null) {
            if (getIntent().getStringExtra(ARG_NOTICE_SUBTITLE).isEmpty())
                findViewById(R.id.noticeSubtitle).setVisibility(View.GONE);
        }

        // on begin go back to questionnaire
        findViewById(R.id.beginBtn).setOnClickListener(v -> finish());
    }
}
