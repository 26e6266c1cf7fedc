// Stand-in for the (unserved) iFlytek speech SDK's text-to-speech engine: a plain stand-in that
// makes no sound and reaches no network. It reports itself ready at once (onInit(0)); startSpeaking
// then calls the listener's onSpeakBegin, onSpeakProgress(100, ...) and onCompleted(null), in that
// order, on the main looper. Pausing holds those calls back until resumed; stopping drops them.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable speaking;
    private boolean paused;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        listener.onInit(0);
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        // Keys and values are ignored and true is returned; the real engine applies each setting.
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        speaking = new Runnable() {
            @Override
            public void run() {
                speaking = null;
                listener.onSpeakBegin();
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        };
        handler.post(speaking);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking != null;
    }

    public void pauseSpeaking() {
        if (speaking != null && !paused) {
            // No onSpeakPaused is sent, nor onSpeakResumed on resume, unlike the real engine.
            handler.removeCallbacks(speaking);
            paused = true;
        }
    }

    public void resumeSpeaking() {
        if (speaking != null && paused) {
            paused = false;
            handler.post(speaking);
        }
    }

    public void stopSpeaking() {
        if (speaking != null) {
            handler.removeCallbacks(speaking);
            speaking = null;
        }
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
