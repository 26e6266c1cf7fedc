/*
 * Runs the app's main screen: six tab pages stacked in one container and switched from the bottom
 * bar, plus a left drawer with account, navigation and day/night controls. onCreate starts a
 * version check, finds the views, applies the saved day or night colors and highlights tab 0.
 * After that, index and currentTabIndex track which tab is shown; onTabClicked, paperCheckTask and
 * the touch dispatch all rely on them. Login state is read from SPUtils keys such as "sNickName",
 * "sUserName" and "imgUrl", and the header picture is shared through the static bmp_header and a
 * header.jpg file on external storage. Network work runs in AsyncTask subclasses or a plain thread
 * and reports back on the main thread.
 */
package hg.zp.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hg.zp.bean.RegBean;
import de.hdodenhof.circleimageview.CircleImageView;
import hg.zp.custom.MyApp;
import hg.zp.fragment.Fragment_Audio;
import hg.zp.fragment.Fragment_Huodong;
import hg.zp.fragment.Fragment_Msg;
import hg.zp.fragment.Fragment_NewsPaper;
import hg.zp.fragment.Fragment_Study;
import hg.zp.fragment.Fragment_Video;
import hg.zp.interfaces.ClickAnimation;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.tools.BitmapUtils;
import hg.zp.ui.cutPic.zhuCePicActivity;
import hg.zp.utils.AppUtils;
import hg.zp.utils.FileUtil;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.GuideViewUtil;
import hg.zp.utils.HttpRequest;
import hg.zp.utils.InputStream2String;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.xutils.http.HttpMethod;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener,OnRequestListener {
	public static Context NewsContext;
	public static boolean isRefresh = true;
	// 使用fragment需要的变量
	private Fragment[] fragments;
	private ImageView[] imagebuttons;
	/**
	 * The tab the latest click asks for; it is compared with currentTabIndex, the tab actually
	 * shown, to decide whether fragments must be swapped.
	 */
	private int index;
	private int currentTabIndex;
	private TextView tvShouye;
	private TextView tvShuzibao;
	private TextView tvVideo;
	private TextView tv_audio;
	private TextView tv_study;
	private TextView tv_huodong;

	// UI Stuff
	private TextView tv_reg;
	private TextView tv_login;
	private TextView tv_nickName;
	private TextView tv_leader;
	private TextView tv_bolan;
	private TextView tv_join;
	private TextView tv_collect;
	private TextView tv_service;
	private TextView tv_set;
	/**
	 * These three layouts are static and set in initSlidMenuButton, so they hold the views of the
	 * most recently created MainActivity; day() and night() recolor them.
	 */
	public static LinearLayout ll_leftDrawerLayout;
	public static LinearLayout ll_bottom_bg;
	public static LinearLayout ll_main_bg;
	private TextView tv_night;
	private TextView tv_zaichang;
	private RelativeLayout rl_drawer_bg;
	/**
	 * Mirrors the "default_night" preference; the tv_night click flips both together so the next
	 * launch starts in the same mode.
	 */
	private boolean IsNight;
	// 新闻，报纸，视频，音频，调研
	Fragment_Audio audioFragment;

	Fragment_Huodong huodongFragment;
	public Fragment_Msg homefragment;
	private Fragment_NewsPaper paperfragment;
	Fragment_Study studyfragment;
	Fragment_Video videoFragment;

	CircleImageView iv_head;
	/**
	 * Static so the header bitmap is shared between loadAndShowHeader, loadImgTask and
	 * headImgTask; it stays null until a header is decoded.
	 */
	public static Bitmap bmp_header = null;

	/**
	 * Static and assigned in onCreate before initSlidMenuButton, which attaches the drawer
	 * listener to it.
	 */
	public static DrawerLayout mDrawerLayout;
	String isLogout;
	String nickName = "";
	String uid = "";
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares against it.
	 */
	private long exitTime = 0;
	PushAgent mPushAgent;
	/**
	 * Created with the activity on the main thread, so down() can post UI work to it from the
	 * download thread.
	 */
	Handler handler1 = new Handler();
	ProgressDialog pBar;
	RelativeLayout rl_bolan;
	RelativeLayout rl_leader;
	RelativeLayout rl_politics;
	RelativeLayout rl_Search;
	RelativeLayout rl_collect;
	RelativeLayout rl_serve;
	RelativeLayout rl_zaichang;
	/**
	 * Kept in sync by the drawer listener so a back press closes an open drawer instead of
	 * counting toward exit.
	 */
	boolean isDrawerlyoutOpen = false;
	LinearLayout ll_reg;
	/**
	 * Carries the nickname request from initAlertDialog to update_nickTask; filled on the main
	 * thread before the task starts.
	 */
	RegBean bean = new RegBean();
	String fontFlag = "";
	SharedPreferences pre_user = null;
	/**
	 * Refreshed from the "sFrom" preference in every onResume; the tv_nickName click reads it to
	 * block nickname edits for QQ and WEIXIN logins.
	 */
	String loginType = "";
	Typeface tf = null;
	private SharedPreferences NightPreferences = null;
	/**
	 * Tab to open once paperCheckTask approves access without login; set just before that task
	 * starts.
	 */
	int showNum = 1;

	private PopupWindow popuWindow1;

	private GuideViewUtil mGuideViewUtil;

	private GuideViewUtil mGuideViewUtil2;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_old);
		// Push setup runs before the layout lookups, so it happens even if a later step throws.
		initYouMeng();

		NightPreferences = getSharedPreferences("default_night", MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);

		// Starts the version check with request code 0 and this activity as listener; the answer
		// comes back in onSucess or onFail. The whole block is in one try, so an exception in any
		// step silently skips the steps after it.
		try {
			HttpRequest.intance().getRequest(MainActivity.this, HttpMethod.GET,
					0,
					"http://203.0.113.10:8092/update.txt", "update.txt",
					MainActivity.this);

		
			// Must be assigned before initSlidMenuButton, which sets its listeners.
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// initTabView fills imagebuttons and initSlidMenuButton finds the tab labels and
			// drawer views; both must run before day(), night() or showView touch those views.
			initTabView();
			initSlidMenuButton();
			if (IsNight) {
				night();
			} else {
				day();
			}

			// Paints tab 0 as selected, matching the home fragment that initTabView leaves visible
			// and currentTabIndex's starting value of 0.
			showView(0);
		}  catch (Exception e) {
		}
	}

	/**
	 * Tells the push agent the app has started and asks it for the device registration id.
	 */
	public void initYouMeng() {
		mPushAgent = PushAgent.getInstance(MainActivity.this);
		mPushAgent.onAppStart();
		mPushAgent.getRegistrationId();
	}

	// 左滑菜单按钮的参数赋值
	private void initSlidMenuButton() {
		// All lookups share one try; if one throws, later fields stay null and the method returns
		// quietly.
		try {
			pre_user = getSharedPreferences("preUser", 0);
			fontFlag = pre_user.getString("font", "");
			tvShouye = (TextView) findViewById(R.id.tv_shouye_bottom);
			tvShuzibao = (TextView) findViewById(R.id.tv_shuzibao_bottom);
			tvVideo = (TextView) findViewById(R.id.tv_video_bottom);
			tv_audio = (TextView) findViewById(R.id.tv_audio_bottom);
			tv_study = (TextView) findViewById(R.id.tv_study_bottom);
			tv_huodong = (TextView) findViewById(R.id.tv_huodong_bottom);
			// The tab labels always get the font named by R.string.fontStyle from assets; the
			// drawer texts get it only when the "font" preference is "on".
			tf = Typeface.createFromAsset(getAssets(),
					getString(R.string.fontStyle));
			tvShouye.setTypeface(tf);
			tvShuzibao.setTypeface(tf);
			tvVideo.setTypeface(tf);
			tv_audio.setTypeface(tf);
			tv_study.setTypeface(tf);
			tv_huodong.setTypeface(tf);

			tv_login = (TextView) findViewById(R.id.tv_login);
			tv_reg = (TextView) findViewById(R.id.tv_reg);
			tv_nickName = (TextView) findViewById(R.id.tv_nickName);
			tv_leader = (TextView) findViewById(R.id.tv_leader);
			tv_bolan = (TextView) findViewById(R.id.tv_bolan);
			tv_join = (TextView) findViewById(R.id.tv_join);
			tv_collect = (TextView) findViewById(R.id.tv_collect);
			tv_service = (TextView) findViewById(R.id.tv_service);
			tv_night = (TextView) findViewById(R.id.tv_night);
			tv_set = (TextView) findViewById(R.id.tv_set);
			tv_zaichang = (TextView) findViewById(R.id.tv_zaichang);
			rl_drawer_bg = (RelativeLayout) findViewById(R.id.leftLayout);
            ll_bottom_bg=(LinearLayout) findViewById(R.id.main_bottom);
            ll_main_bg=(LinearLayout) findViewById(R.id.ll_main_bg);
			if (fontFlag.equals("on")) {
				tv_login.setTypeface(tf);
				tv_reg.setTypeface(tf);
				tv_nickName.setTypeface(tf);
				tv_leader.setTypeface(tf);
				tv_bolan.setTypeface(tf);
				tv_join.setTypeface(tf);
				tv_collect.setTypeface(tf);
				tv_service.setTypeface(tf);
				tv_night.setTypeface(tf);
				tv_set.setTypeface(tf);
				tv_zaichang.setTypeface(tf);
			}

			ll_reg = (LinearLayout) findViewById(R.id.ll_reg);
			iv_head = (CircleImageView) findViewById(R.id.iv_head);
			rl_Search = (RelativeLayout) findViewById(R.id.rl_search);
			rl_leader = (RelativeLayout) findViewById(R.id.rl_leader);
			rl_bolan = (RelativeLayout) findViewById(R.id.rl_bolan);
			rl_politics = (RelativeLayout) findViewById(R.id.rl_politics);
			rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
			rl_zaichang = (RelativeLayout) findViewById(R.id.rl_zaichang);
			tv_login.setOnClickListener(this);
			tv_reg.setOnClickListener(this);
			iv_head.setOnClickListener(this);
			rl_Search.setOnClickListener(this);
			rl_leader.setOnClickListener(this);
			rl_bolan.setOnClickListener(this);
			rl_politics.setOnClickListener(this);
			rl_collect.setOnClickListener(this);
			rl_zaichang.setOnClickListener(this);
			tv_set.setOnClickListener(this);
			tv_nickName.setOnClickListener(this);
			tv_night.setOnClickListener(this);
			rl_serve = (RelativeLayout) findViewById(R.id.rl_serve);
			rl_serve.setOnClickListener(this);
			mDrawerLayout.setOnClickListener(this);
			// The drawer's open and closed callbacks are the only writers of isDrawerlyoutOpen.
			mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

				@Override
				public void onDrawerStateChanged(int newState) {
				}

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {

				}

				@Override
				public void onDrawerOpened(View drawerView) {
					isDrawerlyoutOpen = true;
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					isDrawerlyoutOpen = false;
				}
			});

			// A non-empty stored nickname counts as logged in: the login/register row is hidden,
			// the name is shown and the header comes from header.jpg or the default icon. With an
			// empty nickname the layout's default state is left as is.
			nickName = SPUtils.getString(MainActivity.this, "sNickName", "");
			if (!nickName.equals("")) {
				ll_reg.setVisibility(View.GONE);
				tv_nickName.setVisibility(View.VISIBLE);

				tv_nickName.setText(nickName);
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/header.jpg");
				if (file.exists()) {
					bmp_header = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory() + "/header.jpg");
					iv_head.setImageBitmap(null);
					iv_head.setImageBitmap(bmp_header);
				} else {
					iv_head.setImageResource(R.drawable.v3_icon_login);
				}
			}
			// The header is made a square one fifth of MyApp.screenWidth wide; with a 1080 px
			// screen, 1080 / 5 gives 216 px on each side.
			int w = MyApp.screenWidth;
			ViewGroup.LayoutParams params = iv_head.getLayoutParams();
			params.height = w / 5;
			params.width = w / 5;
			iv_head.setLayoutParams(params);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates the six fragments and the bottom icon array in matching order, then adds all
	 * fragments to the container in one transaction.
	 */
	private void initTabView() {

		huodongFragment = new Fragment_Huodong();
		homefragment = new Fragment_Msg();
		paperfragment = new Fragment_NewsPaper();
		videoFragment = new Fragment_Video();
		audioFragment = new Fragment_Audio();
		studyfragment = new Fragment_Study();
		// The position of each fragment here must match the index values used in onTabClicked and
		// showView.
		fragments = new Fragment[] { homefragment, paperfragment,
				videoFragment, audioFragment, studyfragment, huodongFragment };
		try {
			// 底部查找你Button页面
			imagebuttons = new ImageView[6];
			imagebuttons[0] = (ImageView) findViewById(R.id.iv_news_bottom);
			imagebuttons[1] = (ImageView) findViewById(R.id.iv_paper_bottom);
			imagebuttons[2] = (ImageView) findViewById(R.id.iv_video_bottom);
			imagebuttons[3] = (ImageView) findViewById(R.id.iv_audio_bottom);
			imagebuttons[4] = (ImageView) findViewById(R.id.iv_study_bottom);
			imagebuttons[5] = (ImageView) findViewById(R.id.iv_huodong_bottom);
		} catch (Exception e) {
		}
		// 设置第一个页面
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, homefragment)
				.add(R.id.fragment_container, paperfragment)
				.hide(paperfragment)
				.add(R.id.fragment_container, videoFragment).hide(videoFragment)
				.add(R.id.fragment_container, audioFragment).hide(audioFragment)
				.add(R.id.fragment_container, studyfragment).hide(studyfragment)
				.add(R.id.fragment_container, huodongFragment)
				.hide(huodongFragment).show(homefragment)
				.commit();
	}

	/**
	 * Shows a text-input dialog for a new nickname; the OK button validates the input and starts
	 * update_nickTask, and the cancel button just closes the dialog.
	 */
	private void initAlertDialog(final View v) {
		final EditText et = new EditText(MainActivity.this);
		new AlertDialog.Builder(MainActivity.this).setTitle("修改昵称").setIcon(android.R.drawable.ic_dialog_info).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Length is checked after trimming: " a " becomes "a", length 1, and is rejected
				// with a toast; "ab" passes.
				if (et.getText().toString().trim().length() < 2) {
					Toast toast = Toast.makeText(MainActivity.this, "昵称不能少于两位", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// The stored user name and the trimmed new name go into the shared bean before
					// the task reads them in the background.
					bean.app_id = "1001";
					bean.user_name = SPUtils.getString(MainActivity.this, "sUserName", "");
					bean.name = et.getText().toString().trim();
					new update_nickTask().execute();
				}
			}
		}).setNegativeButton("返回", null).show();
	}

	/**
	 * Bound to the bottom tab rows from the layout. Open tabs switch at once; paper, study and
	 * huodong need a stored user name, or else an approval from paperCheckTask.
	 */
	public void onTabClicked(View view) {
		
		// Read on every click, so logging in elsewhere takes effect on the next tap.
		String sUserName = SPUtils.getString(MainActivity.this, "sUserName", "");
		switch (view.getId()) {
		case R.id.rl_news_bottom:
			index = 0;
			showView(0);
			break;
		case R.id.rl_paper_bottom:
			// For a gated tab without login, index is left unchanged, so the swap below does
			// nothing; paperCheckTask later performs the switch itself using showNum.
			if(TextUtils.isEmpty(sUserName)){
				showNum = 1;
				new paperCheckTask().execute(new String[0]);
			}else{
				index = 1;
				showView(1);
			}
			break;
		case R.id.rl_audio_bottom:
			index = 3;
			showView(3);
			break;
		case R.id.rl_video_bottom:
			index = 2;
			showView(2);
			break;
		case R.id.rl_study_bottom:
			if(TextUtils.isEmpty(sUserName)){
				showNum = 4;
				new paperCheckTask().execute(new String[0]);
			}else{
				index = 4;
				showView(4);
			}
			break;
		case R.id.rl_huodong_bottom:
			if(TextUtils.isEmpty(sUserName)){
				showNum = 5;
				new paperCheckTask().execute(new String[0]);
			}else{
				index = 5;
				showView(5);
			}
			break;
		default:
			break;
		}
		// Swaps pages by hiding the current fragment and showing the target, adding it first if
		// not yet added. Example: home (0) to video (2) hides fragments[0] and shows fragments[2].
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Moves the selected state from the old icon to the new one; when index did not change,
		// both calls hit the same icon, which ends up selected.
		imagebuttons[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		imagebuttons[index].setSelected(true);
		currentTabIndex = index;
	}
	/**
	 * Fetches a text flag from the server to decide whether gated tabs may open without login; the
	 * tab comes from showNum, set before execute.
	 */
	class paperCheckTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			// Stays "" when no stream is returned, which onPostExecute treats the same as a
			// refusal.
			String str = "";
			InputStream is = new GetInputStreamfromInternet().getStream("http://check.newsapp.example/szb.txt");
			InputStream2String strObj = new InputStream2String();
			if(is!=null){
				str = strObj.input2string(is);
			}
			return str;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String sStr = result;
			if(!TextUtils.isEmpty(sStr)){
				// The newline is removed so a response of "1\n" compares equal to "1".
				if(sStr.contains("\n")){
					sStr = sStr.replace("\n","");
				}
				// "1" opens the requested tab without login: it repaints the bar, swaps fragments
				// and sets both index fields so later clicks start from this tab.
				if(sStr.equals("1")){
					showView(showNum);
					getSupportFragmentManager().beginTransaction().hide(fragments[currentTabIndex]).show(fragments[showNum]).commit();
					index = currentTabIndex = showNum;
				}else{
					Toast toast = Toast.makeText(MainActivity.this, "请登录后再查看", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Any other answer sends the user to Login with request code 1001;
					// onActivityResult then re-runs init on the study and huodong fragments.
					Intent i = new Intent(MainActivity.this, Login.class);
	                startActivityForResult(i, 1001);
				}
			}else{
				Toast toast = Toast.makeText(MainActivity.this, "请登录后再查看", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent i = new Intent(MainActivity.this, Login.class);
                startActivityForResult(i, 1001);
			}
		}
	}
	/**
     * 切换底部标签的文字颜色和图标
     */
    public void showView(int flag) {
        // Each case paints one label red and gives its icon the red variant while resetting the
        // other five; flags outside 0 to 5 change nothing.
        switch (flag) {
        case 0:
            tvShouye.setTextColor(getResources().getColor(R.color.red));
            tvShuzibao.setTextColor(getResources().getColor(
                    R.color.bottom_text_color));
            tvVideo.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_audio.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_study.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_huodong.setTextColor(getResources().getColor(R.color.bottom_text_color));
            imagebuttons[0].setImageResource(R.drawable.tabhomered);
            imagebuttons[1].setImageResource(R.drawable.tabshuzibao);
            imagebuttons[2].setImageResource(R.drawable.tabvideo);
            imagebuttons[3].setImageResource(R.drawable.tabaudio);
            imagebuttons[4].setImageResource(R.drawable.tabstudy);
            imagebuttons[5].setImageResource(R.drawable.tabactivity);
            break;
        case 1:
            tvShouye.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tvShuzibao.setTextColor(getResources().getColor(R.color.red));
            tvVideo.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_audio.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_study.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_huodong.setTextColor(getResources().getColor(R.color.bottom_text_color));
            imagebuttons[0].setImageResource(R.drawable.tabhome);
            imagebuttons[1].setImageResource(R.drawable.tabshuzibaored);
            imagebuttons[2].setImageResource(R.drawable.tabvideo);
            imagebuttons[3].setImageResource(R.drawable.tabaudio);
            imagebuttons[4].setImageResource(R.drawable.tabstudy);
            imagebuttons[5].setImageResource(R.drawable.tabactivity);
            break;
        case 2:
            tvShouye.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tvShuzibao.setTextColor(getResources().getColor(
                    R.color.bottom_text_color));
            tvVideo.setTextColor(getResources().getColor(R.color.red));
            tv_audio.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_study.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_huodong.setTextColor(getResources().getColor(R.color.bottom_text_color));
            imagebuttons[0].setImageResource(R.drawable.tabhome);
            imagebuttons[1].setImageResource(R.drawable.tabshuzibao);
            imagebuttons[2].setImageResource(R.drawable.tabvideored);
            imagebuttons[3].setImageResource(R.drawable.tabaudio);
            imagebuttons[4].setImageResource(R.drawable.tabstudy);
            imagebuttons[5].setImageResource(R.drawable.tabactivity);
            break;
        case 3:
            tvShouye.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tvShuzibao.setTextColor(getResources().getColor(
                    R.color.bottom_text_color));
            tvVideo.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_audio.setTextColor(getResources().getColor(R.color.red));
            tv_study.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_huodong.setTextColor(getResources().getColor(R.color.bottom_text_color));
            imagebuttons[0].setImageResource(R.drawable.tabhome);
            imagebuttons[1].setImageResource(R.drawable.tabshuzibao);
            imagebuttons[2].setImageResource(R.drawable.tabvideo);
            imagebuttons[3].setImageResource(R.drawable.tabaudiored);
            imagebuttons[4].setImageResource(R.drawable.tabstudy);
            imagebuttons[5].setImageResource(R.drawable.tabactivity);
            break;
        case 4:
            tvShouye.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tvShuzibao.setTextColor(getResources().getColor(
                    R.color.bottom_text_color));
            tvVideo.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_audio.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_study.setTextColor(getResources().getColor(R.color.red));
            tv_huodong.setTextColor(getResources().getColor(R.color.bottom_text_color));
            imagebuttons[0].setImageResource(R.drawable.tabhome);
            imagebuttons[1].setImageResource(R.drawable.tabshuzibao);
            imagebuttons[2].setImageResource(R.drawable.tabvideo);
            imagebuttons[3].setImageResource(R.drawable.tabaudio);
            imagebuttons[4].setImageResource(R.drawable.tabstudyred);
            imagebuttons[5].setImageResource(R.drawable.tabactivity);
            break;
        case 5:
            tvShouye.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tvShuzibao.setTextColor(getResources().getColor(
                    R.color.bottom_text_color));
            tvVideo.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_audio.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_study.setTextColor(getResources().getColor(R.color.bottom_text_color));
            tv_huodong.setTextColor(getResources().getColor(R.color.red));
            imagebuttons[0].setImageResource(R.drawable.tabhome);
            imagebuttons[1].setImageResource(R.drawable.tabshuzibao);
            imagebuttons[2].setImageResource(R.drawable.tabvideo);
            imagebuttons[3].setImageResource(R.drawable.tabaudio);
            imagebuttons[4].setImageResource(R.drawable.tabstudy);
            imagebuttons[5].setImageResource(R.drawable.tabactivityred);
            break;

        default:
            break;
        }
    }

	/**
	 * Lets fragments or views receive the activity's touch events; only delivered while tab 1 is
	 * shown.
	 */
	public interface MyOntouchListener {  

	    public void onTouchEvent(MotionEvent event);  
	 }  
	   
	 /**
	  * Registration list; the same listener added twice is called twice, and unRegisterListener
	  * removes only the first match.
	  */
	 private ArrayList<MyOntouchListener> touchListeners = new ArrayList<MyOntouchListener>();  
	  
	 // 仅在数字报标签页时把触摸事件分发给已注册的监听器
	 @Override  
	 public boolean onTouchEvent(MotionEvent event) {  
	  
	     // Listeners are called only while currentTabIndex is 1; the event then still goes to the
	     // default handling, whose result is returned.
	     for (MyOntouchListener listener:touchListeners) {  
	      if(currentTabIndex==1){
	    	  listener.onTouchEvent(event); 
	      }
	         
	     }  
	     return super.onTouchEvent(event);  
	 }  
	  
	 // 提供给Activity和Fragment和view 注册的公共方法  
	  
	 public void registerListener(MyOntouchListener listener) {  
	    touchListeners.add(listener);  
	 }   
	  
	 // 提供给Activity和Fragment和view 注销的公共方法  
	  
	 public void unRegisterListener(MyOntouchListener listener) {  
	    touchListeners.remove(listener);  
	 }   

	/**
	 * Shows the first guide overlay while the stored "GuideView" flag is false, which is its
	 * default on first run.
	 */
	public void setGuide() {
		final SharedPreferences mGuideView_SP = getSharedPreferences("GuideView",
	            Context.MODE_PRIVATE);
		boolean guide_flag = mGuideView_SP.getBoolean("GuideView", false);
		if (!guide_flag) {
			
		mGuideViewUtil = new GuideViewUtil(MainActivity.this,
                R.drawable.newmenu_guide1);
        mGuideViewUtil.mimageView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the first overlay cancels it and builds a second overlay from
                        // the newmenu_guide2 image.
                        mGuideView_SP.edit().putBoolean("GuideView", false);
                        mGuideViewUtil.CancleGuideView();
                        mGuideViewUtil2 = new GuideViewUtil(
                                MainActivity.this,
                                R.drawable.newmenu_guide2);
                        
                    }
                });
		}
        
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Request codes: 1 comes from Login or the head-picture screen, 2 from SheZhi, and 1001
		// from the login opened by paperCheckTask; 0 and others are ignored.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// Redraws the header from the stored "imgUrl" after login or a picture change.
			loadAndShowHeader(SPUtils.getString(MainActivity.this, "imgUrl", ""));

			break;


		case 2:
			// SheZhi signals logout with a non-null "result_lgout" extra; without data or the
			// extra, the drawer is left untouched.
			isLogout = data != null ? data.getStringExtra("result_lgout") : null;
			if (isLogout != null) {
				tv_nickName.setVisibility(View.GONE);

				ll_reg.setVisibility(View.VISIBLE);

				iv_head.setImageResource(R.drawable.v3_icon_no_login);

				Toast.makeText(MainActivity.this, "已退出登录", Toast.LENGTH_SHORT)
						.show();

			}

			break;
		case 1001:
			// Runs for request 1001 whatever the result code, so both fragments reload even when
			// login was cancelled.
			studyfragment.init();
			huodongFragment.init();
			break;
		
		default:
			break;
		}
	}

	/**
	 * Refreshes the drawer's name and header from preferences. The picture is chosen in order: the
	 * local header.jpg, then the default icon when imgUrl is empty or ends in "/", otherwise a
	 * download. For example, "img/" gives the default icon.
	 */
	private void loadAndShowHeader(String imgUrl) {
		nickName = SPUtils.getString(MainActivity.this, "sNickName", "");
		uid = SPUtils.getString(MainActivity.this, "loginid", "");
		
		// Appends a line with the login id to "widalogin.txt" through FileUtil.
		new FileUtil(MainActivity.this).writeLog(
				"  MainActivity 004 postText", "Main case 1"+"  " +"="+uid,
				 "widalogin.txt");
		
		if (!nickName.equals("")) {
			ll_reg.setVisibility(View.GONE);
			tv_nickName.setVisibility(View.VISIBLE);

			tv_nickName.setText(nickName);
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/header.jpg");
				if (file.exists()) { // 如果header存在
					bmp_header = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory() + "/header.jpg");
					iv_head.setImageBitmap(null);
					iv_head.setImageBitmap(bmp_header);
				} else if (imgUrl.endsWith("/") || TextUtils.isEmpty(imgUrl)) {
					iv_head.setImageBitmap(null);
					iv_head.setImageResource(R.drawable.v3_icon_login);
				} else {

					// The download runs in the background; on success it also writes header.jpg,
					// so later calls take the first branch without network.
					new loadImgTask(imgUrl).execute();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Downloads a header image from sImgURL (routed through AppConstant.toServer), decodes it into
	 * bmp_header, saves it as header.jpg and shows it.
	 */
	class loadImgTask extends AsyncTask<Void, Void, Bitmap> {
		String sImgURL = "";

		public loadImgTask(String sImgURL) {
			this.sImgURL = sImgURL;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				HttpGet httpRequest = new HttpGet(hg.zp.ui.app.AppConstant.toServer(sImgURL));
				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					// Only a 200 response is decoded; other statuses and network errors leave
					// bmp_header as it was.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = httpResponse.getEntity();
						InputStream is = httpEntity.getContent();
						System.out.println(is.available());
						System.out.println("Get, Yes!");
						bmp_header = BitmapFactory.decodeStream(is);

						File file = new File(Environment
								.getExternalStorageDirectory() + "/header.jpg");
						// An existing file is deleted and recreated empty before saveBitmap writes
						// the new picture into it.
						if (file.exists()) {
							file.delete();
							file.createNewFile();

						}
						
						
						
						BitmapUtils.saveBitmap(bmp_header, file);
						is.close();
					}
				} catch (ClientProtocolException e) {

				} catch (IOException e) {
				}
			} catch (Exception e) {
			}
			// Returns the static field, so after a failed download the previous header, or null,
			// is handed to onPostExecute.
			return bmp_header;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// A null result leaves the current image in place.
			if (result != null) {
				iv_head.setImageBitmap(bmp_header);
			}

		}
	}

	

	/**
	 * Downloads the leader JSON into "leaderName.txt" in the external cache, then opens
	 * LeaderGroup whether or not the download succeeded.
	 */
	class leaderTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			InputStream inputStream = null;
			try {
				GetInputStreamfromInternet getInputStreamfromInternet = new GetInputStreamfromInternet();
				inputStream = getInputStreamfromInternet
						.getStream("http://203.0.113.20:8093/hgcms/v1/leader");
				if (inputStream != null) {
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(), "leaderName.txt",
									inputStream);
				}
			} catch (Exception e) {
			} finally {
				// The stream is closed here on both success and failure; close errors are ignored.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Re-enables the drawer row before opening the next screen; both steps are guarded
				// so a failure here is silent.
				rl_leader.setEnabled(true);
				startActivity(new Intent().setClass(MainActivity.this,
						LeaderGroup.class));
			} catch (Exception e) {
			}

		}

	};

	/**
	 * Same pattern as leaderTask: the JSON goes to "bolanName.txt" in the external cache, then
	 * BoLanMain opens regardless of the outcome.
	 */
	class bolanTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			InputStream inputStream = null;
			try {
				GetInputStreamfromInternet getInputStreamfromInternet = new GetInputStreamfromInternet();
				inputStream = getInputStreamfromInternet
						.getStream("http://203.0.113.20:8093/hgcms/v1/Expo?channelId=1002");
				if (inputStream != null) {
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(), "bolanName.txt",
									inputStream);
				}
			} catch (Exception e) {
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			rl_bolan.setEnabled(true);
			startActivity(new Intent().setClass(MainActivity.this,
					BoLanMain.class));
		}
	}

	/**
	 * Uploads bmp_header under its SHA-1 name, then starts upLoadTextTask from onPostExecute. The
	 * chaining guarantees sha1_img is written before the registration record that carries it is
	 * sent.
	 */
	class headImgTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				sha1_img = BitmapUtils.getSha1(BitmapUtils
						.Bitmap2Bytes(bmp_header));
				// The SHA-1 of the bitmap bytes is both the last path segment of the upload URL
				// and the value kept in sha1_img.
				postImg("http://files.newsapp.example/ufile/up/" + sha1_img,
						BitmapUtils.Bitmap2Bytes(bmp_header), sha1_img);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				upLoadTextTask textTask = new upLoadTextTask();
				// Runs even if the upload threw, in which case the text record carries whatever
				// sha1_img held before.
				textTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the bytes as a multipart part "ufile_upload" with file name temp.jpg over HTTP/1.1;
	 * the status is only printed and all errors are swallowed, so callers cannot tell whether it
	 * worked.
	 */
	public void postImg(String url, byte[] arr, String sha1) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
			MultipartEntity mpEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			ByteArrayBody bin = new ByteArrayBody(arr, "temp.jpg");
			mpEntity.addPart("ufile_upload", bin);
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			System.out.println(response.getStatusLine());
			response.getStatusLine().getStatusCode();
		} catch (Exception e) {
		}
	}

	/**
	 * Written by headImgTask on its worker thread and read by upLoadTextTask; starts as "".
	 */
	String sha1_img = "";

	/**
	 * Sends a registration record with the image hash, the current nickname, uid as both user name
	 * and password, and loginType as reg_type; the returned flag is not used.
	 */
	class upLoadTextTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			RegBean bean = new RegBean();
			bean.app_id = "1001";
			bean.device_id = "";
			bean.head_image = sha1_img;
			bean.is_admin = "";
			bean.is_enable = "true";
			bean.is_pass = "true";
			bean.name = nickName;
			bean.password = uid;
			bean.user_group = "user";
			bean.user_name = uid;
			bean.user_Section = "user";
			bean.user_type = "user";
			bean.reg_type = loginType;
			return postText("http://203.0.113.20:8093/hgcms/v1/iLogin",
					bean);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Serializes the bean to JSON with fastjson and posts it as a UTF-8 application/json body.
	 * From the reply it returns "isSuccess" and stores "id" as the "loginid" preference. Any
	 * exception returns "".
	 */
	private String postText(String url, RegBean bean) {
		String uploadTextFlag = "";
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
			String sParam = JSONObject.toJSONString(bean);
			StringEntity entity = new StringEntity(sParam, "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			method.setEntity(entity);
			HttpResponse result = httpClient.execute(method);
			if (result != null) {
				String resDataText = EntityUtils.toString(result.getEntity());
				JSONObject resData = JSONObject.parseObject(resDataText);
				uploadTextFlag = resData.getString("isSuccess");
				SPUtils.setString(this, "loginid", resData.getString("id"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploadTextFlag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// 按下的如果是BACK，同时没有重复
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// An open drawer takes the first back press and only closes.
				if (isDrawerlyoutOpen) {
					mDrawerLayout.closeDrawer(Gravity.LEFT);
				} else if ((System.currentTimeMillis() - exitTime) > 2000) {
					exitTime = System.currentTimeMillis();
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
				} else {
					finish();
					System.exit(0);
				}
				// Back presses are always consumed here; other keys fall through to the default
				// handling.
				return true;
			}
		} catch (Exception e) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Plays a click effect, then runs the callback: the view grows to twice its size while fading
	 * to transparent.
	 */
	public void animateClickView(final View v, final ClickAnimation callback) {

		float factor = 2.0f;

		ViewPropertyAnimator.animate(v).scaleX(factor).scaleY(factor).alpha(0f)
				.setListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						// Scale and alpha go back to 1 before the callback runs, so the view is
						// visible again when the user returns.
						ViewHelper.setScaleX(v, 1f);
						ViewHelper.setScaleY(v, 1f);
						ViewHelper.setAlpha(v, 1f);

						if (callback != null) {
							callback.onClick(v);
						}

					}

				});
	}

	@Override
	public void onClick(final View v) {
		// Only these views get the animation and action; the drawer layout also has this listener
		// but falls outside the list, so its clicks do nothing.
		if(v == tv_login
				||v == tv_reg
				||v == iv_head
				||v == rl_Search
				||v == rl_leader
				||v == rl_bolan
				||v == rl_politics
				||v == rl_collect
				||v == tv_nickName
				||v == rl_serve
				||v == tv_set
				||v == tv_night
				||v == rl_zaichang){
			animateClickView(v, new ClickAnimation() {
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.tv_login:

						// Request code 1 makes onActivityResult reload the header after login.
						startActivityForResult(new Intent(
								MainActivity.this, Login.class), 1);
						break;
					case R.id.tv_reg:

						Intent t_reg = new Intent(MainActivity.this,
								MobileReg.class);
						startActivity(t_reg);
						break;

					case R.id.iv_head:

					
						// Read fresh from preferences here rather than from the field, which may
						// be stale.
						String nickName = SPUtils.getString(MainActivity.this,
								"sNickName", "");
						String sUserName = SPUtils.getString(MainActivity.this,
								"sUserName", "");

						Log.i("wsk", "nickName=" + nickName);

						// No nickname means not logged in, so it opens Login. A stored user name
						// means an account login, so it opens zhuCePicActivity to change the
						// picture. A nickname without a user name means a third-party login, so a
						// dialog offers the settings screen.
						if (TextUtils.isEmpty(nickName)) {
							startActivityForResult(new Intent(
									MainActivity.this, Login.class), 1);
						} else if (!sUserName.equals("")
								&& !TextUtils.isEmpty(nickName)) {
							startActivityForResult(new Intent(
									MainActivity.this, zhuCePicActivity.class),
									1);
						} else if (sUserName.equals("")
								&& !TextUtils.isEmpty(nickName)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MainActivity.this);
							builder.setTitle("微信和QQ登录不可以修改头像，去设置页面退出登录？");
							builder.setPositiveButton("是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Request code 0 falls to the default case in
											// onActivityResult.
											startActivityForResult(new Intent(
													MainActivity.this,
													SheZhi.class), 0);
										}
									});
							builder.setNegativeButton("否",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									});
							builder.create().show();
						}
						break;
					case R.id.tv_nickName:
						// Because onResume defaults loginType to "QQ", users with no stored
						// "sFrom" also get this toast.
						if(loginType.equals("QQ")||loginType.equals("WEIXIN")){
							Toast toast = Toast.makeText(MainActivity.this, "微信或QQ账号不能修改昵称", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else{
							initAlertDialog(v);
						}
						
						break;
					case R.id.rl_search:
						Intent ll_search = new Intent(MainActivity.this,
								Search.class);
						startActivity(ll_search);
						break;
					case R.id.rl_leader:
						
						// The leader screen opens only after leaderTask's download finishes.
						new leaderTask().execute();
						break;
					case R.id.rl_bolan:
						new bolanTask().execute();
						break;
					case R.id.rl_politics:
						startActivity(new Intent().setClass(MainActivity.this,
								CampaignList.class));
						break;
					case R.id.rl_collect:
						startActivity(new Intent().setClass(MainActivity.this,
								CollectList.class));
						break;
					case R.id.rl_serve:
						startActivity(new Intent(MainActivity.this,
								ServiceLink.class));
						break;
					case R.id.rl_zaichang:
						startActivity(new Intent(MainActivity.this,
								ZaiChang.class));
						break;
					case R.id.tv_night:
						// Flips the mode, repaints through day() or night(), then commits the new
						// value.
						SharedPreferences.Editor edit = NightPreferences.edit();
						if (IsNight) {
							IsNight = false;
							edit.putBoolean("default_night", false);
							day();
							edit.commit();
						} else {
							IsNight = true;
							edit.putBoolean("default_night", true);
							night();
							edit.commit();
						}
						break;
					case R.id.tv_set:
						// Request code 2 lets onActivityResult detect a logout from settings.
						startActivityForResult(new Intent(MainActivity.this,
								SheZhi.class), 2);
						break;

					default:
						break;
					}
				}
			});
		}

	}

	@Override
	public void onSucess(int requestCode, String content) {
		// Compares the server's version number with R.string.localVersion and offers an update
		// only when the server's is greater.
		if (!TextUtils.isEmpty(content)) {
			String localCodestring = getResources().getString(
					R.string.localVersion);
			int localCode;

			try {
				// Trimming lets "12\n" parse as 12; against a local "11" the dialog appears, while
				// an equal or lower number does nothing. Non-numeric text only prints a stack
				// trace.
				int serviceCode = Integer.parseInt(content.trim());
				localCode = Integer.parseInt(localCodestring);
				if (serviceCode > localCode) {
					showUpdateDialog();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A failed check is silent.
	 */
	@Override
	public void onFail(int requestCode, String content) {

	}

	private void showUpdateDialog() {
		// The shown target version is derived by adding 1 to the last character of the local
		// version name: "2.5" gives lastVer 6 and firstVer "2.", so "2.6". This only affects the
		// message text.
		String sLocVer = AppUtils.getVersionName(this);
		int lastVer = Integer.parseInt(sLocVer
				.substring(sLocVer.length() - 1)) + 1;
		String firstVer = sLocVer.substring(0, sLocVer.length() - 2) + ".";
		String SerVer = firstVer + lastVer;

		String sMsg = "当前版本是" + sLocVer + ",即将更新到版本" + SerVer;
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("版本更新");
		builder.setMessage(sMsg);
		// Not cancelable, so the user must pick one of the two buttons.
		builder.setCancelable(false);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download is started only when external storage is mounted, since the APK is
				// written there.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					downFile();
				} else {
					Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});

		builder.create().show();
	}

	public void downFile() {
		// The progress dialog is shown before the thread starts, and down() dismisses it after the
		// file is written.
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgress(0);
		pBar.setCancelable(false);
		pBar.show();

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(
						hg.zp.ui.app.AppConstant.toServer("http://203.0.113.10:8092/News.apk"));
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The response length becomes the bar's maximum, and progress adds the bytes
					// of each read: for a 2500-byte file read in full buffers, progress goes 1000,
					// 2000, 2500.
					int length = (int) entity.getContentLength();
					pBar.setMax(length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// Always written to "weda.apk" on external storage, replacing any earlier
						// download.
						File file = new File(
								Environment.getExternalStorageDirectory(),
								"weda.apk");
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1000];
						int ch = -1;
						int process = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							process += ch;

							pBar.setProgress(process);
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Called only after the file is flushed and closed, so the installer sees the
					// complete file.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

			}

		}.start();

	}

	/**
	 * Moves back to the main thread through handler1 to close the dialog and start the install.
	 */
	void down() {
		handler1.post(new Runnable() {
			public void run() {
				pBar.cancel();
				MainActivity.this.update();
			}
		});
	}

	void update() {

		// ACTION_VIEW with the APK MIME type passes the downloaded file to the system's package
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "weda.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The static view may not exist yet before the paper fragment creates it; the
			// exception is ignored.
			Fragment_NewsPaper.imageView.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		MobclickAgent.onResume(this);
		// Re-read on every resume so a login type change made in another screen applies to
		// nickname editing.
		loginType = SPUtils.getString(MainActivity.this, "sFrom", "QQ");
		// Re-running the header load here shows logins or picture changes made in other screens.
		loadAndShowHeader(SPUtils.getString(MainActivity.this, "imgUrl", ""));
		

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the analytics onResume call so session time is counted.
		MobclickAgent.onPause(this);

	}

	/**
	 * Registered by fragments through the setters below; one callback per kind, a new set replaces
	 * the old, and null ones are skipped.
	 */
	public DayORNightAudio dayornightAudio;
	public DayORNightVideo dayornightVideo;
	public DayORNightMsg dayornightMsg;

	/**
	 * Repaints the drawer, bottom bar and main background with the night colors, then notifies
	 * each registered fragment callback.
	 */
	public void night() {
		tv_night.setText("日间模式");
		rl_drawer_bg.setBackgroundColor(getResources().getColor(R.color.night));
		ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night));
		ll_main_bg.setBackgroundColor(getResources().getColor(R.color.night));

		tv_login.setTextColor(getResources().getColor(R.color.day));
		tv_reg.setTextColor(getResources().getColor(R.color.day));
		tv_nickName.setTextColor(getResources().getColor(R.color.day));
		tv_leader.setTextColor(getResources().getColor(R.color.day));
		tv_bolan.setTextColor(getResources().getColor(R.color.day));
		tv_join.setTextColor(getResources().getColor(R.color.day));
		tv_collect.setTextColor(getResources().getColor(R.color.day));
		tv_service.setTextColor(getResources().getColor(R.color.day));
		tv_zaichang.setTextColor(getResources().getColor(R.color.day));
		tv_night.setTextColor(getResources().getColor(R.color.day));
		tv_set.setTextColor(getResources().getColor(R.color.day));
		// day() calls the same callback methods, which take no mode argument.
		if (dayornightAudio != null) {
			dayornightAudio.DayORNightAudio();
		}
		if (dayornightVideo != null) {
			dayornightVideo.DayORNightVideo();
		}
		if (dayornightMsg != null) {
			dayornightMsg.DayORNightMsg();
		}

	}

	/**
	 * The daytime counterpart of night(): light backgrounds, red login/register texts and black
	 * drawer texts, then the same callbacks.
	 */
	public void day() {
		tv_night.setText("夜间模式");
		rl_drawer_bg.setBackgroundColor(getResources().getColor(
				R.color.lightwhite));
		   ll_bottom_bg.setBackgroundColor(getResources().getColor(
			          R.color.bottom));
			   ll_main_bg.setBackgroundColor(getResources().getColor(
				          R.color.lightwhite));

		tv_login.setTextColor(getResources().getColor(R.color.red));
		tv_reg.setTextColor(getResources().getColor(R.color.red));
		tv_nickName.setTextColor(getResources().getColor(R.color.black));
		tv_leader.setTextColor(getResources().getColor(R.color.black));
		tv_bolan.setTextColor(getResources().getColor(R.color.black));
		tv_join.setTextColor(getResources().getColor(R.color.black));
		tv_collect.setTextColor(getResources().getColor(R.color.black));
		tv_service.setTextColor(getResources().getColor(R.color.black));
		tv_zaichang.setTextColor(getResources().getColor(R.color.black));
		tv_night.setTextColor(getResources().getColor(R.color.black));
		tv_set.setTextColor(getResources().getColor(R.color.black));
		if (dayornightAudio != null) {
			dayornightAudio.DayORNightAudio();
		}
		if (dayornightVideo != null) {
			dayornightVideo.DayORNightVideo();
		}
		if (dayornightMsg != null) {
			dayornightMsg.DayORNightMsg();
		}

	}

	public void setDayORNightAudio(DayORNightAudio dayornightAudio) {
		this.dayornightAudio = dayornightAudio;
	}

	public void setDayORNightVideo(DayORNightVideo dayornightVideo) {
		this.dayornightVideo = dayornightVideo;
	}

	public void setDayORNightMsg(DayORNightMsg dayornightMsg) {
		this.dayornightMsg = dayornightMsg;
	}

	public interface DayORNightAudio {
		public void DayORNightAudio();
	}

	public interface DayORNightVideo {
		public void DayORNightVideo();
	}

	public interface DayORNightMsg {
		public void DayORNightMsg();
	}

	/**
	 * Sends the new nickname from bean to the server and, on success, saves and shows it.
	 */
	class update_nickTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String jsonStr = "";
			if (bean != null) {
				try {
					GetInputStreamfromInternet getInputStreamfromInternet = new GetInputStreamfromInternet();
					// The user name is inserted as is, while the new name is URL-encoded as UTF-8.
					// Any exception leaves jsonStr as "".
					InputStream is = getInputStreamfromInternet.getStream(String.format("http://203.0.113.20:8093/hgcms/v1/UserHeadImage?appId=1001&userName=%1$s&name=%2$s", bean.user_name,                                                           
							URLEncoder.encode(bean.name, "utf-8")));
					if (is != null) {
						InputStream2String inS = new InputStream2String();
						jsonStr = inS.input2string(is);
					}

				} catch (Exception e) {
				}
			}
			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty reply shows nothing and leaves the old nickname.
			if(!result.equals("")){
				JSONObject resBean = JSONObject.parseObject(result);
				try {
					// "true" saves the name to "sNickName" and shows the saved value; any other
					// answer shows the raw JSON in a toast.
					if(resBean.getString("isSuccess").equals("true")){
						Toast toast = Toast.makeText(MainActivity.this, "昵称修改成功", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						SPUtils.setString(MainActivity.this, "sNickName", URLDecoder.decode(bean.name, "utf-8"));
						tv_nickName.setText(SPUtils.getString(MainActivity.this, "sNickName", ""));
					}else{
						String msg = resBean.toString();
						Toast toast = Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (Exception e) {
				}
				 
			}
			
		}
	}

}
