/*
 * Lets the user write a post with a theme and content, attach up to four photos from the camera or
 * the gallery, and upload it in two stages. Each photo is downscaled and kept in bmpList, and its
 * size goes into imgWH_List at the same index. Each time a photo is added, the thumbnail rows with
 * their delete icons are rebuilt. Submitting runs WoPaiTask, which uploads each bitmap under its
 * SHA-1 hex and records each hash that succeeds in sha1_list; only when every image succeeded does
 * it start upLoadTextTask, which posts the JSON bean built from those hashes and sizes. One
 * progress dialog spans both tasks, and cancelling it stops whichever task is running.
 */
package hg.zp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import hg.zp.bean.ImgWidHei;
import hg.zp.bean.WopaiBean;
import hg.zp.bean.WopaiBean.ListsBean;
import hg.zp.utils.FileUtil;
import hg.zp.utils.FoderFiles;
import hg.zp.utils.PictureUtil;
import hg.zp.utils.SPUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Runs entirely on the UI thread except for the two AsyncTask bodies, which read the same list
 * fields without locking; the submit button is disabled during upload so the lists are not changed
 * by new picks at the same time.
 */
public class ZaiChangDetail extends Activity{
	
	Context mContext;
	ImageView ivPicture;
	EditText etTheme,etContent,etPlace;
	
	public static final String  IMAGE_UNSPECIFIED = "image/*";
	/**
	 * filePath is where the camera app is told to write its photo; onActivityResult reads it back,
	 * so it must survive activity recreation.
	 */
	private String mPictureFile,filePath;
	Button btnTakePhoto,btnChosePhoto,btnSubmitPhoto;
	/**
	 * One request bean is reused for every submission; its fields are overwritten on each submit
	 * and its lists rebuilt in upLoadTextTask.
	 */
	WopaiBean bean = new WopaiBean();
	
	ImageView iv_back;
	String  pathString = Environment.getExternalStorageDirectory().getPath();
	String sha1 = "";
	String resDataText = "";
	private ProgressDialog pd;
	/**
	 * Holds the HTTP status of the latest image upload; only a 200 counts as success.
	 */
	int uploadImgFlag = 0;
	/**
	 * Holds the "isSuccess" string from the text post's reply; postText resets it to empty first,
	 * so a failed request reads as failure.
	 */
	String uploadTextFlag="";
	/**
	 * Overwritten with the real bitmap size before each entry is recorded, so these starting
	 * values never reach the server.
	 */
	int imgW = 700,imgH = 1000;
	/**
	 * Cache folder that holds chooseimg.jpg; it is emptied on start and after every upload.
	 */
	File dir_img = null;
	File myCaptureFile = null;
	long len = 0;
	boolean hasImg;
	/**
	 * sha1_list is filled only during upload, in upload order; bmpList and imgWH_List are
	 * index-aligned, so entry i of imgWH_List describes bitmap i.
	 */
	List<String> sha1_list = new ArrayList<String>();
	List<ImgWidHei> imgWH_List = new ArrayList<ImgWidHei>();
	List<Bitmap> bmpList = new ArrayList<Bitmap>();
	Bitmap bitmap,oriBmp;
	LinearLayout llImg,llImg2;
	/**
	 * Kept as a field so the progress dialog's cancel listener can stop it.
	 */
	upLoadTextTask textTask = null;
	
	RelativeLayout rl_bg;
	LinearLayout ll_top;
	TextView tv_top,tv_theme,tv_place,tv_content;
	
