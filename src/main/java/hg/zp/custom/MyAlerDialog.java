/*
 * Builds a title-less dialog in code: a weighted EditText above a row of two equal cancel and
 * confirm buttons. Subclasses supply both callbacks. Confirm passes the typed text, which may be
 * empty, and then dismisses. Cancel only calls cancelCallBack, so the subclass decides whether to
 * close.
 */
package hg.zp.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 写评论的对话框：输入框 + 发表/取消。发表时回调 confirmCallBack(输入内容) 并关闭，取消时回调 cancelCallBack
 */
public abstract class MyAlerDialog extends Dialog {
	private EditText etComment;

	public MyAlerDialog(Context context) {
		super(context);
		// This must come before setContentView; Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);
		etComment = new EditText(context);
		etComment.setHint("写评论...");
		etComment.setGravity(Gravity.TOP);
		// A height of 0 with weight 1 lets the input fill the space above the buttons once the
		// window has a fixed height.
		root.addView(etComment, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(context);
		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		Button btnConfirm = new Button(context);
		btnConfirm.setText("发表");
		buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btnConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelCallBack();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmCallBack(etComment.getText().toString());
				dismiss();
			}
		});
	}

	/** 设置对话框宽高（像素） */
	public void setDialogSize(int width, int height) {
		// Values are applied to the window as given, in pixels; layout constants such as
		// MATCH_PARENT may be passed as well.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
	}

	public abstract void confirmCallBack(String sCmment);

	public abstract void cancelCallBack();
}
