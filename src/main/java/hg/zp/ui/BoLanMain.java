/*
 * Shows a Fragment_BoLanGroup in fragment_container after bolanTask finishes. The task starts only
 * when MyApp.isCMCC() returns false; otherwise no fragment is added.
 */
package hg.zp.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import hg.zp.custom.MyApp;
import hg.zp.fragment.Fragment_BoLanGroup;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.InputStream;

public class BoLanMain extends FragmentActivity {

	public Fragment_BoLanGroup homefragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bolanmain);
		
		if(!MyApp.isCMCC()){
			new bolanTask().execute();
		}
	}

	// 实例化
	private void init() {

		// A fragment already in the container is reused, so a recreated activity does not stack a
		// second one.
		homefragment = (Fragment_BoLanGroup) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		if (homefragment != null) {
			return;
		}
		homefragment = new Fragment_BoLanGroup();
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_container, homefragment)
				.show(homefragment)
				.commit();
	}

	class bolanTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			InputStream inputStream = null;

			if (inputStream != null) {
				try {

					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(), "bolanName.txt",
									inputStream);

				} catch (Exception e) {
				} finally {
					// The stream is closed whether or not the cache write succeeded.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e) {
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// init runs here on the UI thread, so the fragment is added only after the background
			// step ends.
			init();
		}

	}
}
