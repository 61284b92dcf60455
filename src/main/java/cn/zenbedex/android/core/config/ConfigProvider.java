package cn.zenbedex.android.core.config;

/**
 * Shared singleton, created eagerly; every getState call asks the collector afresh for device
 * info.
 */
final class ConfigProvider implements cn.zenbedex.android.core.config.StateTask.StateHolder {
	private static ConfigProvider instance = new ConfigProvider();

	static ConfigProvider getInstance() {
		return instance;
	}

	@Override
	public final Object getState() throws Throwable {
		return DeviceInfoCollector.getDeviceInfo();
	}
}
