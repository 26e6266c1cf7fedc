/*
 * Screen for writing a post with a title, content and up to nine pictures, and submitting it as a
 * multipart upload. initView builds a three-column grid over `datas`, which always ends with an
 * empty placeholder string that serves as the add cell; paths returned by ImgSelActivity are
 * inserted in front of it. On submit, the title and content must be non-empty, and a missing
 * stored token redirects to login. Otherwise each picture is compressed with Luban, the compressed
 * files collect in `files`, and once their count equals the picture count upload() sends them
 * together with the text. A non-null response posts a "PUNISH_SUCCEES" event on RxBus and closes
 * the screen.
 */
package hg.zp.ui.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.NoScrollGridView;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import hg.zp.ui.R;
import hg.zp.ui.api.IntegralApi;
import hg.zp.ui.bean.Event;
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.utils.CommonAdapter;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.utils.ViewHolders;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 微审判
 */
public class PunishVoteActivity extends BaseActivity {
    /**
     * These view fields are filled by the generated ViewBinder during ButterKnife.bind in
     * onCreate.
     */
    @Bind(R.id.noscrollgridview)
    NoScrollGridView noscrollgridview;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_content)
    EditText etContent;

    private CommonAdapter<String> adapter;
    /**
     * Holds the selected image paths followed by one trailing "" placeholder, so size() - 1 is the
     * picture count.
     */
    private ArrayList<String> datas;
    /**
     * Cap on the number of pictures; `datas` is full at MAXPHOTONUM + 1 entries because of the
     * placeholder.
     */
    private static int MAXPHOTONUM = 9;
    //选择图片
    private static final int REQUEST_CODE = 10;
    /**
     * Compressed files gathered from asynchronous Luban callbacks; it is cleared before each
     * compression round and after every upload response.
     */
    private ArrayList<File> files = new ArrayList<>();
    private String cate_id = "d69d3e0a996c408bfc717e597a7a2e8b";

    /**
     * Thumbnail loader handed to the image picker; disk caching is off, so thumbnails are decoded
     * fresh each time.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .placeholder(R.drawable.default1_1)
                    .crossFade()
                    .into(imageView);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_vote;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        //======图片选择部分
        datas = new ArrayList<>();
        // The placeholder entry that becomes the add cell at the end of the grid.
        datas.add("");
        tvRight.setClickable(false);
        //图片一行最多显示3张
        adapter = new CommonAdapter<String>(this, datas, R.layout.item_vote_list) {
            @Override
            public void convert(final ViewHolders holder, final String item) {

                // Grid cells are recycled, so each cell is first reset to the add state: listener
                // cleared, image cleared, add icon shown, delete icon hidden. The branch below
                // then turns photo cells into their own state.
                holder.setOnClickListener(R.id.rl_pic, null);
                Glide.with(PunishVoteActivity.this)
                        .load("")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) holder.getView(R.id.iv_pic));
                holder.getView(R.id.iv_add).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_del).setVisibility(View.INVISIBLE);

                // Only the last position holds the placeholder, so only that cell opens the
                // picker.
                if (holder.getPosition() == datas.size() - 1) {

                    holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With nine pictures `datas` has 10 entries, so the picker is refused
                            // and a toast shows instead.
                            if (datas.size() == MAXPHOTONUM + 1) {
                                ToastUtil.getInstance().showToast(PunishVoteActivity.this, "只能选择" + MAXPHOTONUM + "张图片");
                            } else {
                                // Remaining slots: with 3 pictures `datas` has 4 entries, so the
                                // picker allows 9 + 1 - 4 = 6 more.
                                choosePhoto(MAXPHOTONUM + 1 - datas.size());
                            }
                        }
                    });
                } else {
                    // 已选图片隐藏添加图标
                    holder.getView(R.id.iv_add).setVisibility(View.INVISIBLE);
                    ImageLoaderUtils.displayRound(PunishVoteActivity.this, (ImageView) holder.getView(R.id.iv_pic), item);
                    holder.getView(R.id.iv_del).setVisibility(View.VISIBLE);
                    holder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removal uses the cell's position; the placeholder can't be removed
                            // because only photo cells show the delete icon.
                            datas.remove(holder.getPosition());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // The viewer gets the paths without the trailing placeholder and opens at this
                // cell's position.
                holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> urls = new ArrayList<String>();
                        for (int i = 0; i < datas.size() - 1; i++) {
                            urls.add(datas.get(i));
                        }
                        BigImagePagerActivity.startImagePagerActivity(PunishVoteActivity.this, urls, holder.getPosition());
                    }
                });
            }
        };
        noscrollgridview.setNumColumns(3);
        noscrollgridview.setAdapter(adapter);
    }


    /**
     * 上传至服务器
     */
    private void upload() {
        // LinkedHashMap keeps insertion order, so the parts go out as file_img_0, file_img_1, …,
        // then title and content.
        LinkedHashMap<String, RequestBody> maps = new LinkedHashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);

            String fileName = file.getName();
            RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key splices `"; filename="` and the file name after the part name, so when the
            // key is written into a quoted form-data name the part also carries a file name; for
            // example i = 0 and photo.jpg give `file_img_0"; filename="photo.jpg`.
            maps.put("file_img_" + i + "\"; filename=\"" + fileName, fbody);
        }
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        maps.put("title", RequestBody.create(MediaType.parse("text/plain"), title));
        maps.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // The token passed to the API comes from MyUtils.getToken, separately from the SPUtils
        // lookup used for the login check.
        String token = MyUtils.getToken(this);

        IntegralApi.getInstance(this).uploadManuscript(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Clearing on error lets the next submit start a fresh compression round; only the
                // loading dialog is dismissed, and no message is shown.
                files.clear();
                LoadingDialogShow.hideLoading();
            }

            @Override
            public void onNext(Object integralMoneyDiscountBeans) {
                files.clear();
                LoadingDialogShow.hideLoading();
                // Any non-null response is treated as success; the RxBus event lets other
                // subscribers react before the screen finishes.
                if (integralMoneyDiscountBeans != null) {
                    ToastUtil.getInstance().showToast(PunishVoteActivity.this,"发布成功");
                    RxBus.getInstance().post("PUNISH_SUCCEES",new Event("PUNISH_SUCCEES"));
                    finish();
                } else {
                    ToastUtil.getInstance().showToast(PunishVoteActivity.this,"发布失败");
                }

            }


        },token, maps);
    }

    /**
     * photoNum is the number of free slots worked out by the add cell, passed as the picker's
     * maximum.
     */
    private void choosePhoto(int photoNum) {
        ImgSelActivity.startActivity(this,
                new ImgSelConfig.Builder(loader)
                        .multiSelect(true)
                        .btnTextColor(ContextCompat.getColor(this, R.color.text_gray_deep))
                        .statusBarColor(ContextCompat.getColor(this, R.color.main_color))
                        .title("图片")
                        .needCamera(true)
                        .maxNum(photoNum)
                        .build(),
                REQUEST_CODE);
        overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or an intent without extras leaves the list
        // untouched.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && null != data) {
            List<String> resultList = data.getStringArrayListExtra("result");
            if (resultList.size() > 0) {
                for (int i = 0; i < resultList.size(); i++) {
                    // Each path is inserted at index 0, which keeps the placeholder last but
                    // reverses the returned order: [a, b] added to [x, ""] gives [b, a, x, ""].
                    datas.add(0, resultList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.tv_cancle)
    public void onViewClicked() {
        normalFinish();
    }

    /**
     * Handler for the right-hand title button, wired up by the ViewBinder.
     */
    @OnClick(R.id.tv_right)
    public void onViewClicked1() {
        if(TextUtils.isEmpty(etTitle.getText().toString())){
            ToastUtil.getInstance().showToast(PunishVoteActivity.this,"标题不能为空");
            return;
        }

        if(TextUtils.isEmpty(etContent.getText().toString())){
            ToastUtil.getInstance().showToast(PunishVoteActivity.this,"内容不能为空");
            return;
        }

        //发布内容
        String token = (String) SPUtils.get(this, "token", "");
        if (TextUtils.isEmpty(token)) {
            LoginActivity.startAction(this);
        } else {
            // The dialog is hidden later, by the upload callbacks or by a compression error.
            LoadingDialogShow.loading(this, R.string.submiting);
            // Size 1 means only the placeholder is present, so the text is uploaded with no files.
            if (datas.size() == 1) {
                upload();
            } else {
                files.clear();
                // Each picture is compressed asynchronously; upload is started by checkFile when
                // the last compressed file arrives, not here.
                for (int i = 0; i < datas.size() - 1; i++) {
                    postHead(datas.get(i));
                }
            }
        }
    }

    /**
     * 上传前压缩图片
     */
    private void postHead(String path) {
        // Compresses one picked image; on success the result is passed to checkFile, and on
        // failure a toast is shown and the loading dialog is hidden.
        File file = new File(path);
        Luban.get(this)
                .load(file)                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次，默认三挡
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        checkFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast(PunishVoteActivity.this, "图片上传失败");
                        LoadingDialogShow.hideLoading();
                    }
                }).launch();


    }


    /**
     * Counts compressed files against the picture count; for example, with 3 pictures the third
     * callback triggers upload. Files are added in completion order, which may differ from the
     * grid order.
     */
    private void checkFile(final File file) {
        files.add(file);
        if (files.size() == datas.size() - 1) {
            upload();
        }
    }

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to this screen's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
