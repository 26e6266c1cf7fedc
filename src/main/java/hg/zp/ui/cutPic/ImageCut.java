/*
 * Lets the user drag and pinch an image behind a fixed white square, and returns the pixels inside
 * that square as a new bitmap. Touch moves only change the shared matrix, which is pushed to the
 * ImageView on each move. onClip redraws the whole view off screen with the frame hidden, then
 * cuts out the square.
 */
package hg.zp.ui.cutPic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 头像裁剪：图片可拖动、双指缩放，中间方框内的部分由 onClip 截出
 */
public class ImageCut extends ImageView {
	/**
	 * The single matrix that all gestures change; setImageMatrix copies into it so later gestures
	 * build on whatever was set from outside.
	 */
	private Matrix matrix = new Matrix();
	private float lastX, lastY, lastDist;
	private Paint paint = new Paint();
	private boolean clipping;

	public ImageCut(Context context) {
		this(context, null);
	}

	public ImageCut(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is required, or the ImageView would ignore the matrix and place the
		// image itself.
		setScaleType(ScaleType.MATRIX);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	@Override
	public void setImageMatrix(Matrix m) {
		matrix.set(m);
		// The super call skips this override's copy step, which would otherwise copy matrix into
		// itself.
		super.setImageMatrix(matrix);
	}

	/** 居中的截取方框，边长为宽高较小者的 3/4 */
	private Rect frame() {
		// For a 1080x1920 view, side = 1080*3/4 = 810, left = (1080-810)/2 = 135, top =
		// (1920-810)/2 = 555, giving the square from (135,555) to (945,1365).
		int side = Math.min(getWidth(), getHeight()) * 3 / 4;
		int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		// The finger distance is recorded when the second finger lands, so the first pinch move
		// has a base to compare with.
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = distance(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getPointerCount() >= 2) {
				float dist = distance(ev);
				// Both distances must exceed 10 px, so the ratio never divides by a near-zero
				// distance and cannot blow up the scale.
				if (lastDist > 10 && dist > 10) {
					// Scales about the view centre, which is also the centre of the frame, so the
					// image zooms around the cut area.
					matrix.postScale(dist / lastDist, dist / lastDist, getWidth() / 2f, getHeight() / 2f);
				}
				lastDist = dist;
			} else {
				// One finger pans the image by the change since the last event.
				matrix.postTranslate(ev.getX() - lastX, ev.getY() - lastY);
			}
			lastX = ev.getX();
			lastY = ev.getY();
			// The super call applies the matrix without copying it again, and invalidate triggers
			// the redraw.
			super.setImageMatrix(matrix);
			invalidate();
			break;
		}
		// Returning true for every event keeps the following move events coming to this view.
		return true;
	}

	private static float distance(MotionEvent ev) {
		// Reads pointers 0 and 1, so it must only be called when at least two pointers are down.
		float dx = ev.getX(0) - ev.getX(1), dy = ev.getY(0) - ev.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The frame is drawn only on screen; while clipping it is left out so the white square
		// does not end up in the result.
		if (!clipping) {
			canvas.drawRect(frame(), paint);
		}
	}

	/** 截取方框内的图像 */
	public Bitmap onClip() {
		Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// The flag must be set before draw and cleared after it; clearing it restores the frame on
		// the next screen draw.
		clipping = true;
		draw(new Canvas(whole));
		clipping = false;
		Rect r = frame();
		// Cuts out the same frame() square shown on screen, so the result is a side x side bitmap
		// whose position depends on the current view size.
		return Bitmap.createBitmap(whole, r.left, r.top, r.width(), r.height());
	}
}
