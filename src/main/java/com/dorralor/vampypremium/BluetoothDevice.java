package com.dorralor.vampypremium;

public class BluetoothDevice {
	public PEString id, handle;
	private android.bluetooth.BluetoothDevice device;

	public BluetoothDevice() { }

	public BluetoothDevice(PEString address, PEString name, android.bluetooth.BluetoothDevice _device) {
		// A device whose reported name is null is listed as NO_NAME, so handle is never null after
		// this constructor.
		handle = name.getString() == null ? new PEString("NO_NAME") : name; 
		id = address;
		device = _device;
	}

	public android.bluetooth.BluetoothDevice getDevice(){
		return device;
	}

	/** The same address is the same device, however often discovery reports it */
	public boolean equals(Object o){
		return o instanceof BluetoothDevice && id.equals(((BluetoothDevice) o).id);
	}
}
