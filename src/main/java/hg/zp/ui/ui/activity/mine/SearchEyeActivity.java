/*
 * Runs the headline search screen, where three fragments for history, suggested keywords and
 * results share one container and changeFragment shows one of them. Typing drives the flow through
 * the text watcher, which shows the keyword fragment and posts each change on the EYE_SEARCH_KEY
 * topic, while an empty box returns to history. The keyboard search action or an
 * EYE_SEARCH_KEY_CLICK event posts the term on EYE_SEARCH_CONTENT and shows results. Voice input
 * only writes into the box, so it reaches the fragments through that same watcher. initView must
 * create or recover all three fragments before any switch, because changeFragment uses them
 * without null checks.
 */
package hg.zp.ui.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.SpeechResult;
import hg.zp.ui.ui.fragment.SearchEyeContentFragment;
import hg.zp.ui.ui.fragment.SearchEyeHistoryFragment;
import hg.zp.ui.ui.fragment.SearchEyeKeyFragment;
import hg.zp.ui.utils.GsonUtils;
import hg.zp.ui.utils.ToastUtil;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * @描述: 搜索眼界头条
 */

public class SearchEyeActivity extends BaseActivity {

    @Bind(R.id.et_search)
    EditText etSearch;      //关键词
    @Bind(R.id.iv_cancel)
    ImageView ivCancel;     //取消
    @Bind(R.id.iv_voice)
    ImageView ivVoice;      //语音识别

    /**
     * Kept as fields so changeFragment can hide and show them; initView either finds them by tag
     * after recreation or creates them.
     */
    private Fragment searchEyeHistoryFragment;  //历史搜索和热门搜索
    private Fragment searchEyeContentFragment;  //搜索内容
    private Fragment searchEyeKeyFragment;
    /**
     * 动态申请运行时权限
     */
    private static final int RECORD_AUDIO_REQUEST_CODE = 1;

