package cn.zenbedex.android.config;

import cn.zenbedex.android.config.core.ConfigParser;
import cn.zenbedex.android.config.event.EventSource;

final class FlushTask implements EventSource.Listener {
	private AesCipher aesCipher;

	FlushTask(AesCipher aesCipher) {
		this.aesCipher = aesCipher;
	}

	@Override
	public final void process() {
		if (AesCipher.flushPending) {
			// The flag is cleared before the work, so a repeated event flushes only once. When
			// agent is null the flag is still cleared.
			AesCipher.flushPending = false;
			if (aesCipher.agent != null) {
				byte[] data = aesCipher.agent.getPayload();
				ConfigParser.getInstance().setMode(2);
				aesCipher.flush(data);
			}
		}
	}
}
