/*
 * Lays out a word-wrapped string inside a rectangle, splits its rows into pages and draws one page
 * at a time. When there is more than one page it also draws a page counter and two page buttons.
 * The constructor wraps the text, sizes the pages, shrinks and centres loc, and registers the
 * touch buttons. process flips pages from the engine's left/right pad state and marks what needs
 * redrawing, and paint redraws only the parts marked dirty before clearing those flags. The dirty
 * flags are the state process and paint share, so each frame's paint shows what the preceding
 * process changed.
 */
package com.dorralor.vampypremium;

class text extends guiObject
{
	private PEString[] text;
	private Font textFont;
	private int anchor;
	private Font textInfoFont;
	private int nRowsPerPage;
	private int nPages;
	private int pageWidth;
	private int pageHeight;
	
	private int pageButtons_imageIds[];
	private int pageButtons_transforms[];
	private int pageButtons_margin;
	private Rectangle pageButtons_loc[];
	private int currentPage;
	
	private boolean button_prevPage_dirty;
	private boolean button_nextPage_dirty;
	private boolean text_dirty;
	
	private boolean button_prevPage_pressed;
	private boolean button_nextPage_pressed;
	
	private int touchButtons_relativePos;
	
	private textListener listener;
	
	boolean cls = true;
	
	public text(int _id, PEString _text, Font _textFont, Font _textInfoFont, int _anchor, Rectangle _loc, int[] _pageButtons_imageIds, int[] _pageButtons_transforms, int _pageButtons_margin, textListener _listener)
	{
		super(_id);
		
		loc = _loc;
		
		textFont = _textFont;
		anchor = _anchor;
		textInfoFont = _textInfoFont;
		
		pageButtons_imageIds = _pageButtons_imageIds;
		pageButtons_transforms = _pageButtons_transforms;
		pageButtons_margin = _pageButtons_margin;
		
		listener = _listener;
		
		pageWidth = loc.x2 - loc.x1;
		int pageAreaHeight = loc.y2 - loc.y1;
		
		text = _text.getInRows(pageWidth, ' ', textFont);
		
		// Integer division drops leftover pixels: a 100px area with a 12px font gives 8 rows and
		// 4px unused.
		nRowsPerPage = pageAreaHeight / textFont.height;
		// Ceiling division: 17 rows at 8 per page gives 16/8+1 = 3 pages, and 0 rows gives -1/8+1
		// = 1 page because Java division truncates toward zero.
		nPages = ((text.length - 1) / nRowsPerPage + 1);
		// The button row takes height from the text area, so rows per page and page count are
		// recomputed on the shorter area.
		if (nPages > 1)
		{
			loc.y2 -= gs.getImageHeight(pageButtons_imageIds[0]);
			pageAreaHeight = loc.y2 - loc.y1;
			nRowsPerPage = pageAreaHeight / textFont.height;
			nPages = ((text.length - 1) / nRowsPerPage + 1);
		}
		pageHeight = nRowsPerPage * textFont.height;
		// The unused height is split between top and bottom so the page is vertically centred,
		// e.g. 100-96 = 4 gives a border of 2.
		int border = (pageAreaHeight - pageHeight) >> 1;
		loc.y1 += border;
		loc.y2 -= border;
		
		if (textFont.attribs != null)
			textFont.attribs.adjustRect(loc);
		
		/* Init Page Buttons */
		if (nPages > 1) {
			int pageButtonW = gs.getImageWidth(pageButtons_imageIds[0]);
			int pageButtonH = gs.getImageHeight(pageButtons_imageIds[0]);
			
			pageButtons_loc = new Rectangle[2];
			int[] menu_vk_keys = new int[2];
			// The prev button sits at the bottom-left, just below the text area plus the margin;
			// the next button mirrors it at the bottom-right with the same vertical span.
			pageButtons_loc[0] = new Rectangle(loc.x1, loc.y2 + pageButtons_margin, loc.x1 + pageButtonW, loc.y2 + pageButtons_margin + pageButtonH);
			menu_vk_keys[0] = Engine.TOUCHBUTTON_PadLEFT;
			pageButtons_loc[1] = new Rectangle(loc.x2 - pageButtonW, pageButtons_loc[0].y1, loc.x2, pageButtons_loc[0].y2);
			menu_vk_keys[1] = Engine.TOUCHBUTTON_PadRIGHT;
			// The pad keys and rectangles are passed as index-matched pairs, so LEFT maps to the
			// prev button and RIGHT to the next.
			touchButtons_relativePos = myEngine.addTouchButtons(menu_vk_keys, pageButtons_loc);
		}
		
		currentPage = 0;
		
		dirtyAll();
	}

