package cn.zenbedex.android.core.config;

final class StaticConfigProvider implements cn.zenbedex.android.core.config.StateTask.StateHolder {
	private StaticConfigProvider() {
	}

	/**
	 * Unlike the sibling providers, this returns a new instance on every call.
	 */
	public static StaticConfigProvider getInstance() {
		return new StaticConfigProvider();
	}

	@Override
	public final Object getState() throws Throwable {
		return DeviceInfoCollector.getStaticInfo();
	}
}
