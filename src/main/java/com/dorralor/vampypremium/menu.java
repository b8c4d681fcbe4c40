package com.dorralor.vampypremium;

import java.util.Vector;

/**
 * Vertical list of image options that scrolls with arrow buttons when it does not fit between y1
 * and y2.
 */
class menu extends guiObject {
	/**
	 * Each visible option holds one touch button, or two when any option is variable, followed by
	 * the up and down arrows if there is scroll.
	 */
	private boolean optionPressed;
	// Nº de opciones del menú
	private int nOptions;
	// Nº de opciones visibles a la vez
	private int nVisibleOptions;
	// Primera opción visible
	private int firstVisibleOption;
	// Opción actual
	private int currentOptionId = 0;
	// Hay opciones variables (izquierda / derecha)
	private boolean variable;
	// Localizaciones de las opciones del menú
	private Rectangle optionsLocs[];
	// Hay scroll
	private boolean scroll;
	// Flechas pendientes de pintar
	private boolean scrollUp_dirty, scrollDown_dirty;
	// Posición de los botones táctiles del menú
	private int touchButtons_relativePos;
	private int upButtonId, downButtonId;
	private boolean scrollUpPressed, scrollDownPressed;
	// Opciones
	private Vector options = new Vector();
	// Imagen
	private int scrollButtons_imageIds[];
	private int scrollButtons_transforms[];
	private int scrollButtons_margin;
	// Font
	Font optionFont;
	// Coordenadas
	private int xo, yo;
	// Alturas total y máxima del menú (para centrar el menú)
	int totalHeight;
	private int maxHeight;
	// Listener
	private menuListener listener;
	private int menuPressedCont;

	public menu(int _id, int _xo, int _y1, int _y2, Font _optionFont, int _scrollButtons_imageIds[],
			int _scrollButtons_transforms[], int _scrollButtons_margin, menuListener _listener) {
		super(_id);
		// Localización del menu (por ahora)
		loc = new Rectangle();
		loc.y1 = _y1;
		loc.y2 = _y2;
		// Centro
		xo = _xo;
		// Vertical centre of the band; only the x centre xo is used for layout in this class.
		yo = (_y1 + _y2) >> 1;
		// Alturas
		maxHeight = _y2 - _y1;
		// Font
		optionFont = _optionFont;
		// Imagen de las flechas
		scrollButtons_imageIds = _scrollButtons_imageIds;
		// Tranformaciones de las flechas
		scrollButtons_transforms = _scrollButtons_transforms;
		// Margen de las flechas
		scrollButtons_margin = _scrollButtons_margin;
		// Listener
		listener = _listener;
	}

	// Añadir opciones
	public void addOption(menuOption option) {
		// Inicializamos la opción
		option.init(this, currentOptionId);
		// Ids are handed out in blocks of nSuboptions, so getId of an option plus its suboption
		// never clashes with the next option.
		currentOptionId += option.nSuboptions;
		// Añadimos la opción
		options.addElement(option);
		// Aumentamos el nº de opciones
		nOptions++;
		// Opción variable
		variable |= option.variable;
		// Pintamos la opción
		option.dirty();
	}