	private SharedPreferences NightPreferences = null;
	private boolean IsNight;
	Toast  toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zaichang_detail);
		mContext = this;
		NightPreferences = getSharedPreferences("default_night", MODE_PRIVATE);
		// With no stored flag, false is used and the day colours are applied.
		IsNight = NightPreferences.getBoolean("default_night",false);
		initWidget();
		
		// Each creation starts with no photos; only filePath is carried over through the saved
		// state.
		sha1_list.clear();
		bmpList.clear();
		imgWH_List.clear();
		
		if (IsNight) {
			rl_bg.setBackgroundColor(getResources().getColor(R.color.night));
			ll_top.setBackgroundColor(getResources().getColor(R.color.night));
			tv_top.setTextColor(getResources().getColor(R.color.day));
			tv_theme.setTextColor(getResources().getColor(R.color.day));
			tv_place.setTextColor(getResources().getColor(R.color.day));
			tv_content.setTextColor(getResources().getColor(R.color.day));
			btnTakePhoto.setTextColor(getResources().getColor(R.color.day));
			btnChosePhoto.setTextColor(getResources().getColor(R.color.day));
			btnSubmitPhoto.setTextColor(getResources().getColor(R.color.day));
		} else {
			rl_bg.setBackgroundColor(getResources().getColor(R.color.article_bg));
			ll_top.setBackgroundColor(getResources().getColor(R.color.article_bg));
			tv_top.setTextColor(getResources().getColor(R.color.tvtop));
			tv_theme.setTextColor(getResources().getColor(R.color.black));
			tv_place.setTextColor(getResources().getColor(R.color.black));
			tv_content.setTextColor(getResources().getColor(R.color.black));
			btnTakePhoto.setTextColor(getResources().getColor(R.color.black));
			btnChosePhoto.setTextColor(getResources().getColor(R.color.black));
			btnSubmitPhoto.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * 保存activity 对象指定的数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Only the camera path is saved; the bitmaps and their sizes are not, so a recreated
	    // activity starts with empty lists.
	    outState.putString("filePath", filePath);
	}
	/**
	 * 恢复activity 对象指定的数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    
	    // Restores only when onCreate has not already produced a path, so a newer value is not
	    // overwritten.
	    if (TextUtils.isEmpty(filePath)) {
	        filePath = savedInstanceState.getString("filePath");
	    }
	}


	/**
	 * Request codes that tell gallery results from camera results in onActivityResult.
	 */
	private static final int CHOOSE_PICTURE = 10;
	private static final int TAKE_PICTURE = 20;
	public void initWidget() {
		
		
		// Ensures the folder exists and then empties it, so images left by an earlier session are
		// discarded; failures here are ignored.
		try {
			dir_img = new File(getExternalCacheDir() + "/Cama");
			if (!dir_img.exists()) {
				dir_img.mkdirs();
			}
			FoderFiles.deleteDir(dir_img);
		} catch (Exception e) {}
		// Recreated after the delete in case deleteDir removed the folder itself, because saveFile
		// and the gallery path both write into it.
		dir_img = new File(getExternalCacheDir() + "/Cama");
		if (!dir_img.exists()) {
			dir_img.mkdirs();
		}
		
		// One spinner dialog covers both upload stages; being cancelable lets the back key dismiss
		// it and trigger the listener below.
		pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在上传..." );
        pd.setCancelable(true);
        pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				
				// Cancelling re-enables submit and drops partial hashes; cancel(true) means
				// onPostExecute is not called for that task, so a cancelled image upload never
				// starts the text post.
				btnSubmitPhoto.setEnabled(true);
				sha1_list.clear();
				if (imgTask != null) {
					if (imgTask.getStatus() == AsyncTask.Status.RUNNING) {
						imgTask.cancel(true);
					}
				}
				if (textTask != null) {
					if (textTask.getStatus() == AsyncTask.Status.RUNNING) {
						textTask.cancel(true);
					}
				}
				
			}
        });
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		rl_bg = (RelativeLayout)findViewById(R.id.rl_camare_bg);
		ll_top = (LinearLayout)findViewById(R.id.ll_top);
		tv_top = (TextView)findViewById(R.id.tv_top);
		tv_theme = (TextView)findViewById(R.id.tv_theme);
		tv_place = (TextView)findViewById(R.id.tv_place);
		tv_content = (TextView)findViewById(R.id.tv_content);
		etTheme = (EditText)findViewById(R.id.et_theme);
		etContent = (EditText)findViewById(R.id.et_content);
		etPlace = (EditText)findViewById(R.id.et_local);
		btnTakePhoto = (Button)findViewById(R.id.btn_takephoto);
		btnChosePhoto = (Button)findViewById(R.id.btn_chosephoto);
		btnSubmitPhoto = (Button)findViewById(R.id.btn_submitphoto);
		llImg = (LinearLayout)findViewById(R.id.ll_img);
		llImg2 = (LinearLayout)findViewById(R.id.ll_img2);

		btnTakePhoto = (Button)this.findViewById(R.id.btn_takephoto);
		btnTakePhoto.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// Every capture targets the same DCIM/temp.jpg, so each new photo overwrites the
				// previous file; the bitmap already decoded into bmpList is unaffected.
				mPictureFile = "temp.jpg";
				filePath = getPhotoPath() + mPictureFile;
				Uri imageUri = Uri.fromFile(new File(filePath));

				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, TAKE_PICTURE);	
			}
		});
		
		btnChosePhoto = (Button)this.findViewById(R.id.btn_chosephoto);
		btnChosePhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Asks any content provider for any image type; the result arrives as a content
				// Uri, not a file path.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType(IMAGE_UNSPECIFIED); 
				startActivityForResult(intent, CHOOSE_PICTURE);
			}
		});
		
		btnSubmitPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				bean.app_id = "YOUR_APP_ID";
				bean.main_title = etTheme.getText().toString();
				bean.main_content = etContent.getText().toString();
				bean.up_user = SPUtils.getString(ZaiChangDetail.this, "loginid", "");

				// Hashes from an earlier attempt are discarded so only this run's uploads count.
				sha1_list.clear();
				// Theme and content are required; the check is for exact emptiness, so
				// whitespace-only input passes.
				if(bean.main_title.equals("") || bean.main_content.equals("")){
					toast = Toast.makeText(ZaiChangDetail.this, "信息不完整", Toast.LENGTH_SHORT);
		            toast.setGravity(Gravity.CENTER, 0, 0);
		            toast.show();
				}else{

					// Disabling submit prevents a second tap from starting a parallel upload;
					// WoPaiTask.onPostExecute or the cancel listener re-enables it.
					pd.show();
					btnSubmitPhoto.setEnabled(false);
					imgTask = new WoPaiTask();
					imgTask.execute();
				}
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK, so a cancelled picker is ignored.
		if(requestCode == CHOOSE_PICTURE  && resultCode == -1){
			if(bmpList.size() == 4){
				Toast.makeText(mContext, "最多上传4张图片", 0).show();
			return;
			}
			
			// getBitmapFromUri returns null instead of throwing, so a failed decode surfaces below
			// when bitmap.isRecycled throws inside the outer try, and nothing is added.
			Uri uri = data.getData();  
			try {
				bitmap = getBitmapFromUri(uri);
			} catch (Exception e) {
				try {
					new FileUtil(mContext).writeLog("选图片  ex="+e.toString(), "", "wdcamera.txt");
				} catch (Exception e2) {
					return;
				}
			}
			
			try {
				
				// The picked image is written as JPEG quality 80 to chooseimg.jpg, freed, then
				// reloaded through PictureUtil.getSmallBitmap, so gallery images take the same
				// downscaling path as camera photos.
				saveFile(bitmap);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}   
				bitmap = PictureUtil.getSmallBitmap(dir_img.toString()+"/"+"chooseimg.jpg");
				
				// Caps the list at four; the earlier size check already returns at four.
				if(bmpList.size() < 4){
					bmpList.add(bitmap);
				}
				// All thumbnails are rebuilt from bmpList on every add. For a screen 1080 pixels
				// wide, each thumbnail is a 270-pixel square with a 13-pixel right margin, and
				// each delete icon is 72 pixels.
				llImg.removeAllViews();
				llImg2.removeAllViews();
				DisplayMetrics DM = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(DM);
				int width = DM.widthPixels;
				LayoutParams params = new  LayoutParams(width/4, width/4);
				params.setMargins(0, 0, 13, 0);
				LayoutParams delparams = new  LayoutParams(width/15, width/15);

				for (int g = 0; g < bmpList.size(); g++) {
					
					// Indexes 0 and 1 go in the first row; indexes 2 and 3 go in the second.
					if(g < 2){
						
						final ImageView iv = new ImageView(this);
						iv.setLayoutParams(params); 
						iv.setImageBitmap(bmpList.get(g));
						llImg.addView(iv);

						final ImageView delImgView = new ImageView(this);
						delImgView.setImageResource(R.drawable.del);
						delImgView.setLayoutParams(delparams);
						if(llImg.getChildCount() > 3 && bmpList.size() > 1){
							llImg2.addView(delImgView);
						}else{
							llImg.addView(delImgView);
						}
						
						final int delImgPos=g; 
						// The bitmap itself is captured, so deletion finds it by identity at its
						// current position, which shifts after earlier deletions.
						final Bitmap bBmp = bmpList.get(g);
						delImgView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								AlertDialog.Builder builder = new AlertDialog.Builder(ZaiChangDetail.this);
								builder.setTitle("确定删除图片吗？");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										
										try {
											if(bmpList.contains(bBmp)){
												// The size entry is removed at the bitmap's current
												// index before the bitmap is removed, which keeps
												// both lists aligned; reversing the order would make
												// indexOf return -1.
												imgWH_List.remove(bmpList.indexOf(bBmp));
												bmpList.remove(bBmp);
											}
										} catch (Exception e) {
										}
										// The views are blanked rather than detached, so their
										// slots stay until the next add or upload rebuilds the
										// rows.
										iv.setImageBitmap(null);
										delImgView.setImageBitmap(null);
									}
								});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog, int whichButton) {
												dialog.cancel();
											}
										});
								builder.create().show();
							}
						});
						
					}else if(g < 4 ){

						// Second-row thumbnails put both the image and its delete icon into
						// llImg2; deletion works the same as in the first row.
						final ImageView iv = new ImageView(this);
						iv.setLayoutParams(params); 
						iv.setImageBitmap(bmpList.get(g));
						llImg2.addView(iv);
						
						final ImageView delImgView = new ImageView(this);
						delImgView.setImageResource(R.drawable.del);
						delImgView.setLayoutParams(delparams);
						llImg2.addView(delImgView);
						
						final Bitmap bBmp = bmpList.get(g);
						final int delImgPos=g; 
						delImgView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								AlertDialog.Builder builder = new AlertDialog.Builder(ZaiChangDetail.this);
								builder.setTitle("确定删除图片吗？");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										
										try {
											if(bmpList.contains(bBmp)){
												imgWH_List.remove(bmpList.indexOf(bBmp));
												bmpList.remove(bBmp);
											}
										} catch (Exception e) {
										}
										iv.setImageBitmap(null);
										delImgView.setImageBitmap(null);
									}
								});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog, int whichButton) {
												dialog.cancel();
											}
										});
								builder.create().show();
							}
						});
					
					}
				}

				// bitmap now holds the reloaded, downscaled image, so the recorded size matches
				// what is uploaded. The entry is appended just after the bitmap, which keeps the
				// indexes aligned.
				imgW = bitmap.getWidth();
				imgH = bitmap.getHeight();
				ImgWidHei imgBean = new ImgWidHei();
				imgBean.sWidth = imgW+"";
				imgBean.sHeight = imgH+"";
				if(bmpList.size() < 5){
					imgWH_List.add(imgBean);
				}
				
				new FileUtil(mContext).writeLog("wida 选图片  bitmap.getWidth()="+bitmap.getWidth()+"  bitmap.getHeight()="+bitmap.getHeight(), "", "wdcamera.txt");
				
			} catch (Exception e) {
				
			}
		}
		if(requestCode == TAKE_PICTURE){
			
			try {
				// Both a full list and a lost camera path stop here with the same limit message,
				// before the result code is checked.
				if(bmpList.size() ==4 || TextUtils.isEmpty(filePath)){
					Toast.makeText(mContext, "最多上传4张图片", 0).show();
					return;
				}
				
				// A cancelled capture returns without touching the lists.
				if(resultCode == -1){
					
					// The camera's full-size file is decoded in downscaled form; the file itself
					// is left in DCIM.
					oriBmp = PictureUtil.getSmallBitmap(filePath);
					
					if(bmpList.size() < 4){
						bmpList.add(oriBmp);
					}
					
					DisplayMetrics DM = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay().getMetrics(DM);
					int width = DM.widthPixels;
					LayoutParams params = new  LayoutParams(width/4, width/4);
					params.setMargins(0, 0, 13, 0);
					LayoutParams delparams = new  LayoutParams(width/15, width/15);

					llImg.removeAllViews();
					llImg2.removeAllViews();
					for (int g = 0; g < bmpList.size(); g++) {
						
						if(g < 2){
							
							final ImageView iv = new ImageView(this);
							iv.setLayoutParams(params); 
							iv.setImageBitmap(bmpList.get(g));
							llImg.addView(iv);
							
							final ImageView delImgView = new ImageView(this);
							delImgView.setImageResource(R.drawable.del);
							delImgView.setLayoutParams(delparams);
							
							if(llImg.getChildCount() > 3 && bmpList.size() > 1){
								llImg2.addView(delImgView);
							}else{
								llImg.addView(delImgView);
							}
							
							final Bitmap bBmp = bmpList.get(g);
							final int delImgPos=g; 
							delImgView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									AlertDialog.Builder builder = new AlertDialog.Builder(ZaiChangDetail.this);
									builder.setTitle("确定删除图片吗？");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											
											try {
												if(bmpList.contains(bBmp)){
													imgWH_List.remove(bmpList.indexOf(bBmp));
													bmpList.remove(bBmp);
												}
											} catch (Exception e) {
											}
											iv.setImageBitmap(null);
											delImgView.setImageBitmap(null);
										}
									});
									builder.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog, int whichButton) {
													dialog.cancel();
												}
											});
									builder.create().show();
								}
							});
							
						}else if(g < 4 ){
							
							final ImageView iv = new ImageView(this);
							iv.setLayoutParams(params); 
							iv.setImageBitmap(bmpList.get(g));
							llImg2.addView(iv);

							final ImageView delImgView = new ImageView(this);
							delImgView.setImageResource(R.drawable.del);
							delImgView.setLayoutParams(delparams);
							llImg2.addView(delImgView);

							final Bitmap bBmp = bmpList.get(g);
							final int delImgPos=g; 
							delImgView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									AlertDialog.Builder builder = new AlertDialog.Builder(ZaiChangDetail.this);
									builder.setTitle("确定删除图片吗？");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											
											try {
												if(bmpList.contains(bBmp)){
													imgWH_List.remove(bmpList.indexOf(bBmp));
													bmpList.remove(bBmp);
												}
											} catch (Exception e) {
											}
											iv.setImageBitmap(null);
											delImgView.setImageBitmap(null);
										}
									});
									builder.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog, int whichButton) {
													dialog.cancel();
												}
											});
									builder.create().show();
								}
							});
						}
					}
					
				}else{
					return;
				}
				
				// Records the downscaled camera bitmap's size at the same index as the bitmap just
				// appended.
				imgW = oriBmp.getWidth();
				imgH = oriBmp.getHeight();
				ImgWidHei imgBean = new ImgWidHei();
				imgBean.sWidth = imgW+"";
				imgBean.sHeight = imgH+"";
				new FileUtil(mContext).writeLog("wida camera  拍照  oriBmp.getWidth()="+oriBmp.getWidth()+"  oriBmp.getHeight()="+oriBmp.getHeight(), "", "wdcamera.txt");
				if(bmpList.size() < 5){
					imgWH_List.add(imgBean);
				}
				
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Replaces the list's contents with its distinct elements by passing them through a HashSet,
	 * so the order afterwards follows hash iteration; the same list object is returned.
	 */
	public List removeDuplicate(List list) {   
	      HashSet h = new HashSet(list);   
	      list.clear();   
	      list.addAll(h);   
	      return list;   
	}
	/**
	 * Encodes as PNG, which is lossless and ignores the quality argument, so the same bitmap
	 * always yields the same bytes and the hash matches the uploaded body.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {   
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();   
	    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);   
	    return baos.toByteArray();   
	}
	
	/**
	 * Turns the 20-byte SHA-1 digest into 40 lowercase hex characters; masking with 0xFF avoids
	 * sign extension, and single digits are zero-padded, so a byte of 0x0A becomes "0a" rather
	 * than "a". Returns an empty string if SHA-1 is unavailable.
	 */
	public String getSha1(byte[] arr) {

         String s = "";
 		try {
             MessageDigest digest = MessageDigest.getInstance("SHA-1");
             digest.update(arr);
             byte messageDigest[] = digest.digest();

             StringBuffer hexString = new StringBuffer();

             for (int i = 0; i < messageDigest.length; i++) {
                 String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                 if (shaHex.length() < 2) {
                     hexString.append(0);
                 }
                 hexString.append(shaHex);
             }
             return hexString.toString();
         }catch (NoSuchAlgorithmException e) {
         }
         return s;
		
     }
	
	/**
	 * Runs on upLoadTextTask's background thread. It serialises the bean with fastjson into a
	 * UTF-8 JSON body and stores the reply's isSuccess value in uploadTextFlag; any exception
	 * leaves the flag empty, which onPostExecute treats as failure.
	 */
	private void postText(String url, WopaiBean bean) {
		uploadTextFlag = "";

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
			
			String sParam = JSONObject.toJSONString(bean);
			new FileUtil(mContext).writeLog(" cameras postText   sParam="+sParam, "", "wdcamera.txt");
			StringEntity entity = new StringEntity(sParam,HTTP.UTF_8);					
			entity.setContentEncoding(HTTP.UTF_8);    		
			entity.setContentType("application/json");
			
			method.setEntity(entity);
			
			HttpResponse result = httpClient.execute(method);
			
			if (result != null) {
				resDataText = EntityUtils.toString(result.getEntity());
				uploadTextFlag = JSONObject.parseObject(resDataText).getString("isSuccess");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the bytes as a single multipart part named ufile_upload with file name temp.jpg. Only
	 * a 200 status appends the hash to sha1_list; other statuses and exceptions leave it out, and
	 * WoPaiTask.onPostExecute detects this by comparing counts.
	 */
	public void postImg(String url, byte[] arr, String sha1) {
		
		try {
			
			HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpPost httppost = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); //文件传输
            mpEntity.addPart("ufile_upload", new ByteArrayBody(arr,"temp.jpg"));		
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			
	        System.out.println(response.getStatusLine());

	        uploadImgFlag = response.getStatusLine().getStatusCode();
	        if(uploadImgFlag == 200){
				sha1_list.add(sha1);
				Log.i("Cameras", " sha1="+sha1);
	        }
		} catch (Exception e) {
			Log.i("123", " Camera  postImg uploadImgFlag="+e.toString());
		}
	}
	
	/**
	 * Shown after a successful post. "Yes" keeps the now-cleared form open for another post; "no"
	 * closes the activity. Neither choice can dismiss it by back, since it is not cancelable.
	 */
	public void showDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(ZaiChangDetail.this);
		builder.setMessage("已上传成功，是否继续上传?")
		     .setCancelable(false)
		     .setPositiveButton("是", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int id) {
		             dialog.cancel();
		         }
		     })
		     .setNegativeButton("否", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int id) {
		             dialog.cancel();
		             finish();
		         }
		     })
		     .show();
		builder.create();
	}

	// 从URI获得Bitmap对象
	private Bitmap getBitmapFromUri(Uri uri) 
	{
		Bitmap bitmap = null;
		
		try 
		{
			bitmap = this.fitSizeImg(getContentResolver(),uri);
		}
		catch (Exception e)
		{
			
		}
		return bitmap;
	}
	
	 /**
	  * Uses the stream's available() byte count to choose a sample size. For example, 1,500,000
	  * bytes falls in the second band, so the decode uses inSampleSize 2 and yields half the width
	  * and height. Decoding reads a freshly opened stream rather than the one used for the size.
	  */
	 public Bitmap fitSizeImg(ContentResolver cr,Uri uri) throws Exception 
	 { 
	     Bitmap resizeBmp = null; 
	     BitmapFactory.Options opts = new BitmapFactory.Options(); 
	     InputStream is = cr.openInputStream(uri); 
	     int size = is.available();
	     new FileUtil(mContext).writeLog("wida  fitSizeImg  size="+size, "", "wdcamera2.txt");
	     // larger streams are decoded with a larger sample size
	     if(size < 1097152) {
	         opts.inSampleSize = 1; 
	     } else if ( size < 2194304) { 
	         opts.inSampleSize = 2; 
	     } else if ( size < 3291456){ 
	         opts.inSampleSize = 3; 
	     } else { 
	    	 opts.inSampleSize = 4; 
	     } 
	     
	     new FileUtil(mContext).writeLog("wida  fitSizeImg opts.inSampleSize="+opts.inSampleSize, "", "wdcamera2.txt");
	     
	     try{
	      resizeBmp = BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
	     }catch(Exception ex){
	    	 new FileUtil(mContext).writeLog("wida  fitSizeImg  ex="+ex.toString(), "", "wdcamera2.txt");
	     }
	     
	     return resizeBmp; 
	 } 
	 
	/**
	 * Ends with a slash so a file name can be appended directly.
	 */
	private String getPhotoPath() {
		return Environment.getExternalStorageDirectory() + "/DCIM/";
	}
	/**
	 * Builds a new list with the same elements in the same order; the input is left unchanged.
	 */
	public List<String> orderList(List<String> list)
	{
		List<String> arr=new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
		{
			arr.add(list.get(i));
		}
		return arr;
	}
	
	/**
	 * Always overwrites the single file chooseimg.jpg in the cache folder, which the gallery path
	 * reloads right after. A null bitmap leaves an empty file; errors are printed or logged, never
	 * thrown.
	 */
	public void saveFile(Bitmap bm) {

		try {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String sd = sdf.format(date);
			
			dir_img = new File(getExternalCacheDir() + "/Cama");
			if (!dir_img.exists()) {
				dir_img.mkdirs();
			}
			
			myCaptureFile = new File(dir_img.toString() + "/" + "chooseimg.jpg");
			try {
				 BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));  
				 if(bm != null){
					 bm.compress( Bitmap.CompressFormat.JPEG, 80, bos);//把数据写入文件 
				 }  
	              bos.flush();   
	              bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			
			new FileUtil(mContext).writeLog("saveFile ex="+e.toString(), "", "wdcamera2.txt");
		}
	}
	
	/**
	 * Kept as a field so the cancel listener can stop the image upload.
	 */
	WoPaiTask imgTask = null;
	/**
	 * Uploads images one after another in bmpList order; each image's hash of its PNG bytes is
	 * both the last segment of the upload URL and the value recorded in sha1_list.
	 */
	class WoPaiTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				Log.i("Cameras", "bmpList.size()="+bmpList.size());
				String sha1_img = "";
				sha1_list.clear();
				for (int i = 0; i < bmpList.size(); i++) {
					
					sha1_img = getSha1(Bitmap2Bytes(bmpList.get(i)));
					new FileUtil(mContext).writeLog(" WoPaiTask     sha1_img="+sha1_img, "", "wdcamera.txt");
					postImg("http://ufile.example/ufile/up/"+sha1_img,Bitmap2Bytes(bmpList.get(i)), sha1_img);
				}
			} catch (Exception e) {}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try {
				btnSubmitPhoto.setEnabled(true);
				// Continues only when every image got a hash. For example, two of three successes
				// gives 2 < 3, so a failure toast shows and no text is sent. With no images, 0 < 0
				// is false and a text-only post goes ahead.
				if (sha1_list.size() < bmpList.size()) {
					pd.dismiss();
					Toast.makeText(ZaiChangDetail.this, "上传失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// The text post starts only from here, which guarantees that every image is
				// already on the server when the bean references it.
				textTask = new upLoadTextTask();
				textTask.execute();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the post body on a background thread. The story type depends on whether photos exist,
	 * and each list entry pairs sha1_list[i] with imgWH_List[i]. This relies on every upload
	 * having succeeded in order, so both lists line up.
	 */
	class upLoadTextTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			
			if(bmpList.size() == 0){
				bean.story_type = "Text";
			}else{
				bean.story_type = "Photo";
			}
			
			bean.lists = new ArrayList<ListsBean>();
			for (int i = 0; i < sha1_list.size(); i++) {
				
				Log.i("Cameras", "sha1_list.size()="+sha1_list.size());
				
				ListsBean obj = new ListsBean();
				obj.file_type = "Text";
				obj.list_file_sha1 = sha1_list.get(i);
				obj.original_file_name = "test.jpg";
				obj.list_file_width = imgWH_List.get(i).sWidth;
				obj.list_file_height = imgWH_List.get(i).sHeight;
				Log.i("Cameras", "上传图片  imgW="+imgWH_List.get(i).sWidth+"   imgH="+imgWH_List.get(i).sHeight);
				new FileUtil(mContext).writeLog(" cameras  upLoadTextTask      imgW="+imgWH_List.get(i).sWidth, "imgH="+imgWH_List.get(i).sHeight+"  sha1_list.get(i)="+sha1_list.get(i), "wdcamera.txt");
				
				bean.lists.add(obj);
			}
			
			// Blocks this background thread until the server replies; uploadTextFlag carries the
			// outcome to onPostExecute.
			postText("http://203.0.113.17:8093/hgcms/v1/inote", bean);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Photos, their sizes and the cache folder are cleared whether or not the post
			// succeeded, so after a failure the user must attach the photos again; only success
			// clears the text fields.
			pd.dismiss();
			try {

				if(uploadTextFlag.equals("true")){
					
					etTheme.setText("");
					etContent.setText("");
					etPlace.setText("");
					showDialog();
				}else{
					Toast.makeText(ZaiChangDetail.this, "上传失败", Toast.LENGTH_SHORT).show();
				}
				
				llImg.removeAllViews();
				llImg2.removeAllViews();
				bmpList.clear();
				imgWH_List.clear();
				FoderFiles.deleteDir(dir_img);
				
			} catch (Exception e) {
			}

		}
	}
}
