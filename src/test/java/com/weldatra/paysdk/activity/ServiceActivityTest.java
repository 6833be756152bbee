/*
 * Taps each row of the service screen and checks the activity it starts. These are the FAQ list,
 * with an int title and type_id "1", then the feedback screen and the human-service screen.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weldatra.paysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    @Test
    public void theRowsOpenTheFaqListFeedbackAndHumanService() {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();

        activity.findViewById(activity.getId("common_question_tv")).performClick();
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionLisActivity.class.getName(), faq.getComponent().getClassName());
        // The title travels as an int resource id. Read with getIntExtra, a string extra would
        // give the default 0.
        assertEquals(R.string.common_question, faq.getIntExtra("title", 0));
        assertEquals("1", faq.getStringExtra("type_id"));

        activity.findViewById(activity.getId("feedback_tv")).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(activity.getId("human_service_tv")).performClick();
        assertEquals(HumanServicesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
