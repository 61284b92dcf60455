package cn.zenbedex.android.core.config;

final class ProviderStateHandler implements cn.zenbedex.android.core.config.StateTask.StateHolder {
	/**
	 * Eager singleton; getState only forwards to the collector's provider info.
	 */
	private static ProviderStateHandler instance = new ProviderStateHandler();

	static ProviderStateHandler getInstance() {
		return instance;
	}

	@Override
	public final Object getState() {
			return DeviceInfoCollector.getProviderInfo();
	}
}
