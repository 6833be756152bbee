/*
 * Shows one FAQ question and its answer, taken from the QuestionEntity in the intent, under a
 * fixed title, with a header back icon that simply closes the screen.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.utils.StatusBarUtil;

/**
 * One FAQ question ("detail_entity") and its answer.
 */
public class QuestionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_question_detail"));
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getString("question_detail"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This runs after setContentView, so the question and answer views already exist. The
        // extra must hold a QuestionEntity, because the cast and the getName and getAnswer calls
        // below depend on it.
        QuestionEntity question = (QuestionEntity) getIntent().getSerializableExtra("detail_entity");
        ((TextView) findViewById(getId("question_tv"))).setText(question.getName());
        ((TextView) findViewById(getId("answer_tv"))).setText(question.getAnswer());
    }
}
