package cn.zenbedex.android.config;

import android.content.Context;

import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.config.device.DeviceCache;

final class InitTask implements Runnable {
	private SdkCore aesCipher;
	private Context context;
	private FMCallback callback;

	InitTask(SdkCore aesCipher, Context applicationContext,
			FMCallback fmCallback) {
		this.aesCipher = aesCipher;
		context = applicationContext;
		callback = fmCallback;
	}

	@Override
	public final void run() {
		// Set before choosing a path, so the flag is raised whether the cached or the freshly read
		// configuration is used.
		SdkCore.access$5700(aesCipher, true);

		// The cached path needs both the class-wide ready flag and this instance's cached flag;
		// otherwise the configuration is read and parsed again.
		if (SdkCore.initOk && aesCipher.started) {
			SdkCore.access$5200(aesCipher, context, callback);
		} else {
			String cipher = DeviceCache.getDeviceInfo(context);
			SdkCore.access$5600(aesCipher, cipher, callback);
		}
	}
}
