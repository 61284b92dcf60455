/*
 * Login outcome callback: success with account details, failure, re-login, exit.
 */
package com.quavavo;

public interface ILoginCallBack {
    /// 登录回调
    void onSuccess(String openId, String codes, int RegStatus, int Lock);

    void onFail(String msg);

    void onReLogin(String code);

    void onExit();
}