	// Recolocar opciones
	public void relocate(int _currentOptionId) {
		// Alturas entre cada opción y de la opción
		int menu_addy;
		// Every option is laid out with the size of the first, so options are expected to share
		// the same image size.
		int optionImageW;
		int optionImageH;
		// Desplazamiento de las coordenadas
		int y;
		// Alturas de las flechas
		int scrollButtonW = 0;
		int scrollButtonH = 0;
		// Tamaño del menú
		int menuHeight;
		// Altura visible
		int maxVisibleHeight;
		// Contadores
		int i;
		// Lista de teclas válidas - es el doble porque pueden tener dos acciones
		// cada opción (izquierda y derecha)
		int menu_vk_keys[];
		// Operar sobre cuántas opciones
		int nOps;
		// Medidas de la primera opción
		menuOption mo = (menuOption) options.elementAt(0);
		optionImageW = mo.width;
		optionImageH = mo.height;
		// La altura máxima de el menú
		maxHeight = Math.max(maxHeight, optionImageH);
		// Centramos el menú
		loc.x1 = xo - (optionImageW >> 1);
		loc.x2 = loc.x1 + optionImageW;
		// Por ahora en un menú normal todos son visibles
		nVisibleOptions = nOptions;
		// Menú normal o en forma de imágenes
		if (nOptions > 1) {
			// La altura máxima entre cada opción
			menu_addy = Math.max((maxHeight - optionImageH) / (nOptions - 1), optionImageH + 2);
			// La altura máxima de el menú
			menuHeight = optionImageH + (menu_addy * (nOptions - 1));
			// Altura total del menú
			totalHeight = menuHeight;
		} else {
			// La altura máxima entre cada opción
			menu_addy = 0;
			// La altura máxima de el menú
			menuHeight = optionImageH;
			totalHeight = menuHeight;
		}
		/*************************************************************************/
		/* Hay más opciones de las que se pueden mostrar en la pantalla a la vez */
		/*************************************************************************/
		if (nOptions > 1 && menuHeight > maxHeight && scrollButtons_imageIds != null) {
			// Dirty
			scrollDown_dirty = true;
			scrollUp_dirty = true;
			// Hay scroll
			scroll = true;
			// Imagen de las flechas
			scrollButtonW = gs.getImageWidth(scrollButtons_imageIds[0]);
			scrollButtonH = gs.getImageHeight(scrollButtons_imageIds[0]);
			// La altura total de el menú es la máxima disponible
			totalHeight = maxHeight;
			// Máxima altura visible del menú
			maxVisibleHeight = maxHeight - ((scrollButtons_margin + scrollButtonH) << 1);
			// Lo único que cabe en la altura es la primera opción
			if (menu_addy > 0) {
				// El nº de elementos visibles es lo cabe + 1 (el resto)
				nVisibleOptions -= ((menuHeight - maxVisibleHeight - 1) / menu_addy) + 1;
			}
			// Nueva coordenada y (hemos añadido el margen por arriba por una flecha)
			loc.y1 += scrollButtons_margin + scrollButtonH;
			// Comprobamos los elementos visibles
			if (nVisibleOptions > 1) {
				// Altura entre opciones
				menu_addy = (maxVisibleHeight - optionImageH) / (nVisibleOptions - 1);
			} else {
				// Hay una única forma visible
				nVisibleOptions = 1;
				// Sólo sale centrada la primera (y única) opción visible
				loc.y1 += (maxVisibleHeight - optionImageH) >> 1;
				// Altura de la primera opción
				maxVisibleHeight = optionImageH;
			}
			// La segunda coordenada y (+ maxVisibleHeight para alcanzar la final)
			loc.y2 = loc.y1 + maxVisibleHeight;
			// Primera opción visible (centrada o alineada a la izquierda / derecha)
			firstVisibleOption = Math.min(Math.max(_currentOptionId - (nVisibleOptions >> 1), 0), nOptions - nVisibleOptions);
		}
		/*************************************************************************/
		/* Todo cabe en la pantalla disponible */
		/*************************************************************************/
		else {
			// Hacemos coincidir las coordenadas con la máxima altura del menú
			loc.y2 = loc.y1 + totalHeight;
		}
		// Todas las localizaciones de las opciones visibles + imágenes de los
		// scrolls (+2)
		nOps = nVisibleOptions;
		// Variable menus hold a left and a right button for each visible option.
		if (variable) {
			nOps += nVisibleOptions;
		}
		if (scroll) {
			nOps += 2;
		}
		// Localizaciones de las opciones visibles + alguna más para las flechas
		optionsLocs = new Rectangle[nOps];
		// Teclas válidas para las opciones + scroll
		menu_vk_keys = new int[nOps];
		// Opciones variables
		if (!variable) {
			// Todas las opciones son Rectangle que empiezan en la misma x (x1)
			for (i = 0, y = loc.y1; i < nVisibleOptions; i++, y += menu_addy) {
				optionsLocs[i] = new Rectangle(loc.x1, y, loc.x2, y + optionImageH);
				// Botones táctiles para las opciones
				menu_vk_keys[i] = Engine.TOUCHBUTTON_PadUSER + i;
			}
		} else {
			// Todas las opciones son Rectangle que empiezan en la misma x (x1)
			// y no necesariamente todas acaban en la misma x (derecha o izquierda)
			for (i = 0, y = loc.y1; i < nVisibleOptions; i++, y += menu_addy) {
				// Izquierda
				optionsLocs[i + i] = new Rectangle(loc.x1, y, xo, y + optionImageH);
				menu_vk_keys[i + i] = Engine.TOUCHBUTTON_PadUSER + i + i;
				// Derecha
				optionsLocs[i + i + 1] = new Rectangle(xo, y, loc.x2, y + optionImageH);
				menu_vk_keys[i + i + 1] = Engine.TOUCHBUTTON_PadUSER + i + i + 1;
			}
			// Siguiente posición libre tras las parejas izquierda / derecha
			i += i;
		}
		// Flechas
		if (scroll) {
			// Flecha hacia arriba
			upButtonId = i;
			optionsLocs[i] = new Rectangle(xo - (scrollButtonW >> 1), loc.y1 - scrollButtonH - scrollButtons_margin,
					xo + (scrollButtonW >> 1), loc.y1);
			menu_vk_keys[i] = Engine.TOUCHBUTTON_PadUSER + i;
			// Flecha hacia abajo
			downButtonId = ++i;
			optionsLocs[i] = new Rectangle(xo - (scrollButtonW >> 1), loc.y2 + scrollButtons_margin,
					xo + (scrollButtonW >> 1), loc.y2 + scrollButtons_margin + scrollButtonH);
			menu_vk_keys[i] = Engine.TOUCHBUTTON_PadUSER + i;
		}
		// Nueva opción actual
		currentOptionId = _currentOptionId;
		// Añadimos las opciones
		touchButtons_relativePos = myEngine.addTouchButtons(menu_vk_keys, optionsLocs);
	}

