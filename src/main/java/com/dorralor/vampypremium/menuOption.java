/*
 * One entry of a menu, either plain or variable, that keeps its own press state and draws itself.
 * The menu calls init when the option is added, which gives it a base id. It then forwards touch
 * presses and releases, and calls paint with one rectangle for a plain option or a left and a
 * right one for a variable option. Every press or release marks both the option and its menu
 * dirty, and paint draws only when dirty. A variable option reports its base id plus the current
 * suboption.
 */
package com.dorralor.vampypremium;

class menuOption extends GameObject {
	private int id;
	private boolean pressed;
	private boolean pressedLeft, pressedRight;
	// Menú
	private menu myMenu;
	// Opción
	private PEString titles[];
	// Nº de subopciones
	int nSuboptions;
	// Subopción actual
	private int suboption = 0;
	// Imagenes
	private int imageIds[];
	// Variable
	boolean variable;
	private boolean cyclic;
	// Dirty
	private boolean dirty;
	// Medidas de la opción
	int width, height;

	/**
	 * A plain option has one title, and an nSuboptions of 1 makes addOption advance the next id by
	 * one.
	 */
	public menuOption(PEString _title, int _imageIds[]) {
		titles = new PEString[] { _title };
		nSuboptions = 1;
		imageIds = _imageIds;
	}

	/**
	 * A variable option treats each title as a suboption. _suboption is the starting index into
	 * _titles, and addOption reserves one id per title.
	 */
	public menuOption(PEString[] _titles, int _imageIds[], boolean _cyclic, int _suboption) {
		titles = _titles;
		nSuboptions = titles.length;
		imageIds = _imageIds;
		variable = true;
		cyclic = _cyclic;
		suboption = _suboption;
	}

	public void init(menu _myMenu, int _id) {
		// Menú - id
		myMenu = _myMenu;
		id = _id;
		// Medidas de la opción - la imagen está escalada (2)
		width = gs.getImageWidth(imageIds[0]) << 1;
		height = gs.getImageHeight(imageIds[0]);
		// Opciones (en varias líneas por si acaso)
		int textWidth = width * 14 >> 4;
		for (int i = 0; i < titles.length; i++) {
			titles[i] = titles[i].getInRows(textWidth, myMenu.optionFont)[0];
		}
	}

	// Pintar
	public void paint(Rectangle loc1, Rectangle loc2) {
		// Variables
		int imageId1, imageId2;
		int textX, textY;
		// Dirty
		if (dirty) {
			// Imagen
			if (variable) {
				// Izquierda
				imageId1 = 0;
				// Derecha
				imageId2 = 0;
				// Image index 0 is the normal frame and 1 the pressed frame, chosen separately for
				// each side.
				if (pressedLeft) {
					imageId1++;
				}
				if (pressedRight) {
					imageId2++;
				}
				// The left image is drawn flipped horizontally so the two halves mirror each
				// other.
				gs.drawImage(imageIds[imageId1], loc1.x1, loc1.y1, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
				gs.drawImage(imageIds[imageId2], loc2.x1, loc2.y1, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_NONE);
			} else {
				// Normal - dibujamos la misma imagen dos veces
				imageId1 = 0;
				if (pressed) {
					imageId1++;
				}
				gs.drawImage(imageIds[imageId1], loc1.x1, loc1.y1, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
				gs.drawImage(imageIds[imageId1], loc1.x1 + (width >> 1), loc1.y1, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_NONE);
			}
			// Opción
			if (loc2 != null) {
				// The text is centred across the whole option. For a variable option it sits
				// between loc1.x1 and loc2.x2, so 100 and 220 give an x of 160.
				textX = (loc2.x2 + loc1.x1) >> 1;
				textY = (loc2.y2 + loc1.y1) >> 1;
			} else {
				textX = (loc1.x2 + loc1.x1) >> 1;
				textY = (loc1.y2 + loc1.y1) >> 1;
			}
			gs.drawText(titles[suboption], textX, textY, GraphicsSupport.POS_CENTER);
			// Ya no está dirty
			dirty = false;
		}
	}

	/********************************************************************************/
	/********************************************************************************/
	/*************************************** Interfaz Touch *************************/
	/********************************************************************************/
	/********************************************************************************/
	// Pulsado
	public void pressedAll() {
		// This marks the whole option pressed, and for variable options both sides too, without
		// changing the suboption.
		pressed();
		if (variable) {
			pressedRight = true;
			pressedLeft = true;
		}
	}

	// Pulsado
	public void pressed() {
		dirty();
		pressed = true;
	}

	// Pulsado izquierda
	public void pressedLeft() {
		pressed();
		if (variable) {
			if (cyclic) {
				// Cyclic options wrap around. With 3 suboptions, 0 becomes (0-1+3)%3 = 2, and
				// adding nSuboptions keeps the operand of % non-negative. Non-cyclic options stop
				// at 0.
				suboption = (suboption - 1 + nSuboptions) % nSuboptions;
			} else if (suboption > 0) {
				suboption--;
			}
			pressedLeft = true;
		}
	}

	// Pulsado derecha
	public void pressedRight() {
		pressed();
		if (variable) {
			if (cyclic) {
				// Cyclic options wrap from the last suboption back to 0 (2 becomes 0 with 3
				// suboptions). Non-cyclic options stay at nSuboptions - 1.
				suboption = (suboption + 1) % nSuboptions;
			} else if (suboption < nSuboptions - 1) {
				suboption++;
			}
			pressedRight = true;
		}
	}

	// Liberado
	public void released() {
		dirty();
		pressedRight = pressedLeft = pressed = false;
	}

	// Liberado izquierda
	public void releasedLeft() {
		dirty();
		pressedLeft = false;
		// Releasing one side leaves the option pressed only if the other side is still held.
		pressed = pressedRight;
	}

	// Liberado derecha
	public void releasedRight() {
		dirty();
		pressedRight = false;
		pressed = pressedLeft;
	}

	public void dirty() {
		// The menu is marked dirty too, so its paint, which runs only when its own flag or
		// paintAll is set, repaints this option. myMenu is set only in init, so this must not be
		// called before init.
		dirty = myMenu.dirty = true;
	}

	public int getId() {
		// An option added at base id 4 with suboption 2 reports 6.
		return id + suboption;
	}
}