	public void dirtyAll() {
		text_dirty = true;
		dirty = true;
		if (nPages > 1) {
			button_prevPage_dirty = true;
			button_nextPage_dirty = true;
		}
	}

	public void process() {
		if (active && nPages > 1) {
			if (myEngine.PadLEFTex == Engine.PAD_JUST_PRESSED) {
				// Adding nPages before subtracting keeps the modulo non-negative, so page 0 wraps
				// to the last page.
				currentPage = (currentPage + nPages - 1) % nPages;
				button_prevPage_pressed = true;
				button_prevPage_dirty = true;
				text_dirty = true;
				dirty = true;
				if (listener != null)
					listener.pageChanged(this);
			} else if (myEngine.PadLEFTex == Engine.PAD_JUST_RELEASED) {
				button_prevPage_pressed = false;
				button_prevPage_dirty = true;
				dirty = true;
			} else if (myEngine.PadRIGHTex == Engine.PAD_JUST_PRESSED) {
				currentPage = (currentPage + 1) % nPages;
				button_nextPage_pressed = true;
				button_nextPage_dirty = true;
				text_dirty = true;
				dirty = true;
				if (listener != null)
					listener.pageChanged(this);
			} else if (myEngine.PadRIGHTex == Engine.PAD_JUST_RELEASED) {
				button_nextPage_pressed = false;
				button_nextPage_dirty = true;
				dirty = true;
			}
		}
	}
	
	public void paint()
	{
		if (active && dirty) {
			if (text_dirty) {
				gs.setFont(textFont);
				if (cls) gs.clsArea(loc);
				int _x = loc.x1;
				switch (anchor) {
				case GraphicsSupport.POS_UP_RIGHT:
					_x = loc.x2;
					break;
				case GraphicsSupport.POS_UP_CENTER:
					_x = (loc.x1 + loc.x2) >> 1;
					break;
				}
				// Rows drawn are the range [_i, _f), clipped to text.length on the last page; with
				// 17 rows at 8 per page, page 2 draws only row 16.
				int _i = currentPage * nRowsPerPage;
				int _f = _i + nRowsPerPage;
				if (_f > text.length)
					_f = text.length;
				gs.drawText(text, _x, loc.y1, anchor, _i, _f);
				
				if (nPages > 1) {
					gs.setFont(textInfoFont);
					PEString _info = new PEString((currentPage + 1) + "/" + nPages);
					// Only the strip between the two buttons is cleared, so the counter is redrawn
					// without erasing the button images.
					if (cls) gs.clsArea(pageButtons_loc[0].x2 + 1, pageButtons_loc[0].y1, pageButtons_loc[1].x1 - 1, pageButtons_loc[0].y2);
					gs.drawText(_info, (pageButtons_loc[0].x1 + pageButtons_loc[1].x2) >> 1, (pageButtons_loc[0].y1 + pageButtons_loc[0].y2) >> 1, GraphicsSupport.POS_CENTER);
				}
				
				text_dirty = false;
			}
			if (button_prevPage_dirty) {
				// Image and transform indices: 0/1 are the prev button normal/pressed, and 2/3 are
				// the next button normal/pressed.
				int _id = 0;
				if (button_prevPage_pressed)
					_id++;
				gs.drawImage(pageButtons_imageIds[_id], pageButtons_loc[0].x1, pageButtons_loc[0].y1, GraphicsSupport.POS_UP_LEFT, pageButtons_transforms[_id]);
				button_prevPage_dirty = false;
			}
			if (button_nextPage_dirty) {
				int _id = 2;
				if (button_nextPage_pressed)
					_id++;
				gs.drawImage(pageButtons_imageIds[_id], pageButtons_loc[1].x1, pageButtons_loc[1].y1, GraphicsSupport.POS_UP_LEFT, pageButtons_transforms[_id]);
				button_nextPage_dirty = false;
			}
			dirty = false;
		}
	}
}
