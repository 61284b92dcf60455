package cn.zenbedex.android.config;

import cn.zenbedex.android.config.receiver.ConnectivityReceiver;

final class FlushTask implements ConnectivityReceiver.UserCallback {
	private SdkCore core;

	FlushTask(SdkCore core) {
		this.core = core;
	}

	@Override
	public final void onUpdate() {
		if (SdkCore.debugMode) {
			// The flag is cleared before the work, so a repeated event flushes only once. When
			// the collector is null the flag is still cleared.
			SdkCore.debugMode = false;
			if (core.collector != null) {
				byte[] data = core.collector.getBytes();
				StateHolder.getInstance().setState(2);
				SdkCore.writeAsync(core, data);
			}
		}
	}
}
