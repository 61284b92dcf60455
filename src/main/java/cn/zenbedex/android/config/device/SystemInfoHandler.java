package cn.zenbedex.android.config.device;

import android.content.Context;

import cn.zenbedex.android.config.device.Invokers.Invoker;

/**
 * Defers system info collection for the stored Context until invoke is called. Instances are
 * created only through create.
 */
final class SystemInfoHandler
	implements Invoker {
	
	private Context context;
	
	private SystemInfoHandler(Context context) {
		this.context = context;
	}
	
	public static SystemInfoHandler create(Context context) {
		return new SystemInfoHandler(context);
	}
	
	@Override
	public final Object invoke() {
		return DeviceInfoCollector.getSystemInfo(context);
	}
}
