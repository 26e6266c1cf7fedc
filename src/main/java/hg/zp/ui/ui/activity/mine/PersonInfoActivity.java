/*
 * Shows and edits the user's profile. initView shows the stored phone number, wires the back,
 * avatar and save buttons, and then calls getUserInfo to fill the avatar and nickname from the
 * server. Tapping the avatar opens ImgSelActivity for one picture, with the camera allowed.
 * onActivityResult uploads that file with uploadHeadImg and, on success, calls getUserInfo again
 * to redisplay the avatar. Saving trims the nickname, rejects empty text, and on success stores
 * the value under "nickname" in SPUtils. Every request reads the token fresh through token().
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.MemberInfo;
import hg.zp.ui.utils.ToastUtil;

import java.io.File;
import java.util.List;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 个人资料：显示头像、手机号、昵称（getUserInfo）；点头像选一张图上传为新头像，改昵称后保存。
 */
public class PersonInfoActivity extends BaseActivity {
    /**
     * This request code ties the picker launch to its result in onActivityResult.
     */
    private static final int REQUEST_HEAD = 1;
    private ImageView ivHead;
    private EditText etNickname;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, PersonInfoActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.commonTitle_tv_tittle)).setText("个人资料");
        ((TextView) findViewById(R.id.tv_phone)).setText("手机号：" + SPUtils.get(this, "phone", ""));
        ivHead = (ImageView) findViewById(R.id.iv_head);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice with maxNum 1 and a camera entry. The anonymous ImageLoader uses
                // Glide with center-crop to draw the picker thumbnails.
                ImgSelActivity.startActivity(PersonInfoActivity.this, new ImgSelConfig.Builder(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, String path, ImageView imageView) {
                        Glide.with(context).load(path).centerCrop().into(imageView);
                    }
                }).multiSelect(false).title("头像").needCamera(true).maxNum(1).build(), REQUEST_HEAD);
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });
        // Called after ivHead and etNickname are found, because onNext writes into both.
        getUserInfo();
    }

    /**
     * The token is read on every call, so a login or logout elsewhere is picked up. It is an empty
     * string when none is stored.
     */
    private String token() {
        return (String) SPUtils.get(this, "token", "");
    }

    private void getUserInfo() {
        Api.getInstance(this).getUserInfo(new Subscriber<MemberInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(PersonInfoActivity.this, "获取资料失败");
            }

            @Override
            public void onNext(MemberInfo info) {
                // A null body or missing member_info leaves both fields as they are, with no
                // toast.
                if (info != null && info.getMember_info() != null) {
                    ImageLoaderUtils.displayCircle(PersonInfoActivity.this, ivHead, info.getMember_info().getMember_icon());
                    etNickname.setText(info.getMember_info().getNickname());
                }
            }
        }, token());
    }

    private void saveNickname() {
        // The trimmed value is both sent and stored, so "  Tom " is saved as "Tom". Text of only
        // spaces trims to "" and is rejected below.
        final String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.getInstance().showToast(this, "昵称不能为空");
            return;
        }
        Api.getInstance(this).editUserInfo(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(PersonInfoActivity.this, "修改失败");
            }

            @Override
            public void onNext(Object o) {
                // A null result is treated as no change: nothing is stored and no toast is shown.
                if (o != null) {
                    SPUtils.put(PersonInfoActivity.this, "nickname", nickname);
                    ToastUtil.getInstance().showToast(PersonInfoActivity.this, "修改成功");
                }
            }
        }, token(), nickname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker and a missing intent are all ignored.
        if (requestCode == REQUEST_HEAD && resultCode == RESULT_OK && data != null) {
            // The picker returns the chosen paths under "result". Since maxNum is 1, only the
            // first entry is uploaded.
            List<String> result = data.getStringArrayListExtra("result");
            if (result == null || result.isEmpty()) {
                return;
            }
            Api.getInstance(this).uploadHeadImg(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.getInstance().showToast(PersonInfoActivity.this, "头像上传失败");
                }

                @Override
                public void onNext(Object o) {
                    if (o != null) {
                        ToastUtil.getInstance().showToast(PersonInfoActivity.this, "头像已更新");
                        // The profile is reloaded from the server instead of showing the local
                        // file, so the avatar shown is the one the server kept.
                        getUserInfo();
                    }
                }
            }, token(), new File(result.get(0)));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy for this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
