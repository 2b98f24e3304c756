/*
 * Picasso transformation that copies a bitmap into a new ARGB_8888 bitmap whose chosen corners are
 * rounded. The source is painted through a shader, so the round and plain rectangles drawn by the
 * switch each show the source pixels at their own place. Areas left undrawn stay transparent, and
 * that is what forms the curves. The source bitmap is recycled before the copy is returned.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

@Deprecated
public class RoundedCornersTransform implements Transformation {
    /**
     * Picks which corners are rounded; any value outside 1 to 15 reaches the default case, which
     * rounds all four.
     */
    public final int cornerType;
    /**
     * Side of the square that carries one curved corner; e.g. radius 8 gives 16.
     */
    public final int diameter;
    public final int radius;

    public RoundedCornersTransform(int radius, int margin, int cornerType) {
        this.radius = radius;
        this.diameter = radius * 2;
        this.cornerType = cornerType;
    }

    @Override
    public String key() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + 0 + ", diameter=" + diameter + ", cornerType=" + cornerType + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        // A fresh bitmap with alpha; only pixels covered by a shape below become opaque.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP keeps the shader aligned with canvas coordinates, so each shape shows exactly the
        // source pixels beneath it.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        float right = width - 0;
        float bottom = height - 0;
        // cornerType is the corner type's ordinal + 1 (e.g. 6 = ordinal 5, the top corners); plain
        // rectangles fill the parts that stay square.
        switch (cornerType - 1) {
            // All four corners.
            case 0:
                canvas.drawRoundRect(new RectF(0, 0, right, bottom), radius, radius, paint);
                break;
            // Top-left only. E.g. with radius 8 on 100x60: round rect (0,0,16,16), then rect
            // (0,8,8,60) and rect (8,0,100,60). Together they cover everything except the curved
            // 8x8 top-left corner.
            case 1:
                canvas.drawRoundRect(new RectF(0, 0, diameter + 0, diameter + 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, radius + 0, radius + 0, height - 0), paint);
                canvas.drawRect(new RectF(radius + 0, 0, width - 0, height - 0), paint);
                break;
            // Top-right only, mirroring the case above.
            case 2:
                canvas.drawRoundRect(new RectF(width - diameter - 0, 0, width - 0, diameter + 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, width - radius - 0, height - 0), paint);
                canvas.drawRect(new RectF(width - radius - 0, radius + 0, width - 0, height - 0), paint);
                break;
            // Bottom-left only.
            case 3:
                canvas.drawRoundRect(new RectF(0, height - diameter - 0, diameter + 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, diameter + 0, height - radius - 0), paint);
                canvas.drawRect(new RectF(radius + 0, 0, width - 0, height - 0), paint);
                break;
            // Bottom-right only.
            case 4:
                canvas.drawRoundRect(new RectF(width - diameter - 0, height - diameter - 0, width - 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, width - radius - 0, height - 0), paint);
                canvas.drawRect(new RectF(width - radius - 0, 0, width - 0, height - radius - 0), paint);
                break;
            case 5:
                canvas.drawRoundRect(new RectF(0, 0, width - 0, diameter + 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, radius + 0, width - 0, height - 0), paint);
                break;
            // Bottom corners: round strip along the bottom, plain rectangle above.
            case 6:
                canvas.drawRoundRect(new RectF(0, height - diameter - 0, width - 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, width - 0, height - radius - 0), paint);
                break;
            // Left corners.
            case 7:
                canvas.drawRoundRect(new RectF(0, 0, diameter + 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(radius + 0, 0, width - 0, height - 0), paint);
                break;
            // Right corners.
            case 8:
                canvas.drawRoundRect(new RectF(width - diameter - 0, 0, width - 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, width - radius - 0, height - 0), paint);
                break;
            // Bottom and right strips are rounded and the rectangle squares off only the top-left,
            // so three corners curve.
            case 9:
                canvas.drawRoundRect(new RectF(0, height - diameter - 0, width - 0, height - 0), radius, radius, paint);
                canvas.drawRoundRect(new RectF(width - diameter - 0, 0, width - 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, width - radius - 0, height - radius - 0), paint);
                break;
            // Every corner except top-right.
            case 10:
                canvas.drawRoundRect(new RectF(0, 0, diameter + 0, height - 0), radius, radius, paint);
                canvas.drawRoundRect(new RectF(0, height - diameter - 0, width - 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(radius + 0, 0, width - 0, height - radius - 0), paint);
                break;
            // Every corner except bottom-left.
            case 11:
                canvas.drawRoundRect(new RectF(0, 0, width - 0, diameter + 0), radius, radius, paint);
                canvas.drawRoundRect(new RectF(width - diameter - 0, 0, width - 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, radius + 0, width - radius - 0, height - 0), paint);
                break;
            // Every corner except bottom-right.
            case 12:
                canvas.drawRoundRect(new RectF(0, 0, width - 0, diameter + 0), radius, radius, paint);
                canvas.drawRoundRect(new RectF(0, 0, diameter + 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(radius + 0, radius + 0, width - 0, height - 0), paint);
                break;
            // Diagonal: top-left and bottom-right curve, while the two rectangles square off
            // top-right and bottom-left.
            case 13:
                canvas.drawRoundRect(new RectF(0, 0, diameter + 0, diameter + 0), radius, radius, paint);
                canvas.drawRoundRect(new RectF(width - diameter - 0, height - diameter - 0, width - 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, radius + 0, width - diameter - 0, height - 0), paint);
                canvas.drawRect(new RectF(diameter + 0, 0, width - 0, height - radius - 0), paint);
                break;
            // Opposite diagonal: top-right and bottom-left curve.
            case 14:
                canvas.drawRoundRect(new RectF(width - diameter - 0, 0, width - 0, diameter + 0), radius, radius, paint);
                canvas.drawRoundRect(new RectF(0, height - diameter - 0, diameter + 0, height - 0), radius, radius, paint);
                canvas.drawRect(new RectF(0, 0, width - radius - 0, height - radius - 0), paint);
                canvas.drawRect(new RectF(0 + radius, radius + 0, width - 0, height - 0), paint);
                break;
            // Reached by cornerType 0, negative values, or values above 15.
            default:
                canvas.drawRoundRect(new RectF(0, 0, width - 0, height - 0), radius, radius, paint);
                break;
        }

        // Picasso expects a transformation that returns a new bitmap to recycle the source itself;
        // the source must not be drawn after this.
        source.recycle();
        return output;
    }
}
