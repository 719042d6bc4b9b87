// Stand-in for Android-Image-Cropper's CropImageView (library not served): shows the image with a
// crop window the user moves (drag inside) and resizes (drag a corner), and crops the bitmap to
// it. Nested names are the obfuscated ones the callers use: i_2 = OnSetImageUriCompleteListener,
// e = OnCropImageCompleteListener, b_2 = CropResult, d_2.ON = Guidelines.ON.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

public class CropImageView extends View {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** Guidelines constants under the obfuscated name. */
    public static final class d_2 {
        public static final Guidelines ON = Guidelines.ON;
    }

    /** OnSetImageUriCompleteListener: called when the image is loaded (error null) or failed. */
    public interface i_2 {
        void a(Exception error);
    }

    /** OnCropImageCompleteListener. */
    public interface e {
        void k(b_2 result);
    }

    /** CropResult: f = Uri of the cropped image, g = error. */
    public static class b_2 {
        public final Uri f;
        public final Exception g;

        public b_2(Uri uri, Exception error) {
            f = uri;
            g = error;
        }
    }

    private static final int MAX_SIDE = 2048;

    private Bitmap bitmap;
    private CropImageOptions options = new CropImageOptions();
    private final RectF crop = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private i_2 loadListener;
    private int dragCorner = -1;
    private boolean touching;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public void setOptions(CropImageOptions options) {
        this.options = options;
        resetCropWindow();
    }

    public void setOnSetImageUriCompleteListener(i_2 listener) {
        loadListener = listener;
    }

    /** Loads the image (scaled down to at most 2048 px a side) and reports to the listener. */
    public void setImageUriAsync(Uri uri) {
        // Decoding runs on the calling thread, and the listener is called before this method
        // returns; the library instead loads the image on a background task and reports
        // afterwards.
        Exception error = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, o);
            }
            if (bitmap == null) throw new IllegalStateException("Failed to decode image: " + uri);
            resetCropWindow();
        } catch (Exception ex) {
            error = ex;
        }
        invalidate();
        if (loadListener != null) loadListener.a(error);
    }

    /** The image inside the crop window, resized as the options ask. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        Bitmap out = Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
                Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())));
        int w = out.getWidth(), h = out.getHeight(), reqW = options.M, reqH = options.N;
        // Option 1 (sampling) leaves the cropped size unchanged here, while the library samples
        // the image down toward the requested size.
        if (options.O >= 2 && reqW > 0 && reqH > 0) {
            float scale = Math.min(reqW / (float) w, reqH / (float) h);
            if (options.O == 4) {
                return Bitmap.createScaledBitmap(out, reqW, reqH, true);
            }
            if (options.O == 3 || scale < 1) {
                return Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * scale)),
                        Math.max(1, Math.round(h * scale)), true);
            }
        }
        return out;
    }

    private void resetCropWindow() {
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float cw = w, ch = h;
        if (options.p) {
            float ratio = options.q / (float) options.r_3;
            if (w / h > ratio) cw = h * ratio; else ch = w / ratio;
        }
        crop.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
    }

    private void updateMatrix() {
        matrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF();
        matrix.mapRect(image);
        matrix.mapRect(window, crop);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawRect(image.left, image.top, image.right, window.top, paint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        canvas.drawRect(window, paint);
        Guidelines g = options.guidelines != null ? options.guidelines : options.h;
        if (g == Guidelines.ON || (g == Guidelines.ON_TOUCH && touching)) {
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float[] pt = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(pt);
        float x = pt[0], y = pt[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Only the four corners resize the window, and there is no pinch zoom; the library
                // also lets the user drag the sides and zoom into the image.
                float radius = 24 * getResources().getDisplayMetrics().density / Math.max(1e-3f, matrix.mapRadius(1));
                float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= radius) dragCorner = i;
                }
                if (dragCorner < 0 && !crop.contains(x, y)) return false;
                touching = true;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) moveWindow(x - lastX, y - lastY); else resizeWindow(x, y);
                break;
            default:
                touching = false;
                dragCorner = -1;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void moveWindow(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
        dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
        crop.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays put. */
    private void resizeWindow(float x, float y) {
        boolean left = dragCorner == 0 || dragCorner == 2, top = dragCorner < 2;
        float ax = left ? crop.right : crop.left, ay = top ? crop.bottom : crop.top;
        float min = 40;
        float w = Math.max(min, Math.min(Math.abs(x - ax), left ? ax : bitmap.getWidth() - ax));
        float h = Math.max(min, Math.min(Math.abs(y - ay), top ? ay : bitmap.getHeight() - ay));
        if (options.p) {
            float ratio = options.q / (float) options.r_3;
            if (w / h > ratio) w = h * ratio; else h = w / ratio;
        }
        crop.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }
}
