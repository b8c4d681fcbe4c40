package com.dorralor.vampypremium;

public class BluetoothDevice {
	public PEString id, handle;
	private android.bluetooth.BluetoothDevice device;

	public BluetoothDevice() { }

	public BluetoothDevice(PEString address, PEString name, android.bluetooth.BluetoothDevice _device) {
		handle = name.getString() == null ? new PEString("NO_NAME") : name; 
		id = address;
		device = _device;
	}

	public android.bluetooth.BluetoothDevice getDevice(){
		return device;
	}
}
