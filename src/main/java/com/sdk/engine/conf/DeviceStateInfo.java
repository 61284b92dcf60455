/*
 * Builds one report line: "#FB;", then a hex timestamp, the device id and the app key separated by
 * semicolons, then a Base64-encoded JSON object that holds the oaid state and the code.
 */
package com.sdk.engine.conf;

import android.util.Base64;

import com.lorsalin.coin.sdk.StringJoiner;
import com.sdk.engine.conf.header.HeaderBase;
import com.sdk.engine.core.DeviceUtil;
import com.sdk.engine.net.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report line with the oaid state and a code of the app
 *
 */
public final class DeviceStateInfo extends HeaderBase
{
    private String appKey;
    private int oaidState;
    private int code;

    @Override
    public final String getValue()
    {
        JSONObject jsonObject = new JSONObject();
        // A JSON failure is only printed, and the line is still built with whatever fields were
        // added.
        try
        {
            jsonObject.putOpt("oaid_state", oaidState);
            jsonObject.putOpt("code", code);
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        StringBuilder resultBuilder = new StringBuilder("#FB;");
        resultBuilder.append(hexTimestamp());
        resultBuilder.append(';');
        resultBuilder.append(DeviceUtil.getDeviceId());
        resultBuilder.append(';');
        // Base64 flag 2 is NO_WRAP, so the encoded JSON contains no line breaks and the report
        // stays on one line.
        return StringJoiner.append(appKey, resultBuilder, ';')
                .append(Base64.encodeToString(json.getBytes(Constants.CHARSET), 2)).toString();
    }

    public final void setOaidState( int oaidState )
    {
        this.oaidState = oaidState;
    }

    public final void setAppKey( String appKey )
    {
        this.appKey = appKey;
    }

    public final void setCode( int code )
    {
        this.code = code;
    }

}
