package com.dorralor.vampypremium;

/**
 * Class that takes the definition of a message decoration
 */
class msgDecorationInfo extends decorationInfo {

	/**
	 * Id of the message associated with the decoration
	 */
	int msgId = -1;

	/**
	 * Constructor of this class
	 */
	public msgDecorationInfo(byte _id) {
		// msgId stays -1 when no message is given.
		super(_id);
	}

	/**
	 * Constructor of this class.
	 * 
	 * @param _id
	 *            Id of the decoration.
	 * @param _x
	 *            X coordinate.
	 * @param _y
	 *            Y coordinate.
	 * @param _msgId
	 *            Id of the message associated with the decoration.
	 */
	public msgDecorationInfo(byte _id, double _x, double _y, int _msgId) {
		// This constructor also sets the position; the other two keep the decorationInfo defaults.
		super(_id, _x, _y);
		msgId = _msgId;
	}

	/**
	 * Constructor of this class.
	 * 
	 * @param _id
	 *            Id of the decoration.
	 * @param _msgId
	 *            Id of the message associated with the decoration.
	 */
	public msgDecorationInfo(byte _id, int _msgId) {
		super(_id);
		msgId = _msgId;
	}
}
