/*
 * Checks that the human-service screen shows its QQ line as text with exactly one clickable span,
 * that the span covers only the number, and that the header is titled. Tapping that span must then
 * start an activity whose data is the mqqwpa chat URI built from the same number.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HumanServicesActivityTest {

    @Test
    public void showsTheQqNumberAsALinkThatOpensQq() {
        HumanServicesActivity activity = Robolectric.buildActivity(HumanServicesActivity.class).setup().get();
        TextView qq = activity.findViewById(activity.getId("qq_tv"));
        Spanned text = (Spanned) qq.getText();

        assertEquals("客服QQ：3012345678", text.toString());
        // Exactly one span is allowed, and it must cover just the digits; a second link, or a span
        // that takes in the label, fails the count or the substring check.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("3012345678", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("人工客服", ((TextView) activity.findViewById(activity.getId("tv_mch_header_title"))).getText().toString());

        links[0].onClick(qq);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=3012345678", started.getDataString());
    }
}
