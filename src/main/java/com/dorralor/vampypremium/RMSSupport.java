/*
 * Stores a sequence of typed values in the activity's private SharedPreferences as one numbered
 * record. openRecord sets a key prefix and resets a counter, and each read or write then uses the
 * next key, so values must be read back in the order and with the types they were written. Writes
 * are staged in the one editor made by the constructor and are persisted only by closeRecord,
 * which also ends the record. Outside an open record, reads return defaults and writes return
 * false.
 */
package com.dorralor.vampypremium;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class RMSSupport
{
	public static final int RMS_READ = 0;
	public static final int RMS_WRITE = 1;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
    /**
     * -1 means no record is open; after openRecord it is the index of the next key.
     */
    private int propertyCounter = -1;
    private String rmsName = null;
	
	public RMSSupport (Activity activity)
	{
        propertyCounter = -1;
        preferences = activity.getPreferences(Context.MODE_PRIVATE);					
        editor = preferences.edit();		
	}
	
	/**
	 * In read mode this succeeds only if the record's first key exists, so a record written with
	 * no values looks absent; any other rw value succeeds without a check. Example: the name
	 * "save" gives the keys "save_0", "save_1" and so on.
	 */
	public boolean openRecord (PEString rmsRecordName, int rw)
	{
		boolean result = false;
		
		if (preferences != null && editor != null)
		{
	        rmsName = rmsRecordName.getString()+"_";		
	        propertyCounter = 0;
	
	        switch (rw) 
	        {
	        case RMS_READ:
	        	result = preferences.contains(rmsName+ "0");
	             break;
	         default:
	        	 result = true;
	         break;
	        }
		}
		
		return result;
	}
	
	/**
	 * Returns the current key and then advances the counter, so every read or write call uses up
	 * exactly one slot, even a read of a missing key.
	 */
	private String getKey()
	{
		return rmsName+Integer.toString(propertyCounter++);
	}
	
	/**
	 * Commits every change staged on the shared editor and closes the record even when the commit
	 * fails.
	 */
	public boolean closeRecord()
	{
        propertyCounter = -1;
        boolean result = false;
        
        if (editor != null) 
        {
        	result = editor.commit();
        }

        return result;
	}
	
	public boolean readBoolean()
	{
		return propertyCounter >= 0 ? preferences.getBoolean(getKey(), false):false;
	}
	
	/**
	 * writeByte and writeShort store ints, so these narrow the int slot back.
	 */
	public byte readByte()
	{
		return (byte)readInt();
	}
	
	public short readShort()
	{
		return (short)readInt();
	}

	public int readInt()
	{
		// A missing key reads 0, while a closed record reads -1.
		return propertyCounter >= 0 ? preferences.getInt(getKey(), 0):-1;
	}
	
	public long readLong()
	{
		return propertyCounter >= 0 ? preferences.getLong(getKey(), 0):-1;
	}
	
	public float readFloat()
	{
		return propertyCounter >= 0 ? preferences.getFloat(getKey(), 0):-1;
	}
	
	/**
	 * writeDouble stores a float, so this reads that same float slot and returns only float
	 * precision.
	 */
	public double readDouble()
	{
		return propertyCounter >= 0 ? readFloat():-1;
	}
	
	public char readChar()
	{
		return propertyCounter >= 0 ? preferences.getString(getKey(), "").charAt(0):'\uffff';
	}

	public PEString readString()
	{
		return propertyCounter >= 0 ? new PEString(preferences.getString(getKey(), "")):null;
	}
	
	public boolean readByteArray(byte[] array)
	{
		boolean result = false;

		if (propertyCounter >= 0) 
		{
			String arrayString = preferences.getString(getKey(), "");

			if (arrayString != null) 
			{
				result = true;

				for (int i = 0; i < arrayString.length() && i < array.length; i++)
				{
					array[i] = (byte)arrayString.charAt(i);
				}
			}
		}
		
		return result;
	}

	public boolean readByteArray(byte[] array, int off, int len)
	{
		boolean result = false;

		if (propertyCounter >= 0) 
		{
			result = true;
			
			String arrayString = preferences.getString(getKey(), "");

			if (arrayString != "") 
			{
				// writeByteArray with the same off stores array[off] as the first char, so the
				// string is read from its start into the array from off.
				for (int i = off; i - off < arrayString.length() && i < len+off; i++)
				{
					array[i] = (byte)arrayString.charAt(i - off);
				}
			}
		}
		
		return result;
	}
	
	public boolean writeBoolean(boolean b)
	{
		boolean result = false;
		if (propertyCounter >= 0)
        {
			result = true;
        	editor.putBoolean(getKey(), b);
        }
		return result;
	}
	
	public boolean writeByte(byte b)
	{
		return propertyCounter >= 0 ? writeInt(b):false;
	}
	
	public boolean writeShort(short s)
	{
		return propertyCounter >= 0 ? writeInt(s):false;
	}
	
	public boolean writeInt(int i)
	{
		boolean result = false;
		
		if (propertyCounter >= 0)
        {
			result = true;
        	editor.putInt(getKey(), i);
        }
		return result;
	}
	
	public boolean writeLong(long l)
	{
		boolean result = false;
		
		if (propertyCounter >= 0)
        {
			result = true;
        	editor.putLong(getKey(), l);
        }

		return result;
	}
	
	public boolean writeFloat(float f)
	{
		boolean result = false;

		if (propertyCounter >= 0)
        {
			result = true;
        	editor.putFloat(getKey(), f);
        }
		return result;
	}
	
	public boolean writeDouble(double d)
	{
		return writeFloat((float)d);
	}
	
	public boolean writeChar(char c)
	{
		return writeString(PEString.valueOf(c));
	}
	
	public boolean writeString(PEString str)
	{
		boolean result = false;
		
		if (propertyCounter >= 0)
        {
			result = true;
        	editor.putString(getKey(), str.getString());
        }

		return result;
	}

	public boolean writeByteArray(byte[] array)
	{
		boolean result = false;

		if (propertyCounter >= 0) 
		{
			result = true;

			StringBuilder sb = new StringBuilder("");
			for (int i = 0; i < array.length; i++)
			{
				sb.append((char)array[i]);
			}

			editor.putString(getKey(), sb.toString());
		}
		
		return result;
	}
	
	public boolean writeByteArray(byte[] array, int off, int len)
	{
		boolean result = false;
		
		if (propertyCounter >= 0) 
		{
			result = true;

			StringBuilder sb = new StringBuilder("");
			// Copies from off while both the array end and off+len allow it. For example, off 2
			// and len 3 on a 4-byte array store bytes 2 and 3 only.
			for (int i = off; i < array.length && i < len+off; i++)
			{
				sb.append((char)array[i]);
			}

			editor.putString(getKey(), sb.toString());
		}

		return result;
	}	
}
