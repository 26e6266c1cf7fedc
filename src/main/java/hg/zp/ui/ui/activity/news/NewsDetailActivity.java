/*
 * Shows the news article whose id comes in the "id" extra. initView wires every button to a single
 * onClick switch and sets the default share data, then getNewsDetail loads the article. That
 * response sets the share fields, the like and collect state and both counts, and its first
 * changeTab call creates both fragments using contentUrl. Like, collect and comment send requests
 * with the stored token and change local state only on a non-null response. readAloud fetches the
 * body page text for TTSUtils. isLike, isCollect, likeCount and commentCount mirror the server and
 * drive the icons and showCounts.
 */
package hg.zp.ui.ui.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.jsoup.Jsoup;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.app.AppConstant;
import hg.zp.ui.bean.AddComemntInfo;
import hg.zp.ui.bean.ComentEvent;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.NewsDetailInfo;
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.CommentFragment;
import hg.zp.ui.ui.fragment.ThemeFragment;
import hg.zp.ui.utils.TTSUtils;
import hg.zp.ui.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 新闻详情：正文（ThemeFragment 显示 news_url）与评论（CommentFragment）两个标签，底部写评论、点赞、收藏、分享，
 * 标题栏右侧朗读正文（TTSUtils，读的是正文网页的文字）。点赞、收藏、评论要先登录。
 */
public class NewsDetailActivity extends BaseActivity {
    private TextView tvTabLeft, tvTabRight, tvCommentNum, tvLikeNum;
    private ImageView ivLike, ivCollect, ivRead;
    private LoadingTip loadedTip;
    private Fragment themeFragment, commentFragment;
    private Dialog dialog;
    private String newId;
    /**
     * The body page address from the detail response. It stays empty until then, which also keeps
     * readAloud from fetching anything.
     */
    private String contentUrl = "";
    /**
     * Share thumbnail. It starts as the logo and may be replaced by "newsThumb" and then by the
     * detail response.
     */
    private UMImage image;
    /**
     * Default share values. Non-empty intent extras overwrite them, and later the detail response
     * does too.
     */
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";
    /**
     * Local copies of the server state. The flags pick which request is sent next, and the counts
     * are shown through showCounts.
     */
    private boolean isLike, isCollect;
    private int likeCount, commentCount;

