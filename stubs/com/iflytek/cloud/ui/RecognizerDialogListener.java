// Stand-in for the (unserved) iFlytek speech SDK's recognizer dialog listener: a plain stand-in, implemented by the callers.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