	// Proceso
	public void process() {
		// Variables
		int i, _i;
		// Opción
		menuOption op;
		// Nivel activo
		if (active) {
			// Pulsaciones controladas por el pad táctil (VK)
			for (i = 0; i < nVisibleOptions; i++) {
				// El índice real de la opción
				_i = (firstVisibleOption + i) % nOptions;
				op = ((menuOption) options.elementAt(_i));
				// Opción variable
				if (variable) {
					// Izquierda
					switch (myEngine.PadUSERex[i + i]) {
						case Engine.PAD_JUST_PRESSED:
							op.pressedLeft();
							// Pintamos la opción
							paintOption(i, op);
							// Ensure visibility
							ensureVisibility();
							// Listener
							if (listener.menuOptionPressed(this, op.getId()) == true) {
								// Stops when the listener reports it handled the event, since it
								// may have removed this menu.
								return;
							}
							break;
						case Engine.PAD_JUST_RELEASED:
							op.releasedLeft();
							// Pintamos la opción
							paintOption(i, op);
							// Ensure visibility
							ensureVisibility();
							// Listener
							if (listener.menuOptionReleased(this, op.getId()) == true) {
								return;
							}
							break;
					}
					// Derecha
					switch (myEngine.PadUSERex[i + i + 1]) {
						case Engine.PAD_JUST_PRESSED:
							op.pressedRight();
							// Pintamos la opción
							paintOption(i, op);
							// Ensure visibility
							ensureVisibility();
							// Listener
							if (listener.menuOptionPressed(this, op.getId()) == true) {
								return;
							}
							break;
						case Engine.PAD_JUST_RELEASED:
							op.releasedRight();
							// Pintamos la opción
							paintOption(i, op);
							// Ensure visibility
							ensureVisibility();
							// Listener
							if (listener.menuOptionReleased(this, op.getId()) == true) {
								return;
							}
							break;
					}
				}
				// Opción normal
				else {
					switch (myEngine.PadUSERex[i]) {
						case Engine.PAD_JUST_PRESSED:
							op.pressed();
							// Pintamos la opción
							paintOption(i, op);
							// Ensure visibility
							ensureVisibility();
							// Listener
							if (listener.menuOptionPressed(this, op.getId()) == true) {
								return;
							}
							break;
						case Engine.PAD_JUST_RELEASED:
							op.released();
							// Pintamos la opción
							paintOption(i, op);
							// Ensure visibility
							ensureVisibility();
							// Listener
							if (listener.menuOptionReleased(this, op.getId()) == true) {
								return;
							}
							break;
					}
				}
			}
			// Pulsaciones controladas por el pad táctil (VK)
			if (scroll) {
				// Like the options, the arrows are read by their key code less 19
				// (Engine.TOUCHBUTTON_PadUSER), whatever buttons were added before the menu.
				switch (myEngine.PadUSERex[upButtonId]) {
					case Engine.PAD_JUST_PRESSED:
						// Sube
						moveUp();
						// Cambiamos de opción
						op = ((menuOption) options.elementAt(firstVisibleOption));
						// Listener
						listener.menuOptionChanged(this, op.getId());
						break;
					case Engine.PAD_JUST_RELEASED:
						scrollUpPressed = false;
						scrollUp_dirty = true;
						dirty = true;
						break;
				}
				switch (myEngine.PadUSERex[downButtonId]) {
					case Engine.PAD_JUST_PRESSED:
						// Baja
						moveDown();
						// Cambiamos de opción
						op = ((menuOption) options.elementAt(firstVisibleOption));
						// Listener
						listener.menuOptionChanged(this, op.getId());
						break;
					case Engine.PAD_JUST_RELEASED:
						scrollDownPressed = false;
						scrollDown_dirty = true;
						dirty = true;
						break;
				}
			}
		}
	}

