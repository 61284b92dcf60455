package cn.zenbedex.android.config;

final class WriteTask implements Runnable {
	private SdkCore aesCipher;
	private byte[] payload;

	WriteTask(SdkCore aesCipher, byte[] bytes) {
		this.payload = bytes;
		this.aesCipher = aesCipher;
	}

	@Override
	public final void run() {
		// Only hands the stored payload to the upload step, for running on another thread.
		SdkCore.access$5400(aesCipher, payload);
	}
}
