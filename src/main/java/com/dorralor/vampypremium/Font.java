package com.dorralor.vampypremium;

import android.graphics.Rect;

/**
 * Font contiene las caracteristicas necesarias para dibujar letras. 
 */
public class Font {
	
	/** Atributos de fuente */
	public FontAttribs
	attribs;

	/** Altura del font */
	public int
	height;
	
	/** CONSTRUCTOR */
	public Font(int _size, FontAttribs _attribs){
		attribs = _attribs;
		// Must be set before setSize, which writes myFont.height.
		attribs.myFont = this;
		attribs.setSize(_size);
	}
		
	/** 
	 * Calcula el ancho del caracter especificado con las caracteristicas 
	 * del objeto FontAttribs que fue especificado en el constructor
	 */
	public int getTextWidth(char c) {
		return getTextWidth(PEString.valueOf(c));
	}
	
	/**
	 * Asigna el color de las fuente
	 */
	public void setMainColor(int _color){
		attribs.setMainColor(_color);
	}
	
	/**
	 * Retorna el color de la fuente
	 */
	public int getMainColor(){
		return attribs.color;
	}
	
	/** 
	 * Calcula el ancho de la cadena especificada con las caracteristicas del
	 * objeto FontAttribs
	 * @param s Cadena de la cual se calculara el ancho
	 * @return Ancho de la cadena en pixeles
	 */
	private int getTextWidth (String s) {
		int	s_w;
		Rect rect = new Rect();
		
		attribs.myPaint.getTextBounds(s, 0, s.length(), rect);
		s_w = rect.width();
		if (attribs !=null) s_w+=attribs.getExtraWidth();
		return s_w;
	}
	
	public int getTextWidth(PEString pes){
		return getTextWidth(pes.getString());
	}
	
	/**
	 * Metodo que retorna la porción de una cadena para no exceder el ancho
	 *  especificado
	 * @param pesHandle Cadena de la cual se conseguira la porcion
	 * @param w Width del area a dibujar
	 * @return Retorna la cadena recortada a la longitud del width
	 */
	public PEString getWrapText (PEString pesHandle, int w) {
		// Removes characters from the end until the text fits in w. It never goes below one
		// character, so a single character wider than w comes back unchanged, and an empty string
		// is returned as is.
		String handle = pesHandle.getString();
		int n = handle.length();
		String wrapped = handle;

		// Quita caracteres del final hasta que quepa en el ancho
		while (getTextWidth(wrapped) > w && n > 1) {
			n--;
			wrapped = handle.substring(0, n);
		}

		return new PEString(wrapped);
	}	

}
