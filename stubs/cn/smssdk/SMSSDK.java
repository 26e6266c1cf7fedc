// Stand-in for the (unserved) SMSSDK, the SMS verification-code service: a plain stand-in. No SMS
// is sent: getVerificationCode makes a 4-digit code, keeps it for the phone and reports success;
// submitVerificationCode reports success when the code is the last one made for that phone and an
// error (with a Throwable) otherwise. Handlers are called back at once on the calling thread.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    /**
     * The country argument is ignored, and codes are kept by phone alone; the SDK uses the country
     * code to reach the phone.
     */
    public static void getVerificationCode(String country, String phone) {
        codes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    /** For tests only: the code last "sent" to the phone, or null. */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    private static void report(int event, int result, Object data) {
        for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
            handler.afterEvent(event, result, data);
        }
    }
}
