package com.bm.main.ftl.core_utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

/**
 * Draws the receipt logo on a white canvas and turns it into ESC/POS raster bytes (GS v 0) for a
 * Bluetooth receipt printer.
 */
public class PrintPic {
    private static final int MAX_HEIGHT = 1000;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private int width;
    /** The lowest row drawn so far; only rows above it are printed. */
    private int length;

    public void initCanvas(int w) {
        width = w;
        bitmap = Bitmap.createBitmap(w, MAX_HEIGHT, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        length = 0;
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    /** Draws the image file at (x, y); a missing or unreadable file draws nothing. */
    public void drawImage(float x, float y, String path) {
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            return;
        }
        canvas.drawBitmap(image, x, y, paint);
        length = Math.min(MAX_HEIGHT, Math.max(length, (int) y + image.getHeight()));
    }

    /** GS v 0: one bit a dot, set where the pixel is dark; nothing when nothing was drawn. */
    public byte[] printDraw() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (length == 0) {
            return out.toByteArray();
        }
        int bytesPerRow = (width + 7) / 8;
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(0);
        out.write(bytesPerRow & 0xFF);
        out.write(bytesPerRow >> 8);
        out.write(length & 0xFF);
        out.write(length >> 8);
        for (int y = 0; y < length; y++) {
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < width) {
                        int pixel = bitmap.getPixel(x, y);
                        int grey = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                        if (Color.alpha(pixel) > 127 && grey < 128) {
                            value |= 0x80 >> bit;
                        }
                    }
                }
                out.write(value);
            }
        }
        return out.toByteArray();
    }
}
