/*
 * Shows one image full-screen and lets the user pan it with one finger and pinch-zoom it with two,
 * doing all positioning through a single image Matrix. init measures the display, fits a bundled
 * placeholder, then loads the image named by the "ImageUrl" intent extra in the background and
 * refits it to the screen width or height, saving that fit in matrixInit. On each touch event,
 * onTouch rebuilds matrix from savedMatrix plus the gesture so far, and boundary then recentres or
 * clamps it. When a pinch ends too small, minZoom restores the saved fit; a tap with no movement
 * and no second finger closes the activity.
 */
package hg.zp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;

import hg.zp.ansync.AsyncTextImageZoom;
import hg.zp.ansync.AsyncTextImageZoom.OnLoadImageListener;

@SuppressLint("FloatMath")
public class ImageZoom extends Activity implements OnTouchListener {

	ImageView imageView = null;
	/**
	 * Fitted matrix of the loaded image, which minZoom restores; it stays identity while the load
	 * has not succeeded.
	 */
	private Matrix matrixInit = new Matrix();
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken at gesture start; each move resets matrix to it and applies the total offset
	 * or ratio since then, so changes never pile up per event.
	 */
	private Matrix savedMatrix = new Matrix();

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	PointF start = new PointF();
	PointF mid = new PointF();
	public Bitmap bt = null;

