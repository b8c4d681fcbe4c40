/*
 * Gives the lamp's decoration info: getObject builds a one-frame item drawn at offset (-17, -28).
 * lampLightRadio evaluates to 164.
 */
package com.dorralor.vampypremium;

class lampItemInfo extends decorationInfo{
	
	public lampItemInfo(){
		super(actor.ACTOR_ID_LAMP);
	}
	
	public static final double lampLightRadio=160+4;
	
	public sprite getObject(room _myRoom){
		return new item(_myRoom, this, ITEM_LAMP_FRAMES, ITEM_LAMP_DESPX, ITEM_LAMP_DESPY);
	}    

	public static final int[] ITEM_LAMP_FRAMES={ 	
		Gfx_sprites_lamp,
	};
	private static final double[] ITEM_LAMP_DESPX={
		-17,
	};


	private static final double[] ITEM_LAMP_DESPY={
			-28,
	};


	
}
