/*
 * Login answer holding only the token string.
 */
package hg.zp.ui.bean;

/**
 * 登录返回
 */
public class LoginInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