	float oldDist = 1f;
	float Scale = 1f;
	float Scale_fally = 1f;
	float peak_X = 0f;
	float peak_Y = 0f;
	float imgWidth;
	float imgHeight;
	/**
	 * These start as the display size, but the load callback may overwrite one with the fitted
	 * image's mapped extent, which boundary and minZoom then compare against.
	 */
	private float widthScreen;
	private float heightScreen;
	private float verDistance;
	private final String verticalLabel = "VERTICAL";
	private final String horizontalLabel = "HORIZONTAL";
	/**
	 * Stays null until a loaded image is fitted, so minZoom changes nothing before that.
	 */
	private String flag;
	private float scaleDefault;
	private String ImageUrl;
	private String url;
	/**
	 * Becomes true once a second finger goes down or a drag passes the thresholds; ACTION_UP
	 * finishes only while it is false.
	 */
	boolean backFalg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_zoom);
		init();
	}

	private void init() {
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		widthScreen = DM.widthPixels;
		heightScreen = DM.heightPixels;
		imageView = (ImageView) findViewById(R.id.imagezoom);
		imageView
				.setImageBitmap(BitmapFactory
						.decodeStream(getResources().openRawResource(
								R.drawable.articleico)));
		bt = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.articleico));
		// Fits the placeholder to the screen width and centres it vertically; for example, a
		// 1080x1920 screen and a 270x200 bitmap give scale 4, scaled height 800 and verDistance
		// 960 - 400 = 560.
		scaleDefault = widthScreen / bt.getWidth();
		verDistance = heightScreen / 2 - bt.getHeight() * scaleDefault / 2;
		matrix.postScale(scaleDefault, scaleDefault, 0, 0);
		matrix.postTranslate(0, verDistance);
		imageView.setImageMatrix(matrix);
		ImageUrl = this.getIntent().getStringExtra("ImageUrl");
		url = ImageUrl;
		AsyncTextImageZoom ts = new AsyncTextImageZoom();
		ts.loadImage(this, url, new OnLoadImageListener() {
			@Override
			public void onLoadImage(Bitmap bm, String imageUrl) {
				if (bm == null) {
					imageView
							.setImageBitmap(BitmapFactory
									.decodeStream(getResources()
											.openRawResource(
													R.drawable.articleico)));

				} else {
					imageView.setImageBitmap(bm);
					bt = bm;
					// undo the placeholder fit before fitting the loaded image
					matrix.postTranslate(0, -verDistance);
					matrix.postScale(1 / scaleDefault, 1 / scaleDefault, 0, 0);
					imgWidth = bt.getWidth();
					float scaleWidth = widthScreen / bt.getWidth();
					imgHeight = bt.getHeight();
					float scaleHeight = heightScreen / bt.getHeight();
					// Fits whichever axis fills first; a 1000x500 image on 1080x1920 gives
					// scaleWidth 1.08 and scaleHeight 3.84, so the width fills and the image moves
					// down 960 - 270 = 690.
					if (scaleHeight >= scaleWidth) {
						flag = horizontalLabel;
						matrix.postScale(scaleWidth, scaleWidth, 0, 0);
						matrix.postTranslate(0, heightScreen / 2 - bt.getHeight() * scaleWidth / 2);
						RectF mappedRect = new RectF(0.0f, 0.0f,bt.getWidth(),bt.getHeight());
						matrix.mapRect(mappedRect);
						float width = mappedRect.width(); 
						// Here the mapped width equals widthScreen up to float rounding, while
						// heightScreen keeps the display height.
						if(width != (float)widthScreen){
							widthScreen = width;
						}
					} else {
						flag = verticalLabel;
						matrix.postScale(scaleHeight, scaleHeight, 0, 0);
						matrix.postTranslate(widthScreen / 2- bt.getWidth() * scaleHeight / 2, 0);
						RectF mappedRect = new RectF(0.0f, 0.0f,bt.getWidth(),bt.getHeight());
						matrix.mapRect(mappedRect);
						float height = mappedRect.height(); 
						// In this branch heightScreen becomes the fitted image height, and
						// widthScreen keeps the display width.
						if(height != (float)heightScreen){
							heightScreen = height;
						}
					}
					imageView.setImageMatrix(matrix);
					matrixInit.set(matrix);
				}

			}
		});
		// The listener is attached straight away, so gestures on the placeholder can run before
		// the load finishes, with bt still the placeholder.
		imageView.setOnTouchListener(this);
		imageView.setLongClickable(true);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Distance between the first two pointers; it is called only when at least two pointers
		// are down.
		return FloatMath.sqrt(x * x + y * y);
	}

	@SuppressLint("FloatMath")
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// Average of the two pointers, used as the pivot of the pinch scale.
		point.set(x / 2, y / 2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Resyncs matrix from the view before snapshotting, so a drag starts from what is on
			// screen.
			matrix.set(imageView.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			backFalg = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers 10 px apart or closer leave mode as DRAG, so the later ratio newDist /
			// oldDist never divides by such a small distance.
			if (oldDist > 10f) {
				Log.d("Infor", "oldDist" + oldDist);
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			// Set even when zoom is not entered, so any two-finger touch keeps the viewer open.
			backFalg = true;
			break;
		case MotionEvent.ACTION_UP:
			// a plain tap without drag or zoom closes the viewer
			if(!backFalg){
				finish();
				Log.i("ImageZoom", "backFalg="+backFalg);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger ends the pinch; mode NONE makes the remaining finger's moves do
			// nothing until a new ACTION_DOWN.
			minZoom();
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dis = event.getX()-start.x;
			Log.i("ImageZoom", "dis="+dis);
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()- start.y);
				// Horizontal and vertical movement are checked. A drift of more than 10 pixels
				// right or down, or more than 1 pixel left or up, stops the later ACTION_UP from
				// closing the viewer.
				float disY = event.getY()-start.y;
				if(dis>10||dis<-1||disY>10||disY<-1){
					backFalg = true;
				}
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Fingers starting 200 px apart and now 300 px apart scale the snapshot by 1.5
					// about mid.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// Runs after every event, including down and up, so the image never stays out of bounds.
		boundary();
		imageView.setImageMatrix(matrix);
		return true;
	}

	private void boundary() {
		float delta_X = 0, delta_Y = 0;
		RectF mappedRect = new RectF(0.0f, 0.0f,bt.getWidth(),bt.getHeight());
		matrix.mapRect(mappedRect);
		float height = mappedRect.height(); 
		float width = mappedRect.width(); 
		// An axis smaller than the screen is centred; a larger one has only its gap-side edge
		// pulled flush. For example, height 800 with top at 100 on a 1920-high screen gives
		// delta_Y = 560 - 100 = 460.
		if (height < heightScreen) {
			delta_Y = (heightScreen - height) / 2 - mappedRect.top;
		} else {
			if (mappedRect.top > 0) {
				delta_Y = -mappedRect.top;
			}
			if (mappedRect.bottom < heightScreen) {
				delta_Y = heightScreen - mappedRect.bottom;
			}
		}
		if (width < widthScreen) {
			delta_X = (widthScreen - width) / 2 - mappedRect.left;
		} else {
			if (mappedRect.left > 0) {
				delta_X = -mappedRect.left;
			}
			if (mappedRect.right < widthScreen) {
				delta_X = widthScreen - mappedRect.right;
			}
		}
		matrix.postTranslate(delta_X, delta_Y);
	}

	private void minZoom() {
		RectF mappedRect = new RectF(0.0f, 0.0f,bt.getWidth(),bt.getHeight());
		matrix.mapRect(mappedRect);
		float height = mappedRect.height(); 
		float width = mappedRect.width(); 
		// Reference comparison works because flag is only ever assigned from these same two
		// fields.
		if (flag == horizontalLabel) {
			if (width < widthScreen) {
				// Zoomed out below the fitted width, the image snaps back to the saved fit.
				matrix.set(matrixInit);
			}
		} else if (flag == verticalLabel) {
			if (height < heightScreen) {
				matrix.set(matrixInit);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
