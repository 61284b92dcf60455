package com.lorsalin.coin.sdk;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class ContentProviderFetcher implements ResultSource {
    @Override
    public final void initialize(Context context) {
    }

    @Override
    public final SdkResult getResult(Context context) {
        Bundle bundle = null;
        // 通过内容解析者获得ContentResolver类
        ContentResolver cResolver = context.getContentResolver();
        // The provider URI, method and keys are stored encoded and decoded on each call.
        Uri uri = Uri.parse(EncodedStrings.decode(EncodedStrings.providerUri));
        String callMethod = EncodedStrings.decode(EncodedStrings.callMethod);
        int sdkVersion = Build.VERSION.SDK_INT;

        // 对版本适配 API17及以上，使用ContentProviderClient 来调用其 call() 方法
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 从ContentResolver(内容解析者)中获取ContentProviderClient(内容提供者) 的实例
            ContentProviderClient contentProviderClient = cResolver.acquireContentProviderClient(uri);
            // A failed call or a null client leaves bundle null, which leads to error -1.
            try {
                // 通过ContentProviderClient调用call方法
                bundle = contentProviderClient.call(callMethod, null, null);
            } catch (Throwable e) {
                // 调用失败时忽略，bundle 保持为空
            }
            // API 24 及以上调用close，否则调用release来释放资源
            if (contentProviderClient != null) {
                // close() replaced release() from API 24.
                if (sdkVersion >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            }
        } else { //当前版本低于API17版本
            // 使用ContentResolver.call()来调用其 call() 方法
            bundle = cResolver.call(uri, callMethod, null, null);
        }


        if (bundle == null) {
            return SdkResult.error(-1);
        }
        // A missing code key counts as -1, which gives error -2. Only code 0 returns the value.
        if (bundle.getInt(EncodedStrings.decode(EncodedStrings.codeKey), -1) != 0) {
            return SdkResult.error(-2);
        }
        return new SdkResult(bundle.getString(EncodedStrings.decode(EncodedStrings.valueKey)), 0);
    }
}
