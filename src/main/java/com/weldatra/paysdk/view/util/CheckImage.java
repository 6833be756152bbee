/*
 * Makes a fresh four-digit code and draws it on a new white bitmap, giving each digit its own
 * colour and height jitter and adding three random lines. The bitmap goes into the screen's image
 * view, and the code is returned for the caller to compare with what the user types.
 */
package com.weldatra.paysdk.view.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.util.Random;

/**
 * The image code of a screen: draws a new random code into the screen's ImageView
 * "check_image_iv" and answers it.
 */
public class CheckImage {

    private static final String CHARS = "0123456789";
    private static final int LENGTH = 4;
    private final Random random = new Random();

    /**
     * A new code drawn on a width x height image with a few lines across it.
     */
    public String referchCheckImage(Activity activity, int width, int height) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            code.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        // Width and height must be positive, or creating the bitmap and picking random line ends
        // both fail.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            // Keeping every channel below 150 keeps the digits dark against the white background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Each digit starts 0.3 of the way into its quarter of the width: width 200 places
            // them at 15, 65, 115 and 165.
            canvas.drawText(String.valueOf(code.charAt(i)), width * (i + 0.3f) / LENGTH,
                    height * (0.6f + random.nextFloat() * 0.25f), paint);
        }
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        ((ImageView) activity.findViewById(CTInflaterUtils.getControl(activity, "check_image_iv"))).setImageBitmap(bitmap);
        return code.toString();
    }
}
