/*
 * Draws a bitmap clipped to the oval that fills the drawable's bounds, by painting an oval with a
 * paint whose shader is the bitmap. onBoundsChange copies the bounds into a float rectangle, and
 * draw then paints the oval into that rectangle. The intrinsic size is the bitmap's pixel size,
 * fixed at construction.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class CircularBitmapDrawable extends Drawable {

	public final Paint paint;
	public final RectF bounds = new RectF();
	public final int width;
	public final int height;

	public CircularBitmapDrawable(Bitmap bitmap) {
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		Shader.TileMode tileMode = Shader.TileMode.CLAMP;
		// The shader has no local matrix, so the bitmap keeps its pixel size with its top-left
		// corner at the canvas origin. CLAMP repeats the edge pixels wherever the oval reaches
		// past the bitmap.
		paint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	@Override
	public int getOpacity() {
		// Pixels outside the oval are left untouched, so the drawable is reported as translucent
		// rather than opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		if (paint.getAlpha() != alpha) {
			paint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public void setDither(boolean dither) {
		paint.setDither(dither);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		paint.setFilterBitmap(filter);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(bounds, paint);
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		this.bounds.set(bounds);
	}
}
