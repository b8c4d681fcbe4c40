package com.dorralor.vampypremium;

/**
 * Non-acting family member that only shows speech bubbles in its own font.
 */
class marcuFamilyMember extends roomObject implements speakerActor {
	// Tipos de miembros de la familia
	public final static byte SON = 0;
	public final static byte DAUGHTER = 1;
	public final static byte GRANDMOTHER = 2;
	public final static byte WIFE = 3;
	public final static byte COSTI = 4;
	// Font
	Font myFont;
	// Mensajes temporales
	int tempMsg_count;
	PEString currentTempMsg[];

	/**
	 * _id selects the font gameFonts[_id + 7], so ids 0 to 4 use fonts 7 to 11.
	 */
	public marcuFamilyMember(room _myRoom, double _x, double _y, byte _id) {
		super(_myRoom, _x, _y);
		// Tipo
		id = _id;
		// Fuente
		myFont = gameFonts[id + SON_FONT];
	}

	// Avanza
	public void process() {
	}

	/********************************************************************************/
	/********************************************************************************/
	/************************************* Interfaz Actor Speaker *******************/
	/********************************************************************************/
	/********************************************************************************/
	public void showActorMsg(int _msgId) {
		// Por defecto dura 80 frames
		showActorMsg(_msgId, msgTime_m);
	}

	/**
	 * A time of 0 or less keeps the message until removeActorMsg is called, because paintActorMsg
	 * only counts down positive values.
	 */
	public void showActorMsg(int _msgId, int _time) {
		// El tiempo que durará
		tempMsg_count = _time;
		// Lo recogemos en varias líneas
		currentTempMsg = myEngine.getText(_msgId).getInRows(parchmentMsg_w, (char) 32, myFont);
	}

	/**
	 * Never replaces a message already showing.
	 */
	public void subtleShowActorMsg(int _msgId, int _time) {
		// Sólo salta si no hay mensaje
		if (currentTempMsg == null) {
			showActorMsg(_msgId, _time);
		}
	}

	public void removeActorMsg() {
		// El tiempo que durará
		tempMsg_count = 0;
		currentTempMsg = null;
	}

	// Pintamos la burbuja de texto
	public void paintActorMsg() {
		// ¿Hay mensaje temporal?
		if ((currentTempMsg != null) && isCurrentVisibleRoom()) {
			// Fuente
			gs.setFont(myFont);
			// Pintar el texto
			gs.drawText(currentTempMsg, (int) gs.trValueX(x) + room_xo, (int) gs.trValueY(y) + room_yo,
					GraphicsSupport.POS_CENTER);
			// Tenemos un mensaje temporal
			if (tempMsg_count > 0) {
				// The message is removed on the frame the count reaches zero, so a time of 80
				// shows it for 80 painted frames.
				if (--tempMsg_count == 0) {
					removeActorMsg();
				}
			}
		} else {
			// With no message or when the room is not visible, the shared familyMember reference
			// is cleared.
			familyMember = null;
		}
	}
}
