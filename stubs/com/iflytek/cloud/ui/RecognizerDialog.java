// Stand-in for the (unserved) iFlytek speech SDK's voice input dialog: a plain stand-in. No
// microphone or network is used: once shown it "hears" a phrase a test can set and, on the main
// looper, hands the listener one result in the SDK's JSON form ({"ls":false,"ws":[{"cw":[{"w":...}]}]})
// and closes; or, when a test sets an error code, calls onError and stays open. Its view holds the
// two texts the callers look up by tag ("textlink", "errtxt").
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

public class RecognizerDialog extends Dialog {
    /** Set by tests only: what the next recognition hears. */
    public static String nextPhrase = "新闻";
    /** Set by tests only: a non-zero code makes the next recognition report this error instead (used once). */
    public static int nextErrorCode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView errtxt = new TextView(context);
        errtxt.setTag("errtxt");
        errtxt.setText("请说话");
        layout.addView(errtxt);
        TextView textlink = new TextView(context);
        textlink.setTag("textlink");
        layout.addView(textlink);
        setContentView(layout);
        initListener.onInit(0);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                int code = nextErrorCode;
                nextErrorCode = 0;
                if (code != 0) {
                    listener.onError(new SpeechError(code));
                    return;
                }
                String json = "{\"ls\":false,\"ws\":[{\"cw\":[{\"w\":"
                        + JSONObject.quote(nextPhrase) + "}]}]}";
                dismiss();
                // The one result always comes with isLast true, while the real dialog can send
                // partial results before its last one.
                listener.onResult(new RecognizerResult(json), true);
            }
        });
    }
}
