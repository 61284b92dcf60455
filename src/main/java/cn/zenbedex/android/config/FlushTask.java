package cn.zenbedex.android.config;

import cn.zenbedex.android.config.receiver.AesCipher;

final class FlushTask implements AesCipher.UserCallback {
	private SdkCore aesCipher;

	FlushTask(SdkCore aesCipher) {
		this.aesCipher = aesCipher;
	}

	@Override
	public final void onUpdate() {
		if (SdkCore.debugMode) {
			// The flag is cleared before the work, so a repeated event flushes only once. When
			// the collector is null the flag is still cleared.
			SdkCore.debugMode = false;
			if (aesCipher.collector != null) {
				byte[] data = aesCipher.collector.getBytes();
				StateHolder.getInstance().setState(2);
				SdkCore.access$5300(aesCipher, data);
			}
		}
	}
}
