package com.galvotor.proguard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvotor.stump.PkxAudience;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters every request to the app's own servers carries: license, package, version,
 * install channel and device id.
 */
public final class UserInfoBuilder {

    public static List<NameValue> buildParams(Context context, String license) {
        ArrayList<NameValue> params = new ArrayList<>();
        params.add(new NameValue("license", license));
        params.add(new NameValue("pkg", context.getPackageName()));
        String versionCode = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        params.add(new NameValue("vc", versionCode));
        params.add(new NameValue("channel", PkxAudience.installChannel));
        params.add(new NameValue("oaid", PkxAudience.oaid));
        return params;
    }
}