    /**
     * Opens with only the id. Until the detail loads, sharing uses the default values.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    /**
     * Null or empty extras keep the defaults; initView only applies non-empty ones.
     */
    public static void startAction(Activity activity, String id, String newsThumb, String share_url, String product_name, String desc) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("newsThumb", newsThumb);
        intent.putExtra("share_url", share_url);
        intent.putExtra("product_name", product_name);
        intent.putExtra("desc", desc);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 登录后重新取详情（点赞、收藏状态随登录而变）
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    // The refresh reruns onNext, so the icons and counts update. changeTab finds
                    // the fragments already created and only switches to the body tab.
                    getNewsDetail();
                }
            }
        });
    }

    @Override
    public void initView() {
        tvTabLeft = (TextView) findViewById(R.id.tv_tab_left);
        tvTabRight = (TextView) findViewById(R.id.tv_tab_right);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        tvLikeNum = (TextView) findViewById(R.id.tv_like_num);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivRead = (ImageView) findViewById(R.id.commonTitle_iv_right);
        loadedTip = (LoadingTip) findViewById(R.id.loadedTip);
        ivLike.setImageResource(R.mipmap.icon_like);
        ivCollect.setImageResource(R.mipmap.icon_save);
        ((ImageView) findViewById(R.id.iv_share)).setImageResource(R.mipmap.icon_share);
        ivRead.setImageResource(R.mipmap.news_details_page);
        ivRead.setVisibility(View.VISIBLE);
        // One listener sends every click to the private onClick(View) below, which switches on the
        // view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivity.this.onClick(v);
            }
        };
        for (int id : new int[]{R.id.commonTitle_iv_back, R.id.commonTitle_iv_right, R.id.tv_tab_left, R.id.tv_tab_right,
                R.id.tv_reply, R.id.tv_comment_num, R.id.iv_like, R.id.iv_collect, R.id.iv_share}) {
            findViewById(id).setOnClickListener(listener);
        }

        Intent intent = getIntent();
        newId = intent.getStringExtra("id");
        // Set before the extras are read, so a missing thumbnail still shares the logo.
        image = new UMImage(this, R.mipmap.login_logo);
        // 调用方给的分享信息只在非空时替换默认值
        if (!TextUtils.isEmpty(intent.getStringExtra("newsThumb"))) {
            image = new UMImage(this, intent.getStringExtra("newsThumb"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("share_url"))) {
            share_url = intent.getStringExtra("share_url");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("product_name"))) {
            product_name = intent.getStringExtra("product_name");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desc"))) {
            desc = intent.getStringExtra("desc");
        }
        // 从朗读悬浮窗回来：接着读暂停了的这篇
        if ("true".equals(intent.getStringExtra("resumepeechSoundPlay")) && newId != null
                && newId.equals(TTSUtils.getInstance().newsId) && TTSUtils.getInstance().payStatus == 2) {
            TTSUtils.getInstance().resume();
        }
        // The loading tip stays until the request returns, whether it succeeds or fails.
        showLoading(loadedTip);
        getNewsDetail();
    }

    /**
     * Requests the article with the current token, which may be empty, so the like and collect
     * flags match the logged-in user. On error, the tip turns into a reload button that repeats
     * this call.
     */
    private void getNewsDetail() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getNewsDetail(new Subscriber<NewsDetailInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                if (loadedTip != null) {
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                        @Override
                        public void reload() {
                            showLoading(loadedTip);
                            getNewsDetail();
                        }
                    });
                }
            }

            @Override
            public void onNext(NewsDetailInfo info) {
                stopLoading(loadedTip);
                if (info == null) {
                    return;
                }
                // Marks this article as read under "isRead" plus the id; for example, id 42 is
                // stored as "isRead42".
                SPUtils.put(mContext, "isRead" + newId, true);
                NewsDetailInfo.NewsInfoEntity news = info.getNews_info();
                // Detail data replaces the caller's thumbnail and title. desc falls back to the
                // title when the summary is empty, and share_url changes only when the response
                // gives a non-empty one.
                image = new UMImage(NewsDetailActivity.this, news.getNews_thumb());
                product_name = news.getNews_title();
                desc = TextUtils.isEmpty(news.getNews_info()) ? news.getNews_title() : news.getNews_info();
                if (!TextUtils.isEmpty(news.getShareurl())) {
                    share_url = news.getShareurl();
                }
                // 正文地址要在第一次建 ThemeFragment 之前定下
                contentUrl = info.getNews_url();
                changeTab(1);
                // The server sends 1 for yes; any other value counts as not liked or not
                // collected.
                isLike = info.getIf_like() == 1;
                ivLike.setImageResource(isLike ? R.mipmap.icon_likes_click : R.mipmap.icon_like);
                isCollect = info.getIf_collect() == 1;
                ivCollect.setImageResource(isCollect ? R.mipmap.icon_save_click : R.mipmap.icon_save);
                // Both counts arrive as strings and are parsed here before showCounts uses them.
                commentCount = Integer.valueOf(info.getComm_count());
                likeCount = Integer.valueOf(info.getLike_count());
                showCounts();
            }
        }, token, newId);
    }

    private void showCounts() {
        // A zero count hides the number: 0 comments shows only the label, while 5 shows the label
        // followed by 5. Likes show empty text at 0.
        tvCommentNum.setText(commentCount > 0 ? "评论 " + commentCount : "评论");
        tvLikeNum.setText(likeCount > 0 ? String.valueOf(likeCount) : "");
    }

    /**
     * 1 为正文，其余为评论。两个 fragment 第一次时一起加入，之后只切换显示。
     */
    private void changeTab(int index) {
        // The active tab is drawn red and the other gray.
        tvTabLeft.setTextColor(getResources().getColor(index == 1 ? R.color.text_red : R.color.text_gray_deep));
        tvTabRight.setTextColor(getResources().getColor(index == 1 ? R.color.text_gray_deep : R.color.text_red));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A null themeFragment means this is the first call. Both fragments are created together,
        // so the hide and show below never get null. contentUrl is read only at this point, so
        // later changes to it do not reach the fragment.
        if (themeFragment == null) {
            themeFragment = new ThemeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("url", contentUrl);
            themeFragment.setArguments(bundle);
            transaction.add(R.id.fl_fragment, themeFragment);
            commentFragment = new CommentFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("id", newId);
            commentFragment.setArguments(arguments);
            transaction.add(R.id.fl_fragment, commentFragment);
        }
        transaction.hide(index == 1 ? commentFragment : themeFragment);
        transaction.show(index == 1 ? themeFragment : commentFragment);
        // Allowing state loss lets the switch go through even when the response arrives after the
        // activity state was saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    private void onClick(View view) {
        String token = (String) SPUtils.get(this, "token", "");
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                onBackPressed();
                break;
            case R.id.commonTitle_iv_right:
                readAloud();
                break;
            case R.id.tv_tab_left:
                // Tabs do nothing until the first detail response has created the fragments.
                if (themeFragment != null) changeTab(1);
                break;
            case R.id.tv_tab_right:
            // The comment count also opens the comment tab.
            case R.id.tv_comment_num:
                if (themeFragment != null) changeTab(2);
                break;
            case R.id.tv_reply:
                showCommentDialog();
                break;
            case R.id.iv_share:
                SharePop.show(this, view, share_url, product_name, image, desc, shareListener);
                break;
            case R.id.iv_like:
            case R.id.iv_collect:
                // Like and collect need a token. Without one, the login screen opens and no
                // request is sent.
                if (TextUtils.isEmpty(token)) {
                    LoginActivity.startAction(this);
                } else if (view.getId() == R.id.iv_like) {
                    like(token);
                } else {
                    collect(token);
                }
                break;
        }
    }

    private void like(String token) {
        // Disabled while the request runs, so repeated taps cannot send a second toggle. It is
        // re-enabled on both outcomes.
        ivLike.setEnabled(false);
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ivLike.setEnabled(true);
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object o) {
                ivLike.setEnabled(true);
                if (o != null) {
                    // The toggle and the plus or minus one happen only after the server answers.
                    // For example, unliked with 10 likes becomes liked with 11.
                    isLike = !isLike;
                    likeCount += isLike ? 1 : -1;
                    ivLike.setImageResource(isLike ? R.mipmap.icon_likes_click : R.mipmap.icon_like);
                    showCounts();
                    // The toast shows whatever SPUtils holds under "msg". The local phrase is used
                    // only when nothing is stored there.
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this,
                            (String) SPUtils.get(NewsDetailActivity.this, "msg", isLike ? "点赞成功" : "取消点赞"));
                }
            }
        };
        // The current state picks the request: a liked article sends the cancel, and any other
        // state sends the like.
        if (isLike) {
            Api.getInstance(this).cancleNewsLike(subscriber, token, newId);
        } else {
            Api.getInstance(this).newsLike(subscriber, token, newId);
        }
    }

    private void collect(String token) {
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // isCollect still holds the state from before the request, so the message names
                // the action that was tried.
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, isCollect ? "取消收藏失败" : "收藏失败");
            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    isCollect = !isCollect;
                    ivCollect.setImageResource(isCollect ? R.mipmap.icon_save_click : R.mipmap.icon_save);
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this,
                            (String) SPUtils.get(NewsDetailActivity.this, "msg", isCollect ? "收藏成功" : "取消收藏"));
                    // MyCollectActivity listens for this event and reloads its list.
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        };
        if (isCollect) {
            Api.getInstance(this).cancleCollect(subscriber, token, newId);
        } else {
            Api.getInstance(this).collect(subscriber, token, newId);
        }
    }

    /**
     * Builds a new Dialog on every call and keeps it in dialog, so a successful comment dismisses
     * the latest one.
     */
    private void showCommentDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(lp);
        // ADJUST_RESIZE resizes the window when the keyboard opens, so the input line stays
        // visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read again at send time, because the user may have logged in after
                // the dialog opened.
                String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
                String content = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(token)) {
                    LoginActivity.startAction(NewsDetailActivity.this);
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "评论内容不能为空");
                } else {
                    comment(token, content);
                }
            }
        });
        dialog.show();
    }

    private void comment(String token, String content) {
        Api.getInstance(this).comment(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo info) {
                if (info != null) {
                    // The dialog closes only on success. After a failure it stays open with the
                    // typed text.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // CommentFragment 收到后把新评论放到列表最前
                    RxBus.getInstance().post("COMMENT_SUCCESS", new ComentEvent(info.getComment_info()));
                    // The count is raised locally instead of reloading the detail.
                    commentCount++;
                    showCounts();
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, (String) SPUtils.get(NewsDetailActivity.this, "msg", "评论成功"));
                }
            }
        }, token, newId, content);
    }

    /**
     * 朗读：正在读这篇则暂停，暂停中则继续，否则取正文网页的文字从头读。
     */
    private void readAloud() {
        final TTSUtils tts = TTSUtils.getInstance();
        // Only the article that TTSUtils currently holds (its newsId) can be paused or resumed.
        // Any other article starts fresh, and with an empty contentUrl nothing happens at all.
        if (newId != null && newId.equals(tts.newsId) && tts.payStatus == 1) {
            tts.pause(this);
        } else if (newId != null && newId.equals(tts.newsId) && tts.payStatus == 2) {
            tts.resume();
        } else if (!TextUtils.isEmpty(contentUrl)) {
            // AppConstant.toServer turns contentUrl into the request address. A new OkHttpClient
            // is created for each read.
            new OkHttpClient().newCall(new Request.Builder().url(AppConstant.toServer(contentUrl)).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls back on a background thread, so toasts and TTS work go through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.getInstance().showToast(NewsDetailActivity.this, "获取正文失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Jsoup parses the HTML and text() keeps only the visible text, which is what
                    // gets spoken.
                    final String text = Jsoup.parse(response.body().string()).text();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // TTSUtils is initialised with the read icon only on first use, while
                            // it has no audio entity yet.
                            if (tts.getAudioEntity() == null) {
                                tts.init(ivRead);
                            }
                            tts.speak(newId, text, ivRead);
                        }
                    });
                }
            });
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // 分享成功后告诉服务器
            Api.getInstance(NewsDetailActivity.this).share(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    // The toast appears only when the server answers with a body. Request failures
                    // are silent.
                    if (o != null) {
                        ToastUtil.getInstance().showToast(NewsDetailActivity.this, (String) SPUtils.get(NewsDetailActivity.this, "msg", "分享成功"));
                    }
                }
            }, (String) SPUtils.get(NewsDetailActivity.this, "token", ""), newId);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsDetailActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onBackPressed() {
        // 从推送或悬浮窗直接进来时，返回先回到首页
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            // MainActivity is started before finish, so the back press lands on the main screen
            // instead of leaving the app.
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so it can handle the return from the sharing
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
