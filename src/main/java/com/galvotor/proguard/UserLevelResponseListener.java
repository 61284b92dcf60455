/*
 * Handles the user-level response. The body's "level" is saved as "key_user_level" in
 * RedPacketPrefs. When "upgrade" is true, the session's upgrade listener, if set, is told the
 * level.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;

import com.quavavo.listeners.UserUpgradeListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.redpacket.RedPacketLevelResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户等级响应侦听器
 */
public class UserLevelResponseListener implements OnResponseListener {

    public final RewardManager2 session;

    public UserLevelResponseListener(RewardManager2 session) {
        this.session = session;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast fails with ClassCastException for other types, and the result is not used.
        RedPacketLevelResult result = (RedPacketLevelResult) obj;
    }

    @Override
    public void onError(Message message) {
    }

    @Override
    public void onResponseBody(String s) {
        try {
            // 解析等级数据
            JSONObject dataObj = new JSONObject(s);
            // optInt gives 0 when "level" is missing, and that 0 is still saved.
            int level = dataObj.optInt("level");
            // 保存新的用户等级
            SharedPreferences.Editor editor = RedPacketPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
            // The level is saved before the upgrade check, so it is stored even without an
            // upgrade; invalid JSON saves nothing.
            editor.putInt("key_user_level", level);
            EditorUtils.commit(editor);
            // 验证升级
            boolean upgrade = dataObj.optBoolean("upgrade", false);
            if (upgrade) {
                UserUpgradeListener listener = session.userUpgradeListener;
                if (listener != null) {
                    listener.onUpgrade(dataObj.optInt("level"));
                }
            }
        } catch (JSONException e) {
            // ignore
        }

    }
}
