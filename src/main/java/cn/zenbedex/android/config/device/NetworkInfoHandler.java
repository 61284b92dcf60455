package cn.zenbedex.android.config.device;

import android.content.Context;

import cn.zenbedex.android.config.device.Invokers.Invoker;

/**
 * Defers network info collection for the stored Context until invoke is called. Instances are
 * created only through create.
 */
final class NetworkInfoHandler 
	implements Invoker {
	
	private Context context;
	
	private NetworkInfoHandler(Context context) {
		this.context = context;
	}
	
	public static NetworkInfoHandler create(Context context) {
		return new NetworkInfoHandler(context);
	}
	
	@Override
	public final Object invoke() {
		return DeviceInfoCollector.getNetworkInfo(context);
	}
	
}