    /**
     * Ignores the recognizer's init code, so a failed engine setup produces no message here.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {

        }
    };

    /*语音输入框*/
    private RecognizerDialog mDialog;
    /**
     * Selector values for changeFragment; any other number commits an empty transaction and
     * changes nothing.
     */
    public static int EYEFMSEARCHHISTORY = 1;
    public static int EYEFMSEARCHCONTENT = 2;
    public static int EYEFMSEARCHKEY = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //热键点击
        mRxManager.on("EYE_SEARCH_KEY_CLICK", new Action1<Event>() {
            @Override
            public void call(Event event) {
                // setText fires the text watcher first, which switches to the keyword fragment;
                // the switch to results must come after it, or the keyword list would stay on top.
                if (event != null) {
                    etSearch.setText(event.getValue());
                    ivCancel.setVisibility(View.VISIBLE);
                    ivVoice.setVisibility(View.GONE);
                    RxBus.getInstance().post("EYE_SEARCH_CONTENT", new Event(event.getValue()));
                    changeFragment(EYEFMSEARCHCONTENT);
                }

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_search_eye;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.setStatusBarDarkFont(this, true);

        // Looking fragments up by tag reuses the ones the fragment manager restored after
        // recreation, so they are not added to the container a second time.
        searchEyeHistoryFragment = getSupportFragmentManager().findFragmentByTag("history");
        searchEyeContentFragment = getSupportFragmentManager().findFragmentByTag("content");
        searchEyeKeyFragment = getSupportFragmentManager().findFragmentByTag("key");

        // Only missing fragments are added, all in one transaction; all three sit in fl_fragment
        // and visibility alone decides which one is seen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (searchEyeHistoryFragment == null) {
            searchEyeHistoryFragment = new SearchEyeHistoryFragment();
            transaction.add(R.id.fl_fragment, searchEyeHistoryFragment, "history");
        }
        if (searchEyeContentFragment == null) {
            searchEyeContentFragment = new SearchEyeContentFragment();
            transaction.add(R.id.fl_fragment, searchEyeContentFragment, "content");
        }
        if (searchEyeKeyFragment == null) {
            searchEyeKeyFragment = new SearchEyeKeyFragment();
            transaction.add(R.id.fl_fragment, searchEyeKeyFragment, "key");
        }
        transaction.commit();
        // Starts on history, which also hides the other two fragments that were just added
        // visible.
        changeFragment(EYEFMSEARCHHISTORY);

        //关键词监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled. Returning true consumes it even for
                // an empty term, while other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming means "  abc  " is searched as "abc", and a box holding only spaces
                    // shows the toast instead.
                    String key_s = etSearch.getText().toString().trim();

                    if (!TextUtils.isEmpty(key_s)) {
                        ivCancel.setVisibility(View.VISIBLE);
                        ivVoice.setVisibility(View.GONE);
                        RxBus.getInstance().post("EYE_SEARCH_CONTENT", new Event(key_s));
                        changeFragment(EYEFMSEARCHCONTENT);
                        // Flag 0 in ycjp closes the keyboard after a submitted search.
                        ycjp();
                    } else {
                        ToastUtil.getInstance().showToast(SearchEyeActivity.this, "请输入有效的关键词");
                    }
                    return true;
                }
                return false;
            }
        });

        //光标控制
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        //语音输入监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text switches to the keyword fragment only while it is hidden, so
                // later keystrokes commit no further transactions; typing while results are shown
                // brings the suggestions back.
                if (!TextUtils.isEmpty(s)) {
                    if (searchEyeKeyFragment.isHidden()) {
                        ivCancel.setVisibility(View.VISIBLE);
                        ivVoice.setVisibility(View.GONE);
                        changeFragment(EYEFMSEARCHKEY);
                    }
                } else {
                    // Clearing the box, whether by hand, by the cancel icon or by setText(""),
                    // restores the voice icon and the history fragment.
                    ivCancel.setVisibility(View.GONE);
                    ivVoice.setVisibility(View.VISIBLE);
                    tcjp();
                    changeFragment(EYEFMSEARCHHISTORY);
                }
                // Posted on every change, empty text included, so the keyword fragment always
                // receives the current text.
                RxBus.getInstance().post("EYE_SEARCH_KEY", new Event(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //讯飞语音识别
        mDialog = new RecognizerDialog(this, mInitListener);
        //设置回调接口
        RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                LogUtils.loge("语音识别" + recognizerResult.getResultString());
                LogUtils.loge("语音识别状态" + b);
                // Each recognizer result is parsed from JSON, and only results whose isLs flag is
                // false and whose ws list is non-empty are used.
                SpeechResult result = GsonUtils.parseJSON(recognizerResult.getResultString(), SpeechResult.class);
                if (!result.isLs() && result.getWs().size() > 0) {
                    String s = "";
                    // Joins the word of the first cw candidate from each ws entry and skips
                    // entries with no candidates, with no separator: words "hello", none and
                    // "world" give "helloworld". setText then goes through the watcher like typed
                    // text.
                    for (int i = 0; i < result.getWs().size(); i++) {
                        if (result.getWs().get(i).getCw().size() > 0) {
                            s += result.getWs().get(i).getCw().get(0).getW();
                        }
                    }
                    etSearch.setText(s.trim());
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                int errorCode = speechError.getErrorCode();
                //10118：未检测到说话
                if (10118 == errorCode && mDialog.isShowing()) {
                    TextView txt = (TextView) (mDialog.getWindow().getDecorView().findViewWithTag("errtxt"));
                    txt.setText("您好像没有说话哦...");
                }
            }
        };
        mDialog.setListener(recognizerDialogListener);

    }

    /**
     * Activity跳转
     *
     * @param startingActivity
     */
    public static void startAction(Activity startingActivity) {
        // Opens the screen with a slide in from the right; the back button plays the reverse pair
        // of animations.
        startingActivity.startActivity(new Intent(startingActivity, SearchEyeActivity.class));
        startingActivity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    //切换页面
    private void changeFragment(int index) {
        // Each branch hides two fragments and shows the third in a single commit, so after a valid
        // index exactly one fragment is visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == this.EYEFMSEARCHHISTORY) {
            transaction.hide(searchEyeContentFragment);
            transaction.hide(searchEyeKeyFragment);
            transaction.show(searchEyeHistoryFragment);
        }
        if (index == this.EYEFMSEARCHCONTENT) {
            transaction.show(searchEyeContentFragment);
            transaction.hide(searchEyeKeyFragment);
            transaction.hide(searchEyeHistoryFragment);
        }
        if (index == this.EYEFMSEARCHKEY) {
            transaction.hide(searchEyeContentFragment);
            transaction.hide(searchEyeHistoryFragment);
            transaction.show(searchEyeKeyFragment);
        }
        transaction.commit();
    }

    /**
     * @描述：隐藏键盘
     */
    private void ycjp() {
        // Flag 0 hides the keyboard regardless of how it was opened.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0); //强制隐藏键盘
    }

    private void tcjp() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED; used when the
        // box is cleared.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
    }


    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so a drag or release never closes the keyboard. The event
        // always continues to super, so the tap still reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && shouldHideInputMethod(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The decor view's token is used, so the keyboard closes whichever view
                    // currently holds focus.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 判断触摸位置是否在当前焦点控件之外，是则需要关闭软键盘
     */
    private boolean shouldHideInputMethod(View v, MotionEvent ev) {
        // 1、获取触摸动作发生的位置
        boolean flag = true;
        // For an EditText, its window position plus its size gives the bounds. At (40, 100) with
        // size 600×80, a touch counts as inside only when 40 < x < 640 and 100 < y < 180, so a tap
        // exactly on an edge hides the keyboard.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);

            int leftPos = location[0];
            int topPos = location[1];
            int bottomPos = topPos + v.getHeight();
            int rightPos = leftPos + v.getWidth();

            if (ev.getX() > leftPos && ev.getX() < rightPos && ev.getY() > topPos && ev.getY() < bottomPos) {
                // 2、点击EditText的事件，忽略它。
                flag = false;
            }
        } else {
            // Other focused views are tested against getHitRect, which gives the view's bounds in
            // its parent's coordinates.
            Rect rect = new Rect();
            v.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                flag = false;
            }
        }
        return flag;
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.iv_cancel, R.id.iv_voice})
    public void onViewClicked(View view) {
        // Shared by the back, cancel and voice views, which are told apart by id.
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                // Plays the reverse of the slide used in startAction.
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.iv_cancel:
                // Setting empty text also runs the watcher, which posts an empty EYE_SEARCH_KEY
                // event.
                etSearch.setText("");
                ivCancel.setVisibility(View.GONE);
                ivVoice.setVisibility(View.VISIBLE);
                tcjp();
                changeFragment(EYEFMSEARCHHISTORY);
                break;
            case R.id.iv_voice:
                //引入动态权限判断
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    //申请RECORD_AUDIO权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, this.RECORD_AUDIO_REQUEST_CODE);
                    // Without permission the dialog is not shown now; onRequestPermissionsResult
                    // shows it once the user grants access.
                    return;
                }
                mDialog.show();
                // The textlink view is looked up by tag in the shown dialog's window, then blanked
                // and made unclickable.
                if (mDialog.isShowing()) {
                    TextView txt2 = (TextView) (mDialog.getWindow().getDecorView().findViewWithTag("textlink"));
                    txt2.setText("");
                    txt2.setClickable(false);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RECORD_AUDIO_REQUEST_CODE:
                // The length check covers a cancelled request, which delivers an empty result
                // array. On grant, the same show-and-blank steps as the voice click run.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意录音权限
                    mDialog.show();
                    if (mDialog.isShowing()) {
                        TextView txt2 = (TextView) (mDialog.getWindow().getDecorView().findViewWithTag("textlink"));
                        txt2.setText("");
                        txt2.setClickable(false);
                    }
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its fonts apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        // MobclickAgent's onPause and onResume are paired so each visit to this screen is recorded
        // as a session.
        MobclickAgent.onPause(this);
        super.onPause();
    }
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
