package com.brinedor.weather.widget.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Bitmap helpers for the widget background and the drawn temperature.
 */
public class BitmapUtils {

    /**
     * Decodes an image file; null when the file is missing or not an image.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * A box blur of the given radius, a horizontal then a vertical pass; returns a new bitmap.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null)
            return null;
        int width = source.getWidth();
        int height = source.getHeight();
        // Two full-size int buffers. For example, 1080x1920 is 2,073,600 ints, about 8.3 MB for
        // each array.
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blurPass(pixels, temp, width, height, radius, true);
        // The first pass fills temp and the second writes back into pixels, so pixels holds the
        // result.
        blurPass(temp, pixels, width, height, radius, false);
        // The output is always ARGB_8888, whatever the source's config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Averages each channel over the pixels within radius along one direction, edges clamped.
    private static void blurPass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = horizontal ? x + k : x;
                    int sy = horizontal ? y : y + k;
                    // Samples off the image are skipped and count stays lower. With radius 2, the
                    // pixel at x=0 averages 3 pixels instead of 5.
                    if (sx < 0 || sx >= width || sy < 0 || sy >= height)
                        continue;
                    int p = in[sy * width + sx];
                    // >>> keeps alpha unsigned; with >> an opaque pixel would give -1.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Each average is truncated. radius must be 0 or more: a negative radius leaves
                // count at 0, and this division throws ArithmeticException.
                out[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    /**
     * Draws the text on a transparent bitmap just large enough to hold it; a null typeface draws
     * with the default one.
     */
    public static Bitmap renderText(Context context, String text, Typeface typeface, int sizePx, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(sizePx);
        paint.setColor(color);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Rounded up so a fractional last glyph is not cut off. An empty text measures 0, and
        // createBitmap throws for a zero width.
        int width = (int) Math.ceil(paint.measureText(text));
        // ascent is negative, so this is the full line height. For example, ascent -38 and descent
        // 10 give 48.
        int height = metrics.descent - metrics.ascent;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A baseline at -ascent puts the top of the tallest glyph at y=0.
        canvas.drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }

    /**
     * Scales the bitmap down by the factor in each direction; null stays null.
     */
    public static Bitmap transformBitmap(Bitmap source, int factor) {
        if (source == null)
            return null;
        // Integer division: a 100x50 bitmap with factor 3 becomes 33x16. Factor 0 throws
        // ArithmeticException, and a side that drops to 0 makes createScaledBitmap throw.
        return Bitmap.createScaledBitmap(source, source.getWidth() / factor, source.getHeight() / factor, true);
    }
}
