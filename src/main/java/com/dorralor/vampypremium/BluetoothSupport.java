/*
 * Wraps the Android Bluetooth adapter for a link between two devices. It finds nearby devices,
 * opens an RFCOMM link either as server (listening on a fixed service UUID) or as client
 * (connecting to a found device), and then exchanges length-prefixed byte packets. The expected
 * order is initBluetooth, then searchBluetoothDevices with deviceDiscovered and inquiryCompleted
 * called from outside as the adapter reports results, then startBluetoothServerConnection or
 * startBluetoothClientConnection, then getBluetoothServerConnections to wrap the socket's streams,
 * then the bluetooth_input and bluetooth_output calls, and finally finishBluetoothConnection. The
 * accept and connect threads write the shared mySocket field, which the calling thread then reads
 * to learn whether a link exists.
 */
package com.dorralor.vampypremium;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.Vector;

public class BluetoothSupport extends GameObject {

	//	 Discoverable state codes
	private static final int
	DISCOVERABLE_UNKNOWN		= 0;

	/**
	 * notifyBtDiscoverable sets YES or NO, and startBluetoothServerConnection polls until the
	 * state leaves DISCOVERABLE_UNKNOWN.
	 */
	private static final int	
	DISCOVERABLE_YES			= 1,
	DISCOVERABLE_NO				= 2;

	//	 Intent request codes
	public static final int
	REQUEST_CONNECT_DEVICE_SECURE	= 1,
	REQUEST_CONNECT_DEVICE_INSECURE	= 2,
	REQUEST_ENABLE_BT				= 3,
	REQUEST_DISCOVERABLE_BT			= 4;


	/**
	 * Both sides use this same UUID, the server to register its service record and the client to
	 * find it, so two builds with different values cannot link.
	 */
	private static final String RFCOMM_UUID_STRING = "86b4d249-fb88-44d6-a756-ec265dd1f6a3";


	/**
	 * bluetooth_connection turns true only when getBluetoothServerConnections wraps a socket, and
	 * turns false on finish, cancel or a failed checkBluetoothConnection.
	 */
	public boolean
	bluetooth_connection,
	bluetoothServerConnectionOK;

	public BluetoothDevice	
	myBluetoothDevice;

	/**
	 * Set to 3 when wrapping the socket streams throws; nothing here resets it.
	 */
	public int
	bluetoothError;
	
	/**
	 * Written before every packet's length; bluetooth_input discards a first int that does not
	 * equal it.
	 */
	private static final int 
	VALID_PKG = 1940661236;

	/**
	 * Static, and every constructor resets it to false.
	 */
	public static boolean
	hasBluetooth;

	private static final String
	LOG_TAG = "BluetoothSupport";

	private String 
	connectionURLName, connectionURLProperties;

	private UUID
	uuid;

	private Activity
	activity;

	private BluetoothProcess
	process;

	private BluetoothAdapter
	bluetoothAdapter;

	private BluetoothServerSocket
	serverSSocket;

	/**
	 * Filled by AcceptThread on the server side or ConnectThread on the client side; null means no
	 * link has been made.
	 */
	private BluetoothSocket
	mySocket;

	private AcceptThread
	aThread;

	private ConnectThread
	cThread;

	private boolean
	searchingBluetoothServices;

	private BluetoothDevice
	remoteBluetoothDevice;

	private InputStream
	bluetoothInputStream = null;

	private OutputStream
	bluetoothOutputStream = null;

	private DataInputStream
	bluetoothDataInputStream = null;

	private DataOutputStream 
	bluetoothDataOutputStream = null;

	/**
	 * FIFO of received payloads: bluetooth_input adds at most one per call and always hands back
	 * the oldest.
	 */
	private ArrayList<byte[]> 
	in = new ArrayList<byte[]>();

	/**
	 * Set by bluetooth_output and cleared by either flush method, so bluetooth_flush flushes only
	 * when something was written since the last flush.
	 */
	private boolean
	needFlush;

	public boolean
	searchingBluetoothDevices;

	/**
	 * Devices from the current search, kept unique by address; an element's index is the id taken
	 * by getRemoteDevice and startBluetoothClientConnection.
	 */
	private Vector
	remoteBluetoothDevices = new Vector();

	public boolean
	waitingBluetoothInterruption = false;

	private int
	discoverable = DISCOVERABLE_UNKNOWN;
	
	public BluetoothSupport(Activity _activity, BluetoothAdapter _bluetoothAdapter) {
		activity = _activity;
		bluetoothAdapter = _bluetoothAdapter;
		hasBluetooth = false;
		uuid = UUID.fromString(RFCOMM_UUID_STRING);
		process = new BluetoothProcess();
	}
	
