/*
 * Lets a signed-in user publish a video post with a title and content. Tapping the add image opens
 * a video picker, and onActivityResult resolves the returned Uri to a file through getFileByUri.
 * It accepts files up to 50 MB, shows a thumbnail and saves that thumbnail as a JPEG through
 * saveBitmapFile. The fields path and imgFile carry the video and thumbnail from these steps to
 * upload, and the delete image clears both. Tapping the right-hand text checks the inputs and the
 * stored token, shows a loading dialog and calls upload, which posts the files and text as
 * multipart parts and on success broadcasts an event and closes the screen.
 */
package hg.zp.ui.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.R;
import hg.zp.ui.api.IntegralApi;
import hg.zp.ui.bean.Event;
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.utils.VideoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Description：  发布视频投稿
 */

public class PunishVideoVoteActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_content)
    EditText etContent;



    /**
     * Request code for the picker started in onClick; onActivityResult matches on it.
     */
    private static final int VIDEO_CAPTURE = 1;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.iv_del)
    ImageView ivDel;
    /**
     * Absolute path of the picked video: null before any pick, and "" after a delete or a
     * response. TextUtils.isEmpty treats both as no video.
     */
    private String path;
    @Bind(R.id.iv_video)
    ImageView ivVideo;
    /**
     * Absolute path of the saved thumbnail, or "" when there is none; upload adds it as a file
     * part only when non-empty.
     */
    private String imgFile = "";

    /**
     * Writes the bitmap as a JPEG at quality 100 to dir/img under external storage. For example,
     * dir "jgz" and img "123.jpg" give <storage>/jgz/123.jpg.
     */
    public void saveBitmapFile(Bitmap bitmap,String dir,String img) {
        if (bitmap == null) {
            return;
        }
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filename = dir;

        File file = new File(sdcardPath, filename);
        // A failed mkdirs is only logged; opening the stream below then throws, and the catch
        // handles it.
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.e("MyUtils","成功");
            } else {
                Log.e("MyUtils","失败");
            }
        }
        // 图片命名
        String strFileName = img;
        try {
            file = new File(file, strFileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // imgFile changes only after the stream closes cleanly, so a null bitmap or a failed
            // write leaves the previous value.
            imgFile = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String cate_id;

    @Override
    public void initView() {
        // 初始化按钮状态
        tvRight.setClickable(false);
    }

    /**
     * 发布
     */
    private void upload(){
        // Parts are added in the order video, thumbnail, title, content, and a file part is
        // skipped when its path is empty.
        LinkedHashMap<String, RequestBody> fileParams = new LinkedHashMap<>();
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key carries a filename inside the part name. For a.mp4 it reads playfile";
            // filename="a.mp4, which, once quoted as a part name, also gives a filename attribute.
            String key = "playfile" + "\"; filename=\"" + file.getName();
            fileParams.put(key,requestBody);
        }

        if(!TextUtils.isEmpty(imgFile)){
            File file = new File(imgFile);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            String key = "file_img_1" + "\"; filename=\"" + file.getName();
            fileParams.put(key,requestBody);
        }
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        RequestBody bodyTitle = RequestBody.create(MediaType.parse("text/plain"), title);
        RequestBody bodyContent = RequestBody.create(MediaType.parse("text/plain"), content);
        fileParams.put("title", bodyTitle);
        fileParams.put("content", bodyContent);
        String token = MyUtils.getToken(this);
        IntegralApi.getInstance(this).uploadManuscript(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The picked video and its thumbnail are kept, so a retry posts them again.
                LoadingDialogShow.hideLoading();
            }

            @Override
            public void onNext(Object o) {
                // path is cleared on every response, even a null one, so a later tap without a new
                // pick sends no video part; imgFile is not cleared here.
                path = "";

                LoadingDialogShow.hideLoading();
                // A non-null response counts as success: a toast, a PUNISH_SUCCEES event on RxBus
                // for other subscribers, then the screen closes.
                if (o != null){
                    ToastUtil.getInstance().showToast(PunishVideoVoteActivity.this,"发布成功");
                    RxBus.getInstance().post("PUNISH_SUCCEES",new Event("PUNISH_SUCCEES"));
                    finish();
                } else {
                    ToastUtil.getInstance().showToast(PunishVideoVoteActivity.this,"发布失败");
                }
            }
        },token, fileParams);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the request code and a non-null intent are checked; resultCode is not.
        if (requestCode == VIDEO_CAPTURE && intent != null) {
            Uri videoUri = intent.getData();
            // getFileByUri returns null when no path can be resolved, and the pick is then ignored.
            File file = getFileByUri(videoUri);
            if (file == null) {
                return;
            }
            // getFileSize reports megabytes as text. For example, 62914560 bytes gives "60.0" and
            // is rejected, while a missing file gives "0" and passes.
            if(Double.valueOf(getFileSize(file.toString())) <= 50){
                path = file.toString();
                // MINI_KIND asks for a small frame of the video. If none can be made the bitmap is
                // null, and saveBitmapFile then writes nothing.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.toString(), MediaStore.Images.Thumbnails.MINI_KIND);
                ivPic.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.GONE);
                ivDel.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.VISIBLE);
                ivPic.setImageBitmap(bitmap);
                saveBitmapFile(bitmap,"jgz",System.currentTimeMillis() + ".jpg");
            } else {
                ToastUtil.getInstance().showToast(this,"您选择的视频大于50M，请重新选择");
            }
        }

    }

    /**
     * Computes bytes / 1024 / 1024 in float and returns it as text, which callers parse back with
     * Double.valueOf.
     */
    private String getFileSize(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "0";
        }

        return file.length() / 1024.0f / 1024.0f + "";
    }
    @SuppressLint("NewApi")
    public File getFileByUri(Uri uri) {
        String path = null;
        // A file URI's decoded path is looked up by its DATA column in the MediaStore images
        // table. The loop keeps the last matching row's DATA and _ID; with no match, the decoded
        // path stays as it is.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // The content URI built from a found _ID is only printed; the method still returns
                // a File made from path.
                if (index == 0) {
                } else {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            // Document-provider URIs on API 19 and up go to VideoUtils.getPath; other content URIs
            // are queried directly for their DATA column.
            if (isKitKat && DocumentsContract.isDocumentUri(this, uri)) {
                path = VideoUtils.getPath(this, uri);
            } else {
                String[] proj = {MediaStore.Video.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    path = cursor.getString(dataColumn);
                }
                cursor.close();
            }
            // The path stays null if the cursor had no first row, and null is then returned.
            if (path != null) {
                return new File(path);
            }
        }
        // Any other scheme, or a path that stays null, ends here.
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks ids up in the activity's content view, so the layout must already
        // be set when this runs.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video_vote;
    }


    @Override
    public void initPresenter() {

    }


    @OnClick({R.id.tv_cancle})
    public void onViewClicked() {
        normalFinish();
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked1() {
        // Checks run in the order title, content, then token, and the first failure stops the
        // submit; an empty token opens login instead of uploading.
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            ToastUtil.getInstance().showToast(this,"标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtil.getInstance().showToast(this,"内容不能为空");
            return;
        }
        String token = (String) SPUtils.get(PunishVideoVoteActivity.this,"token","");
        if(TextUtils.isEmpty(token)){
            LoginActivity.startAction(PunishVideoVoteActivity.this);
        } else {
            LoadingDialogShow.loading(this, R.string.submiting);
            // With a video selected, the flow goes through compressVideo, which sends it as it
            // is (there is no video compressor); otherwise the text is sent alone.
            if(!TextUtils.isEmpty(path)){
                compressVideo();
            } else {
                upload();
            }
        }
    }
    private Intent intent;

    /**
     * iv_pic and iv_video both play path in VideoPlayActivity. iv_add opens a picker for any video
     * type, and its result returns to onActivityResult under VIDEO_CAPTURE.
     */
    @OnClick({R.id.iv_pic, R.id.iv_add, R.id.iv_del, R.id.iv_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("url",path);
                VideoPlayActivity.startAction(this, intent);
                break;
            case R.id.iv_video:
                intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("url",path);
                VideoPlayActivity.startAction(this, intent);
                break;
            case R.id.iv_add:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, VIDEO_CAPTURE);
                break;
            case R.id.iv_del:
                // Clearing path and imgFile drops the video and its thumbnail from the next upload.
                path = "";
                imgFile = "";
                ivPic.setVisibility(View.GONE);
                ivDel.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
                ivAdd.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to views inflated
        // for this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void compressVideo(){
        upload();
    }
}
