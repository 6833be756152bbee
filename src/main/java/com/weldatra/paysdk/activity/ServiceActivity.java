/*
 * Customer-service menu. The three rows and the header back icon share one listener, rowClick,
 * which tells them apart by view id. It opens the FAQ list, the feedback form or the human-service
 * screen, and closes this screen for any other view.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.StatusBarUtil;

/**
 * Customer service: leads to the common questions (FAQ type "1"), the feedback form and the
 * human service contact.
 */
public class ServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_service"));
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getString("customer_service"));
        // All four views share rowClick, and the back icon is handled by its final else branch.
        // Any view wired to rowClick without a branch of its own would also close the screen.
        findViewById(getId("iv_mch_header_back")).setOnClickListener(rowClick);
        findViewById(getId("common_question_tv")).setOnClickListener(rowClick);
        findViewById(getId("feedback_tv")).setOnClickListener(rowClick);
        findViewById(getId("human_service_tv")).setOnClickListener(rowClick);
    }

    /**
     * The listener is built with the instance, before onCreate runs. It calls getId only when a
     * view is clicked, so the ids are resolved after the layout is set.
     */
    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == getId("common_question_tv")) {
                // The title goes to the list as whatever CTInflaterUtils.getIdByName returns for
                // the string resource "common_question", not as the text itself. type_id "1"
                // selects the common questions.
                startActivity(new Intent(ServiceActivity.this, QuestionLisActivity.class)
                        .putExtra("title", CTInflaterUtils.getIdByName(ServiceActivity.this, "string", "common_question"))
                        .putExtra("type_id", "1"));
            } else if (v.getId() == getId("feedback_tv")) {
                startActivity(new Intent(ServiceActivity.this, FeedbackActivity.class));
            } else if (v.getId() == getId("human_service_tv")) {
                startActivity(new Intent(ServiceActivity.this, HumanServicesActivity.class));
            } else {
                finish();
            }
        }
    };
}
