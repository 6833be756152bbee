/*
 * Tests FeedbackActivity end to end: typing the form, picking the question type, and a permission
 * request followed by the image picker and its returned file path. A missing QQ number is caught
 * on the screen, and a full submit reaches the server as one feedback record with the user id,
 * fields and image bytes. The second test sends a message straight to the page's handler after the
 * page was destroyed, and checks that no dialog appears.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.utils.matisse.Matisse;
import com.weldatra.paysdk.utils.matisse.MatisseActivity;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;
import com.weldatra.stubserver.UserCenterRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void aMissingQqIsShownThenTheFormWithAPickedImageReachesTheServer() throws Exception {
        PlatformServer server = TestSupport.startServer();
        try {
            User user = TestSupport.loggedInUser(server, "feedback01", "abc123");
            final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            type(activity, "server_name_et", "一区");
            type(activity, "role_name_et", "剑客");
            // Clicking this question label is what makes the server later record type "1".
            activity.findViewById(activity.getId("pay_question_tv")).performClick();
            type(activity, "content_et", "充值后元宝没有到账");

            RecyclerView images = activity.findViewById(activity.getId("feed_back_rv"));
            // Item 0 of the image list opens the picker. The first click, made before any
            // permission is granted, only requests CAMERA and WRITE_EXTERNAL_STORAGE; the second,
            // after the grant, starts MatisseActivity for a result.
            images.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            images.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
            assertEquals(FeedbackActivity.FEEDBACK_UPLOAD_IMG_REQUEST_CODE, picker.requestCode);

            // A real 60x40 JPEG is written so that the upload carries bytes, which the server-side
            // check of length > 0 relies on.
            File shot = new File(activity.getCacheDir(), "shot.jpg");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The picker result is delivered the way Matisse returns it, as a list of paths under
            // EXTRA_RESULT_SELECTION_PATH, and holds one file.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<String>(Collections.singletonList(shot.getPath()))));
            shadowOf(Looper.getMainLooper()).idle();
            // After one picked image, the list holds 2 items.
            assertEquals(2, images.getAdapter().getItemCount());

            activity.findViewById(activity.getId("submit_tv")).performClick();
            // Submitting with the QQ field empty stops at this error text, and the progress dialog
            // is never shown.
            assertEquals("请输入联系QQ", ((TextView) activity.findViewById(activity.getId("error_tips_tv"))).getText().toString());
            final Dialog progress = ReflectionHelpers.getField(activity, "progressDialog");
            assertFalse(progress.isShowing());

            type(activity, "contact_qq_et", "12345678");
            activity.findViewById(activity.getId("submit_tv")).performClick();
            // The progress dialog hides once the server has replied, so the saved feedback can be
            // read after that.
            waitFor(() -> !progress.isShowing());
            UserCenterRoutes.Feedback feedback = server.userCenter.feedbacks().get(0);
            assertEquals(user.id, feedback.userId);
            assertEquals("1", feedback.fields.get("type"));
            assertEquals("12345678", feedback.fields.get("qq"));
            assertEquals("充值后元宝没有到账", feedback.fields.get("content"));
            assertEquals(1, feedback.images.size());
            assertTrue(feedback.images.get(0).length > 0);

            // Pressing the positive button of the alert dialog that follows the reply finishes the
            // page.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReplyThatComesAfterThePageWasLeftShowsNoDialog() {
        ActivityController<FeedbackActivity> page = Robolectric.buildActivity(FeedbackActivity.class).setup();
        page.pause().stop().destroy();
        // The page has already gone through pause, stop and destroy, so message 130 arrives after
        // it was left and must not open an alert dialog.
        page.get().handler.handleMessage(page.get().handler.obtainMessage(130));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The cast to BaseActivity is needed only to reach getId.
     */
    private static void type(Activity activity, String idName, String text) {
        ((EditText) activity.findViewById(((BaseActivity) activity).getId(idName))).setText(text);
    }
}
