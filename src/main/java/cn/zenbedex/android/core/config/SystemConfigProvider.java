package cn.zenbedex.android.core.config;

final class SystemConfigProvider  implements cn.zenbedex.android.core.config.StateTask.StateHolder {
	/**
	 * Eager singleton; getState only forwards to the collector's system info.
	 */
	private static SystemConfigProvider instance = new SystemConfigProvider();

	static SystemConfigProvider getInstance() {
		return instance;
	}

	@Override
	public final Object getState() {
			return DeviceInfoCollector.getSystemInfo();
	}
}
