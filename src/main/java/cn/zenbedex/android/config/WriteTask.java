package cn.zenbedex.android.config;

final class WriteTask implements Runnable {
	private SdkCore core;
	private byte[] payload;

	WriteTask(SdkCore core, byte[] bytes) {
		this.payload = bytes;
		this.core = core;
	}

	@Override
	public final void run() {
		// Only hands the stored payload to the upload step, for running on another thread.
		SdkCore.upload(core, payload);
	}
}
