/*
 * One-method listener that receives the clicked View; implementers supply the click action.
 */
package hg.zp.interfaces;

import android.view.View;

/**
 * 点击动画结束后的回调
 */
public interface ClickAnimation {
	void onClick(View v);
}
