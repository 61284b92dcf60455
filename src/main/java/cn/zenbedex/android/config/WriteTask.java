package cn.zenbedex.android.config;

final class WriteTask implements Runnable {
	private AesCipher aesCipher;
	private byte[] payload;

	WriteTask(AesCipher aesCipher, byte[] bytes) {
		this.payload = bytes;
		this.aesCipher = aesCipher;
	}

	@Override
	public final void run() {
		// Only hands the stored payload to writeBytes, for running on another thread.
		aesCipher.writeBytes(payload);
	}
}