	/**
	 * Returns true only when the adapter is already on, filling myBluetoothDevice with the local
	 * address and name; otherwise it asks the user to enable Bluetooth and returns false, and
	 * notifyBluetoothStarted can fill the device later.
	 */
	public boolean initBluetooth(PEString _connectionURLName, PEString _connectionURLProperties) {
		boolean ok = false;
		searchingBluetoothServices = false;
		searchingBluetoothDevices = false;
		connectionURLName = _connectionURLName.getString();
		connectionURLProperties = _connectionURLProperties.getString();
		
		if (bluetoothAdapter.isEnabled()) {
			myBluetoothDevice = new BluetoothDevice();
			myBluetoothDevice.id = new PEString(bluetoothAdapter.getAddress());
			myBluetoothDevice.handle = new PEString(bluetoothAdapter.getName());
			ok = true;
		}
		else {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		return ok;
	}
	
	public void notifyBluetoothStarted() {
		if(myBluetoothDevice == null) myBluetoothDevice = new BluetoothDevice();
		myBluetoothDevice.id = new PEString(bluetoothAdapter.getAddress());
		myBluetoothDevice.handle = new PEString(bluetoothAdapter.getName());
	}

	/**
	 * Clearing the list first makes any index from an earlier search stale; the result is the
	 * adapter's, false when discovery could not start.
	 */
	public boolean searchBluetoothDevices() {
		searchingBluetoothDevices = true;
		remoteBluetoothDevices.removeAllElements();
		return bluetoothAdapter.startDiscovery();
	}

	public void deviceDiscovered(android.bluetooth.BluetoothDevice device) {
		BluetoothDevice myDevice;
		// Reports that arrive outside an active search are ignored.
		if(searchingBluetoothDevices && device != null) {
			myDevice = new BluetoothDevice(new PEString(device.getAddress()),new PEString(device.getName()), device);
			// contains uses BluetoothDevice.equals, which compares addresses only, so a repeated
			// report keeps the first entry and its name.
			if(!remoteBluetoothDevices.contains(myDevice)) remoteBluetoothDevices.addElement(myDevice);
		}
	}

	public void inquiryCompleted() {
		bluetoothAdapter.cancelDiscovery();
		searchingBluetoothDevices = false;
	}

	public void cancelSearchBluetoothDevices(){
		bluetoothAdapter.cancelDiscovery();
		searchingBluetoothDevices = false;
	}

	public Vector getRemoteBluetoothDevices(){
		return remoteBluetoothDevices;
	}

	public BluetoothDevice getRemoteDevice(int id){
		BluetoothDevice myResult = null;
		// An index out of range gives null instead of an exception.
		if (id >= 0 && id < remoteBluetoothDevices.size()){
			myResult = (BluetoothDevice) remoteBluetoothDevices.elementAt(id);
		}
		return myResult;
	}

	/**
	 * Probes the link by calling available and flush; any exception marks it lost. Once false it
	 * stays false until getBluetoothServerConnections succeeds again.
	 */
	public boolean checkBluetoothConnection(){
		if (bluetooth_connection){
			try {
				if (bluetoothDataInputStream != null && bluetoothDataOutputStream != null){
					bluetoothDataInputStream.available();
					bluetoothDataOutputStream.flush();
				}
				else {
					bluetooth_connection = false;
				}
			} catch (Exception e) {
				bluetooth_connection = false;
			}
		}
		return bluetooth_connection;
	}

	public void notifyBtDiscoverable(boolean discoverable){
		this.discoverable = (discoverable ? DISCOVERABLE_YES : DISCOVERABLE_NO);
	}

	/**
	 * Blocks the calling thread until the user answers the discoverability request, then starts
	 * listening and returns true as soon as the accept thread runs, before any client has
	 * connected.
	 */
	public boolean startBluetoothServerConnection(){
		boolean ok = false;
		try {
			// Reset before the request so an answer from an earlier request is not read.
			discoverable = DISCOVERABLE_UNKNOWN;
			Intent discoveryBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			activity.startActivityForResult(discoveryBtIntent,REQUEST_DISCOVERABLE_BT);

			// Wait until notifyBtDiscoverable reports the user's answer
			while(discoverable == DISCOVERABLE_UNKNOWN){
				try{
					Engine.sleep(20L);
				}
				catch(Exception e){

				}
			}

			if(discoverable == DISCOVERABLE_NO){
				return ok;
			}

			// The accepted socket lands in mySocket, so getBluetoothServerConnections returns
			// false until a client has connected.
			serverSSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(connectionURLName, uuid);
			aThread = new AcceptThread();
			aThread.start();
			ok = true;
		} 
		catch (IOException e) {
		}
		return ok;
	}

	/**
	 * Closing the server socket makes a pending accept throw and ends that thread; closing
	 * mySocket aborts a pending connect. Streams stay open until finishBluetoothConnection.
	 */
	public void cancelBluetoothConnection(){
		if (aThread != null) aThread.cancel();
		if (cThread != null) cThread.cancel();
		bluetooth_connection = false;
		waitingBluetoothInterruption = false;
	}

	/**
	 * Unlike the server path, this waits on join until the connect attempt ends. An index outside
	 * the list makes Vector.get throw, which the IOException handler does not catch.
	 */
	public boolean startBluetoothClientConnection(int _remoteDeviceId){
		boolean ok = false;
		try{
			android.bluetooth.BluetoothDevice device =( (BluetoothDevice) remoteBluetoothDevices.get(_remoteDeviceId)).getDevice();
			mySocket = device.createRfcommSocketToServiceRecord(uuid);
			cThread = new ConnectThread();
			cThread.start();

			try {
				this.cThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// A failed connect leaves no socket
			ok = mySocket != null;
		} 
		catch (IOException e) {
		}
		return ok;
	}

	/**
	 * Works for either role, wrapping whatever socket mySocket holds; returns false while it is
	 * still null.
	 */
	public boolean getBluetoothServerConnections(){
		boolean ok = true;
		try {
			if (mySocket != null) {
				bluetoothInputStream = mySocket.getInputStream();
				bluetoothDataInputStream = new DataInputStream(bluetoothInputStream);
				bluetoothOutputStream =	mySocket.getOutputStream();
				bluetoothDataOutputStream = new DataOutputStream(bluetoothOutputStream);
				waitingBluetoothInterruption = false;
				bluetooth_connection = true;
				return true;
			}
		} catch (Exception e) {
			bluetoothError = 3;
			Log.e(LOG_TAG, "" + e);
			Log.e(LOG_TAG, "" + e.getMessage());
		}
		waitingBluetoothInterruption = false;
		bluetooth_connection = false;
		return false;
	}

	/**
	 * Closes the data wrappers, the raw streams and the socket, each in its own try so one failing
	 * close does not skip the rest; nulling the fields makes later input and output calls return
	 * null or false.
	 */
	public void finishBluetoothConnection(){
		if (bluetoothDataInputStream != null) {
			try {
				bluetoothDataInputStream.close();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			bluetoothDataInputStream = null;
		}
		if (bluetoothDataOutputStream != null) {
			try {
				bluetoothDataOutputStream.close();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			bluetoothDataOutputStream = null;
		}
		if (bluetoothInputStream != null) {
			try {
				bluetoothInputStream.close();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			bluetoothInputStream = null;
		}
		if (bluetoothOutputStream != null) {
			try {
				bluetoothOutputStream.close();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			bluetoothOutputStream = null;
		}
		if (mySocket != null) {
			try {
				mySocket.close();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			mySocket = null;
		}
		bluetooth_connection = false;
	}

	/**
	 * A packet is an int marker, an int length, then that many bytes, e.g. marker, 3, then three
	 * bytes queues a three-byte payload. The available check keeps an idle link from blocking, but
	 * once a byte is there the reads wait for the whole packet.
	 */
	public byte[] bluetooth_input(){
		byte[] packet = null, auxPck;
		int pckType = 0, pckLen = 0;
		try {
			//Recepcion por socket
			pckType = bluetoothDataInputStream != null && bluetoothDataInputStream.available() > 0 ? bluetoothDataInputStream.readInt() : 0;
			if(pckType == VALID_PKG){
				pckLen = bluetoothDataInputStream.readInt();
				// A zero or negative length queues nothing, so every queued payload has at least
				// one byte.
				if(pckLen > 0){
					auxPck = Engine.readNBytes(bluetoothDataInputStream, pckLen);
					in.add(auxPck);
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// The queue is read even when this call read nothing or threw, so earlier packets still
		// come out.
		if(!in.isEmpty()){
			packet = in.get(0);
			in.remove(0);
		}

		return packet;
	}

	/**
	 * Same framing as bluetooth_outputAndFlush but without a flush; needFlush lets a later
	 * bluetooth_flush finish the job.
	 */
	public boolean bluetooth_output(byte datas[]){
		boolean wrote = false;
		try {
			//Envio por socket
			if (bluetoothDataOutputStream != null) {
				bluetoothDataOutputStream.writeInt(VALID_PKG);
				bluetoothDataOutputStream.writeInt(datas.length);
				bluetoothDataOutputStream.write(datas, 0, datas.length);
				needFlush = true;
				wrote = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return wrote;
	}

	public boolean bluetooth_outputAndFlush(byte[] datas){
		boolean ok = false;
		try {
			if (bluetoothDataOutputStream != null) {
				bluetoothDataOutputStream.writeInt(VALID_PKG);
				bluetoothDataOutputStream.writeInt(datas.length);
				bluetoothDataOutputStream.write(datas, 0, datas.length);
				bluetoothDataOutputStream.flush();
				needFlush = false;
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	} 

	/**
	 * Returns false also when nothing was pending.
	 */
	public boolean bluetooth_flush(){
		boolean ok = false;
		try {
			if (bluetoothDataOutputStream != null && needFlush){
				bluetoothDataOutputStream.flush();
				needFlush = false;
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Returns the first packet whose first byte equals input, discarding the others read on the
	 * way. A maxTime of zero or less waits forever; with maxIterationTime 20 and maxTime 1000 it
	 * makes about 50 attempts before returning null, and the first attempt always runs.
	 */
	public byte[] bluetooth_waitUntilInput(byte input, long maxIterationTime, long maxTime){
		long initTime, endTime;
		byte[] in = null;
		initTime = System.currentTimeMillis();
		endTime = initTime + maxTime;

		while(true){
			in = bluetooth_untilInput(input);
			if(in != null) return in;
			if (maxTime > 0 && System.currentTimeMillis() >= endTime) break;
			try{
				if (maxIterationTime > 0) Thread.sleep(maxIterationTime);
			}
			catch(Exception e){};
		}
		return null;
	}

	/**
	 * Drains the queue until a match or until no packet is left, returning null in that case;
	 * in[0] cannot fail because queued payloads are never empty.
	 */
	private byte[] bluetooth_untilInput(byte input){
		byte[] in;
		while(true){
			in = bluetooth_input();
			if (in == null) break;
			if (in[0] == input) break;
		}
		return in;
	}

	/**
	 * Like bluetooth_waitUntilInput but accepts the first packet of any kind.
	 */
	public byte[] bluetooth_waitForInput(long maxIterationTime, long maxTime){
		long initTime, endTime;
		byte[] in = null;
		initTime = System.currentTimeMillis();
		endTime = initTime + maxTime;

		while(true){
			in = bluetooth_input();
			if (in != null) break;
			if (maxTime > 0 && System.currentTimeMillis() >= endTime) break;
			try{
				if (maxIterationTime > 0)
					Thread.sleep(maxIterationTime);
			}
			catch(Exception e){};
		}
		return in;
	}
	
	private class BluetoothProcess implements Runnable {

		private boolean running;
		
		public void run() {
			
		}
		
	}
		
	private void finishThread() {
		process.running = false;
		process = null;
	}

	/** ACCEPT THREAD: Hilo de recepcion de conexiones */
	private class AcceptThread extends Thread {

		public AcceptThread() { }

		/**
		 * accept blocks until a client connects or cancel closes the server socket; after the
		 * first client the listening socket is closed, so only one connection is taken.
		 */
		public void run() {
			Log.d(LOG_TAG, "AcceptThread started.");
			while (true) {
				try {
					mySocket = serverSSocket.accept();
				} catch (IOException e) {
					break;
				}
				if (mySocket != null) {
					Log.d(LOG_TAG, "Socket acquired.");
					try {
						serverSSocket.close();
					} catch (IOException e) { }
					break;
				}
			}
			Log.d(LOG_TAG, "AcceptThread finnished.");
		}

		public void cancel() {
			try {
				serverSSocket.close();
			} catch (IOException e) { }

		}
	}

	/** CONNECT THREAD: Hilo de intento de conexion*/
	private class ConnectThread extends Thread {

		public ConnectThread() { }

		/**
		 * Discovery is stopped first because an ongoing scan slows connecting. On failure mySocket
		 * is set to null, which startBluetoothClientConnection reads after join.
		 */
		public void run() {
			Log.d(LOG_TAG, "ConnectThread started.");
			bluetoothAdapter.cancelDiscovery();
			try {
				mySocket.connect();
				Log.d(LOG_TAG, "Socket acquired.");
			} catch (IOException connectException) {
				try {
					mySocket.close();
				} catch (IOException closeException) { }
				mySocket = null;
				return;
			}
			Log.d(LOG_TAG, "ConnectThread finnished.");
		}

		public void cancel() {
			try {
				if (mySocket != null) mySocket.close();
			} catch (IOException e) { }
		}
	}
	
}
