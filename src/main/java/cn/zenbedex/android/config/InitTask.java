package cn.zenbedex.android.config;

import android.content.Context;

import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.config.device.DeviceCache;

final class InitTask implements Runnable {
	private SdkCore core;
	private Context context;
	private FMCallback callback;

	InitTask(SdkCore core, Context applicationContext,
			FMCallback fmCallback) {
		this.core = core;
		context = applicationContext;
		callback = fmCallback;
	}

	@Override
	public final void run() {
		// Set before choosing a path, so the flag is raised whether the cached or the freshly read
		// configuration is used.
		SdkCore.waitForInit(core, true);

		// The cached path needs both the class-wide ready flag and this instance's cached flag;
		// otherwise the configuration is read and parsed again.
		if (SdkCore.initOk && core.started) {
			SdkCore.requestBlackBox(core, context, callback);
		} else {
			String blackBox = DeviceCache.getDeviceInfo(context);
			SdkCore.answer(core, blackBox, callback);
		}
	}
}
