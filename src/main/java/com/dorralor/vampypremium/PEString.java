/*
 * Wraps a String and forwards most operations to it, returning new wrappers for derived strings.
 * getInRows breaks the text into rows no wider than a limit measured with a Font: it splits at
 * newlines, trims the separator from each line, then replaces each non-empty line in place with
 * its wrapped rows. The static keepWordsIntegrity flag, shared by all instances, decides whether
 * rows break only at separators or after any character.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

public class PEString {

    public static boolean keepWordsIntegrity = true;

    private String myString;
    
	public PEString() {}

	public PEString(String string) {
		myString = string;
	}	

	public String getString() {
		return myString;
	}
	
	// ------------------------------------------------------------------
	
	public PEString concat(PEString str) {
		// If this side holds null the argument comes back itself; if the argument holds null this
		// comes back; otherwise a new joined wrapper.
		if (myString != null) {
			if (str.getString() != null) {
				str = new PEString(myString.concat(str.getString())); 
			}
			else {
				str = this;
			}
		}
		return str;
	}

	public char charAt(int index) {
		return myString.charAt(index);
	}
	
	public boolean equals(PEString string) {
		return myString.equals(string.getString());
	}
	
	// ------------------------------------------------------------------
	
	public int indexOf(int ch) {
		return myString.indexOf(ch);
	}
	
	public int indexOf(int ch, int fromIndex) {
		return myString.indexOf(ch, fromIndex);
	}
	
	public int indexOf(PEString str) {
		return myString.indexOf(str.getString());
	}
	
	public int indexOf(PEString str, int fromIndex) {
		return myString.indexOf(str.getString(), fromIndex);
	}
	
	// ------------------------------------------------------------------
	
	public int lastIndexOf(int ch) {
		return myString.lastIndexOf(ch);
	}
	
	public int lastIndexOf(int ch, int fromIndex) {
		return myString.lastIndexOf(ch, fromIndex);
	}
	
	// ------------------------------------------------------------------
	
	public int length() {
		return myString.length();
	}
	
	// ------------------------------------------------------------------
	
	public PEString replace(char oldChar, char newChar) {
		return new PEString(myString.replace(oldChar, newChar));
		
	}
	
	// ------------------------------------------------------------------
	
	public PEString substring(int beginIndex) {
		return new PEString(myString.substring(beginIndex));
	}
	
	public PEString substring(int beginIndex, int endIndex) {
		return new PEString(myString.substring(beginIndex, endIndex));
	}
	
	// ------------------------------------------------------------------
	
	public PEString toLowerCase() {
		return new PEString(myString.toLowerCase());
	}
	
	public PEString toUpperCase() {
		return new PEString(myString.toUpperCase());
	}
	
	// ------------------------------------------------------------------
	
	public PEString trim() {
		return new PEString(myString.trim());
	}
	
	/**
	 * Strips runs of the separator from both ends: with '*', "**ab*" gives "ab". If every
	 * character is the separator, i passes f and the original comes back.
	 */
	public PEString trim(char separator) {
		PEString string = this; 
		int len = length();
		if (len > 0) {
		    int i=0, f=len-1;

			while (i < len && charAt(i) == separator) {
				i++;
		    }
			while (f > 0 && charAt(f) == separator) {
				f--;
		    }
		    if (i >= 0 && f < len && i <= f) {
		    	string = substring(i, f + 1);
		    }
		}
		return string;
	}
	
	// ------------------------------------------------------------------
	
	public static PEString valueOf(boolean b) {
		return new PEString(String.valueOf(b));
	}
	
	public static PEString valueOf(char c) {
		return new PEString(String.valueOf(c));
	}

	public static PEString valueOf(char[] data) {
		return new PEString(String.valueOf(data));
	}

	public static PEString valueOf(char[] data, int offset, int count) {
		return new PEString(String.valueOf(data, offset, count));
	}
	
	public static PEString valueOf(double d) {
		return new PEString(String.valueOf(d));
	}

	public static PEString valueOf(float f) {
		return new PEString(String.valueOf(f));
	}

	public static PEString valueOf(int i) {
		return new PEString(String.valueOf(i));
	}

	public static PEString valueOf(long l) {
		return new PEString(String.valueOf(l));
	}

	public PEString[] getInRows(int maxWidth, Font _f) {
		return getInRows(maxWidth, ' ', _f);
	}
	public PEString[] getInRows(int maxWidth, char separator, Font _f) {
		// With no font nothing is measured and null is returned.
		if (_f != null) {
			Vector v = new Vector();
			int n=length(), f;
			int i=0;
			// The do-while always adds at least one line, so an empty string gives a single empty
			// row; a trailing newline adds no empty line after it.
			do {
				f = indexOf('\n', i);
				if (f == -1) {
					f = n;
				}
				v.addElement(substring(i, f).trim(separator));
				i=f+1;
			} while (i<n);


			PEString _text;
			// Lines run from last to first so rows inserted at index i never shift lines still
			// waiting; empty lines stay as they are.
			for (i=v.size()-1; i>=0; i--) {
				_text = (PEString) v.elementAt(i);
				if (_text != null && _text.length() > 0) {
					v.removeElementAt(i);
					int lineLength=_text.length(), indexi=0, vpos = i;
					PEString _subtext;
					char c;
					for (int j=0 ; j<lineLength ; j++) {
						c = _text.charAt(j);
						// A candidate row ends at each separator (left out), at the line's last
						// character (kept), or at every character when integrity is off; it keeps
						// growing until it no longer fits.
						if (c == separator || j == (lineLength-1) || ! keepWordsIntegrity) {
							int rowEnd = j;
							if (j == (lineLength-1) || ! keepWordsIntegrity) {
								rowEnd=j+1;
							}
							_subtext = _text.substring(indexi, rowEnd);
							if (_f.getTextWidth(_subtext) > maxWidth) {
								if (! keepWordsIntegrity) {
									// Without word integrity the last character is dropped from
									// the too-wide row and starts the next one, a row of its own
									// when it ends the line.
									int l = _subtext.length()-1;
									v.insertElementAt(_subtext.substring(0, l), vpos);
									indexi+=l;
									if (j == (lineLength-1)) v.insertElementAt(_text.substring(indexi), vpos+1);
								}
								else {
									// Breaks at the row's last separator and rescans just after
									// it. With 1-unit characters and maxWidth 10, "the quick brown
									// fox" overflows at "the quick brown", so "the quick" is
									// emitted, scanning resumes at "brown", and the line ends as
									// "brown fox".
									f = _subtext.lastIndexOf(separator);
									if(f >= 0) {
										v.insertElementAt(_subtext.substring(0, f), vpos);
										j=indexi + f;
									}
									else {
										// A single word wider than the limit has nowhere to break
										// and becomes an over-wide row.
										v.insertElementAt(_subtext, vpos);
									}
									indexi=j+1;
								}
								// Keeps further rows of this line after the ones already inserted.
								vpos++;
							}
							else if (j==(lineLength-1)) {
								// The last piece that fits is emitted only when the line ends.
								v.insertElementAt(_subtext, vpos);
							}
						}
					}
				}
			}


			
			int nRows = v.size();
			PEString[] strings = new PEString[nRows];
			for (i=0; i<nRows; i++) {
				strings[i] = (PEString)v.elementAt(i);
			}
			return strings;
		}
		return null;
	}
}
