/*
 * Holds a third-party login reply; callers branch on whether token is empty, as the class comment
 * says.
 */
package hg.zp.ui.bean;

/**
 * 第三方登录返回: token 为空表示还没绑定手机号
 */
public class ThirdLoginInfo {
    private String token;
    private String mobile;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }
}