	// Mover hacia arriba
	private void moveUp() {
		// Arriba pulsada
		scrollUpPressed = true;
		scrollUp_dirty = true;
		dirty = true;
		// Actualizar la primera opción visible
		firstVisibleOption = (firstVisibleOption + nOptions - 1) % nOptions;
		// Dirty todas las opciones
		dirtyAll();
		// Listener del menú
		listener.menuScrolled(this);
	}

	// Mover hacia abajo
	private void moveDown() {
		// Abajo pulsada
		scrollDownPressed = true;
		scrollDown_dirty = true;
		dirty = true;
		// Actualizar la primera opción visible
		firstVisibleOption = (firstVisibleOption + 1) % nOptions;
		// Dirty todas las opciones
		dirtyAll();
		// Listener del menú
		listener.menuScrolled(this);
	}

	// Dirty todas las opciones visibles
	public void dirtyAll() {
		int i;
		menuOption op;
		for (i = 0; i < nVisibleOptions; i++) {
			// Marks only the visible options; hidden ones are repainted once they scroll into
			// view.
			op = ((menuOption) options.elementAt((firstVisibleOption + i) % nOptions));
			op.dirty();
		}
	}

	// Pintar una opción concreta
	private void paintOption(int i, menuOption op) {
		// Font
		gs.setFont(optionFont);
		// Opción variable
		if (variable) {
			// Variable options use the left and right rectangles at 2i and 2i+1.
			op.paint(optionsLocs[i + i], optionsLocs[i + i + 1]);
		}
		// Opción normal
		else {
			op.paint(optionsLocs[i], null);
		}
	}

	// Pintar
	public void paint() {
		// Variables
		int _id;
		// Nivel activo
		if (active && (dirty || state.paintAll)) {
			// Pintamos las opciones individuales
			for (int i = 0; i < nVisibleOptions; i++) {
				paintOption(i, (menuOption) options.elementAt((firstVisibleOption + i) % nOptions));
			}
			// Imágenes de scroll
			if (scroll) {
				if (scrollUp_dirty || state.paintAll) {
					// Flecha
					_id = 0;
					if (scrollUpPressed) {
						_id++;
					}
					// Pintamos la imagen
					gs.drawImage(scrollButtons_imageIds[_id], optionsLocs[upButtonId].x1, optionsLocs[upButtonId].y1, GraphicsSupport.POS_UP_LEFT,
							scrollButtons_transforms[_id]);
					// Ya no está dirty
					scrollUp_dirty = false;
				}
				if (scrollDown_dirty || state.paintAll) {
					// Flecha
					_id = 2;
					if (scrollDownPressed) {
						_id++;
					}
					// Pintamos la imagen
					gs.drawImage(scrollButtons_imageIds[_id], optionsLocs[downButtonId].x1, optionsLocs[downButtonId].y1, GraphicsSupport.POS_UP_LEFT,
							scrollButtons_transforms[_id]);
					// Ya no está dirty
					scrollDown_dirty = false;
				}
			}
			// No está dirty
			dirty = false;
		}
	}
}
