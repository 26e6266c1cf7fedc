// Stand-in for the (unserved) iFlytek speech SDK's recognition result: a plain stand-in holding the JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
