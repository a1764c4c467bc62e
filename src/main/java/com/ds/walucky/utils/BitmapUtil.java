package com.ds.walucky.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /** PNG bytes of the bitmap, as WeChat wants for thumbnails. */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A copy of the image with the invite code on a dark band near the bottom. Without an image
     * (no saved head image) the code goes on a plain white square, so sharing still works.
     */
    public static Bitmap getShareBitmap(String code, Bitmap bitmap, Context context) {
        Bitmap out;
        if (bitmap == null) {
            out = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            out.eraseColor(Color.WHITE);
        } else {
            out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = out.getWidth(), h = out.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(w / 14f);
        paint.setTextAlign(Paint.Align.CENTER);
        float band = paint.getTextSize() * 2;
        float top = h - band * 1.5f;
        Canvas canvas = new Canvas(out);
        paint.setColor(0x99000000);
        canvas.drawRect(0, top, w, top + band, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText("邀请码：" + code, w / 2f, top + band / 2 - (fm.ascent + fm.descent) / 2, paint);
        return out;
    }
}
