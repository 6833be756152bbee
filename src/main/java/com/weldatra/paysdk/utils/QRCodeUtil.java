/*
 * Turns text into a QR code bitmap with ZXing.
 */
package com.weldatra.paysdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A black on white QR code of the content, or null when it cannot be made (e.g. no content).
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII content encode; MARGIN 1 keeps only a one-module quiet border
            // instead of the wider default.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Size comes from the matrix, not the arguments, so the pixel array always matches
            // what the writer produced.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major packing: with w 200, module (3, 2) lands at 2*200+3 = 403.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any encoder failure, such as empty content, is logged here before the null return.
            CTLog.e("QRCodeUtil", "createQRCodeBitmap: " + e.getMessage());
            return null;
        }
    }
}
