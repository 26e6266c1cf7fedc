/*
 * Reuses Fragment_News for channel STUDY_CHANNEL_ID, which is passed as the "ID" argument; init
 * reloads the list by calling getData.
 */
package hg.zp.fragment;

import android.os.Bundle;

/**
 * 学习：学习栏目的新闻列表（与新闻栏目页相同），登录后由 MainActivity 调 init 重新加载
 */
public class Fragment_Study extends Fragment_News {
	/** 学习栏目的id */
	private static final String STUDY_CHANNEL_ID = "10012";

	public Fragment_Study() {
		Bundle bundle = new Bundle();
		bundle.putString("ID", STUDY_CHANNEL_ID);
		setArguments(bundle);
	}

	public void init() {
		getData();
	}
}
