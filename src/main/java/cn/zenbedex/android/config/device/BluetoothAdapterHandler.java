package cn.zenbedex.android.config.device;

import android.bluetooth.BluetoothAdapter;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Wraps the default Bluetooth adapter lookup so it can be run as an InvokeHandler; the result may
 * be null.
 */
final class BluetoothAdapterHandler implements InvokeHandler {

	@Override
	public final Object invoke() {
		return BluetoothAdapter.getDefaultAdapter();
	}
}
