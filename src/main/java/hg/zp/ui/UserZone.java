/*
 * Settings screen: the sound toggle only switches its label between on and off texts, the login
 * image opens Login, and the about text opens checkupdate.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class UserZone extends Activity implements CompoundButton.OnCheckedChangeListener {
	private long exitTime = 0;
	private ToggleButton mToggleButton;
	private TextView tvSound;
	TextView tvCheck;
	ImageView ivLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set);
		initWidget();
	}

	public void initWidget() {
		mToggleButton = (ToggleButton) findViewById(R.id.tglSound);
		// The activity itself is the listener, so every toggle change arrives in onCheckedChanged.
		mToggleButton.setOnCheckedChangeListener(this);
		tvSound = (TextView) findViewById(R.id.tvSound);
		tvCheck = (TextView) findViewById(R.id.tv_about_icon);
		ivLogin = (ImageView) findViewById(R.id.tv_tupulogin);

		ivLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(UserZone.this, Login.class);
				startActivity(i);

			}
		});

		tvCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看更新按钮所对应的监听器
				Intent i = new Intent(UserZone.this, checkupdate.class);
				startActivity(i);

			}

		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Only the label text changes here; this method stores no setting.
		if (isChecked) {
			tvSound.setText("已开启");
		} else {
			tvSound.setText("已关闭");
		}
	}

}
