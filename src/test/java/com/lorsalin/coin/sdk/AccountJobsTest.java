package com.lorsalin.coin.sdk;

import static com.lorsalin.coin.sdk.CoinTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorsalin.coin.sdk.entity.InviteBindResult;
import com.lorsalin.coin.sdk.entity.InviteInfo;
import com.lorsalin.coin.sdk.entity.InviteeDetail;
import com.lorsalin.coin.sdk.entity.User;
import com.lorsalin.coin.sdk.listeners.OnAlipayAuthListener;
import com.lorsalin.coin.sdk.net.Message;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** WeChat login return, Alipay auth and account, invitation. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void weChatReturnLogsInWithTheCodeOrShowsWhyNot() throws Exception {
        List<Message> shown = new ArrayList<>();
        LuckyCoinSdk sdk = CoinTest.start(new LuckyCoinConfig.Builder().setOnGlobalErrorMessageListener(shown::add));
        RealWXEntryActivity entry = Robolectric.buildActivity(RealWXEntryActivity.class).setup().get();
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-code";
        entry.onResp(granted);
        assertTrue(entry.isFinishing());
        await(() -> !sdk.getAccessToken().isEmpty());

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(RealWXEntryActivity.class).setup().get().onResp(cancelled);
        await(() -> shown.size() == 1);
        assertEquals("登录取消", shown.get(0).clientMessage);
    }

    @Test
    public void alipayAuthNeedsALiveActivityThenMarksTheUser() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        List<Object> events = new ArrayList<>();
        OnAlipayAuthListener listener = new OnAlipayAuthListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onError(Message message) {
                events.add(message.clientMessage);
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        };
        Robolectric.buildActivity(Activity.class).setup().get().finish();
        sdk.alipayAuth(listener);
        await(() -> events.size() == 1);
        assertEquals("当前环境无法进行支付宝授权", events.get(0));

        Robolectric.buildActivity(Activity.class).setup();
        sdk.alipayAuth(listener);
        await(() -> events.size() == 3);
        assertEquals("complete", events.get(2));
        CoinTest.Recorder<User> user = new CoinTest.Recorder<>();
        sdk.queryUser(user);
        assertTrue(await(user).result.alreadyAliAuth);
    }

    @Test
    public void bindAlipayAccount() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        CoinTest.Recorder<Boolean> bound = new CoinTest.Recorder<>();
        sdk.addAliUser("pay@example.org", "王 五", bound);
        assertTrue(await(bound).result);
        CoinTest.Recorder<User> user = new CoinTest.Recorder<>();
        sdk.queryUser(user);
        assertEquals("王 五", await(user).result.aliPayName);
    }

    @Test
    public void inviteeBindsTheInvitersCode() throws Exception {
        LuckyCoinSdk sdk = CoinTest.loggedIn();
        CoinTest.Recorder<InviteInfo> info = new CoinTest.Recorder<>();
        LuckyCoinSdk.queryInviteInfo(info);
        String code = await(info).result.invitationCode;
        String inviterDevice = SdkPreferenceStore.get().prefs.getString("key_cache_id", "");

        sdk.clearAll();
        CoinTest.Recorder<String> second = new CoinTest.Recorder<>();
        sdk.login("other-token", false, second);
        await(second);
        CoinTest.Recorder<InviteBindResult> bind = new CoinTest.Recorder<>();
        LuckyCoinSdk.bindInviteCode(code, bind);
        assertEquals("SUCCESS", await(bind).result.bindResult);
        CoinTest.Recorder<InviteBindResult> unknown = new CoinTest.Recorder<>();
        LuckyCoinSdk.bindInviteCode("nobody", unknown);
        assertEquals("H4501", await(unknown).error.messageInfo);

        SdkPreferenceStore.get().prefs.edit().putString("key_cache_id", inviterDevice).apply();
        CoinTest.Recorder<List<InviteeDetail>> invitees = new CoinTest.Recorder<>();
        LuckyCoinSdk.queryInviteeList(invitees);
        assertEquals(1, await(invitees).result.size());
    }
}
