package cn.zenbedex.android.config;

import android.content.Context;

import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.config.parse.ConfigReader;

final class InitTask implements Runnable {
	private AesCipher aesCipher;
	private Context context;
	private FMCallback callback;

	InitTask(AesCipher aesCipher, Context applicationContext,
			FMCallback fmCallback) {
		this.aesCipher = aesCipher;
		context = applicationContext;
		callback = fmCallback;
	}

	@Override
	public final void run() {
		// Set before choosing a path, so the flag is raised whether the cached or the freshly read
		// configuration is used.
		aesCipher.loading = true;

		// The cached path needs both the class-wide ready flag and this instance's cached flag;
		// otherwise the configuration is read and parsed again.
		if (AesCipher.ready && aesCipher.cached) {
			aesCipher.loadConfig(context, callback);
		} else {
			String cipher = ConfigReader.read(context);
			aesCipher.parseConfig(cipher, callback);
		}
	}
}
