/*
 * Shows a feedback form with a text box, a phone box and a submit button, and sends the entry
 * through Api. A text watcher keeps the character counter and the submit background in step with
 * the feedback text. Submitting runs local checks in a fixed order and reads the token and profile
 * values from shared preferences. On a non-null reply the screen closes, first starting
 * MainActivity if AppManager does not already hold one.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.utils.LoadingDialogShow;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.feedback_id)
    EditText feedbackId;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.textuNumber)
    TextView textuNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binding comes after the base class has run, so the views the binder requires can be
        // found; a missing view makes bind throw.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleTvTittle.setText("意见反馈");
        // The empty-state background is set here because the watcher changes it only after the
        // first edit.
        submit.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.submit_btu));
        feedbackId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit picks the background from the new length: typing the first character
                // (length 1) switches to btn_submit, and deleting back to 0 restores submit_btu.
                // The warning toast fires while the length is above 199, so it appears as soon as
                // the 200th character is typed.
                if (s.toString().length() > 0) {
                    submit.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.btn_submit));
                }
                if (s.toString().length() <= 0) {
                    submit.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.submit_btu));
                }
                if (s.toString().length() > 199) {
                    Toast.makeText(FeedbackActivity.this, "您最多能输入200个字", Toast.LENGTH_SHORT).show();
                }
                // The counter shows the current length over 200, for example 57/200.
                textuNumber.setText(s.toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.submit})
    public void onClick(View view) {
        // The view binder sends both the back icon and submit to this method, so the view id
        // chooses the action.
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                FeedbackActivity.this.overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.submit:
                MobclickAgent.onEvent(this, "Feedback_btu_submit");
                submitConditions();
                break;
        }
    }

    //提交用户反馈
    public void submitConditions() {
        // The checks run in order and the first failure shows a toast and returns: empty feedback,
        // feedback over 200 characters, empty phone, phone over 11 characters, then a missing
        // token. Only lengths are checked, so a phone entry of "12ab" passes, while 201 feedback
        // characters stop at the second check.
        String feedback = feedbackId.getText().toString();//反馈信息
        String phone = phoneNumber.getText().toString();//手机号码
        if (feedback.length() <= 0) {
            Toast.makeText(this, "您未输入任何反馈", Toast.LENGTH_SHORT).show();
            return;
        }
        if (feedback.length() > 200) {
            Toast.makeText(this, "您输入的反馈大于200字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() <= 0) {
            Toast.makeText(this, "您未输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() > 11) {
            Toast.makeText(this, "您输入的手机号大于11位", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing preference key returns the empty default, so a user who never logged in is
        // caught by the isEmpty test.
        String token = (String) SPUtils.get(this, "token", "");
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, "您未登录，请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Nickname and member id are not checked and are sent as empty strings when absent.
        String nickname = (String) SPUtils.get(this, "nickname", "");
        String memberId = (String) SPUtils.get(this, "member_id", "");
        // The subscriber comes first, then token, member id, nickname, feedback text and phone, in
        // that order.
        Api.getInstance(this).submitFeedback(
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the loading dialog, and the form stays open
                        // with its input intact.
                        LoadingDialogShow.hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        // A null reply is ignored. Otherwise the toast shows, MainActivity starts
                        // only when AppManager holds no instance of it, and this screen finishes,
                        // so finishing does not leave the task without MainActivity.
                        if (o != null) {
                            Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                            AppManager appManager = AppManager.getAppManager();
                            if (!appManager.isAddActivity(MainActivity.class)) {
                                MainActivity.startAction(FeedbackActivity.this);
                            }
                            finish();
                        }
                    }
                }, token, memberId, nickname, feedback, phone);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so Calligraphy can apply its fonts to the views this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        // The analytics agent is paused before the base call and resumed before it in onResume, so
        // its timing follows this screen's visibility.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
