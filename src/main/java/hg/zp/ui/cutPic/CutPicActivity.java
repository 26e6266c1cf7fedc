/*
 * Lets the user crop an image given by URI and hands the result back through the static bitmap
 * field. initDate decodes the URI into bitmap, downsampling large sources in fitSizeImg, and
 * measures the status bar. onCreate then shows bitmap in the ImageCut view, offset by a matrix.
 * Done replaces bitmap with ImageCut.onClip() and finishes with result code 273, while Back
 * finishes with 274 and leaves bitmap as decoded.
 */
package hg.zp.ui.cutPic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import hg.zp.ui.R;

import java.io.InputStream;
import java.lang.reflect.Field;

public class CutPicActivity extends Activity implements OnClickListener{

	private ImageCut imageCut ;
	private Uri uri;
	/**
	 * Static, so it outlives this activity; it holds the decoded image until done replaces it with
	 * the crop.
	 */
	public static Bitmap bitmap; //传递数据
	public int statusBarHeight;//状态栏的高度
	public int titleBarHeight;//标题栏高度
	public int actionBarHeight;//Actionbar高度
	DisplayMetrics dm ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_pic);
		
		imageCut = (ImageCut)findViewById(R.id.cut_pic_view);
		findViewById(R.id.btn_done).setOnClickListener(this);
			
		initDate();
		
		this.imageCut.setImageBitmap(bitmap);
		Matrix matrix=new Matrix();
		//将图片居中显示
		dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// Shifts the image right by an eighth of the screen width and down by a quarter of the
		// height left after three status-bar heights; e.g. 1080 x 1920 with a 75-pixel bar gives
		// 135 and (1920 - 225) / 4 = 423 in integer division.
		matrix.postTranslate(dm.widthPixels/8, (dm.heightPixels-statusBarHeight*3)/4);
		imageCut.setImageMatrix(matrix); 
		
	}

	
	/**
	 * 初始化传递过来的数据
	 */
	@SuppressLint("NewApi")
	public void initDate(){
		Intent intent = getIntent();
		uri = intent.getData();
		// With no URI, bitmap keeps whatever the static field already held, and onCreate displays
		// that.
		if(uri != null){
			bitmap = getBitmapFromUri(uri);//bitmap数据
		}else{
			Log.e("uri", "空值");
		}
		statusBarHeight = this.getStatusBarHeight();
		Log.e("statusBarHeight", statusBarHeight+"");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done://截图
			bitmap = this.imageCut.onClip();
			Intent intent = new Intent(CutPicActivity.this,zhuCePicActivity.class);
			// The Intent only carries the result; its zhuCePicActivity target is not started from
			// here.
			setResult(273,intent);
			CutPicActivity.this.finish();
			break;
		}
	}
	/**
	 * 从uri获取图片
	 * @param uri
	 */
    private Bitmap getBitmapFromUri(Uri uri)
    {
        try
        {
                // 读取uri所在的图片
        	bitmap = fitSizeImg(getContentResolver(),uri);
			return bitmap;
        }
        catch(Exception e)
        {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }
    } 
  
    
    /**
     * 压缩图片
     * @param cr
     * @param data
     * @return 压缩好的位图
     * @throws Exception
     */
    public  static Bitmap fitSizeImg(ContentResolver cr, Uri data)
			throws Exception
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		
		InputStream is = cr.openInputStream(data);
		// This first stream is only used to read available() as the size estimate; the decode
		// below opens a fresh stream from the start.
		int availableSize = is.available();
		// Each size band raises inSampleSize by one; e.g. 2,500,000 lies between _2M (2,194,304)
		// and _3M (3,291,456), so inSampleSize becomes 3.
		if (availableSize < _1M)//小于1M，直接显示
		{
			opts.inSampleSize = 1;
		}
		else if (availableSize < _2M)// 内部会自动放缩一半
		{
			opts.inSampleSize = 2;
		}
		else if (availableSize < _3M)// 内部会自动放缩成三分法
		{
			opts.inSampleSize = 3;
		}
		else
		// 3M+，放缩1/4倍显示
		{
			opts.inSampleSize = 4;
		}
		return BitmapFactory.decodeStream(cr.openInputStream(data), null, opts);
	}
	
	   //图片大小分级
		private static final int _1M = 1097152;
		private static final int _2M = _1M * 2;
		private static final int _3M = _1M * 3;
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(CutPicActivity.this,zhuCePicActivity.class);
				setResult(274,intent);
				CutPicActivity.this.finish();
				// Returns false after finishing, so the key event is reported as not consumed.
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
		
		    /** 
		     * 获取状态栏高度
		     * */  
		    private int getStatusBarHeight() {  
		        int result = 0;  
		        try {  
		            int resourceId = 0;  
		            Class<?> clazz;  
		            // Reads the platform's internal status_bar_height dimen id by reflection and
		            // converts it to pixels; any failure, such as the class or field being absent,
		            // falls back to 75.
		            clazz = Class.forName("com.android.internal.R$dimen");  
		            Object object = null;  
		            object = clazz.newInstance();  
		  
		            Field field = clazz.getField("status_bar_height");  
		  
		            resourceId = Integer.parseInt(field.get(object).toString());  
		  
		            result = getResources().getDimensionPixelSize(resourceId);  
		  
		        } catch (Exception e1) { 
		            result = 75;
		            Log.d("getStatusBarHeight", "get status bar height fail");
		            e1.printStackTrace();  
		        }  
		        return result;  
		    }  
}
