package cn.zenbedex.android.config.device;

import cn.zenbedex.android.config.device.Invokers.Invoker;

/**
 * Stateless shared instance that delegates to DeviceInfoCollector.getDeviceInfo and lets its
 * exceptions propagate.
 */
final class DeviceInfoHandler implements Invoker {
	
	private static DeviceInfoHandler instance = new DeviceInfoHandler();
	
	static DeviceInfoHandler getInstance() {
		return instance;
	}

	@Override
	public final Object invoke() throws Throwable {
		return DeviceInfoCollector.getDeviceInfo();
	}
}
