/*
 * Links the WeChat login result to RewardManager2: on success it reports an event and continues
 * with login2; on failure it reports and fails the manager's loginCallBack.
 */
package com.galvotor.proguard;

import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.IWxLoginCallBack;

public class WxLoginListener implements IWxLoginCallBack {

    public final RewardManager2 manager;

    public WxLoginListener(RewardManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String wxCode) {
        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("game_wx_login_success");
        manager.login2(wxCode);
    }

    @Override
    public void onError(String msgError) {
        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("game_wx_login_fail");
        manager.loginCallBack.onFail("微信登录失败");
    }
}
