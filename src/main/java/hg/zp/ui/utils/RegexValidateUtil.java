/*
 * Checks the format of a phone number against one precompiled pattern.
 */
package hg.zp.ui.utils;

import java.util.regex.Pattern;

/**
 * 正则验证
 */
public class RegexValidateUtil {
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits; the anchors force the
     * whole string to match.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 是否为11位手机号 */
    public static boolean phoneNumberValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
