/*
 * Shared static state and integer resource IDs (fonts, images, sounds, message times) for the
 * whole game, plus helpers for random picks, tiled window drawing, parchment text boxes and a
 * confirmation screen. Window drawing turns a requested height into a whole number of image tiles,
 * draws them mirrored around a centre x, and stores the geometry in the currentWin_* fields so
 * redrawWindow can repeat it. Parchment messages are done in two steps: preDrawParchmentMsg wraps
 * the text and stores the window's vertical span in private fields, and drawParchmentMsg later
 * draws from those fields, so the first call must come before the second. showConfirmMsg prepares
 * a confirmation screen once, paintConfirmMsg draws it, and finalizeStaticObjects drops the shared
 * object references.
 */
package com.dorralor.vampypremium;

import java.util.HashMap;

/**
 * Declared abstract and holding only static members, so every field below is a single shared copy
 * for the whole program.
 */
abstract class GameObject {

	//Indicate if it is requiered optimized game map.
	public static boolean OPTIMIZE_MAP = true;

	//GameObject specific objects.
	public static Engine myEngine;
	/**
	 * Graphics helper used by every drawing method here; it must be assigned before any window,
	 * parchment or confirmation method runs, because they call it without a null check.
	 */
	public static GraphicsSupport gs;
	public static RMSSupport rs;
	public static SoundSupport ss;
	public static map myMap;
	public static gameState currentGameState;
	public static player currentPlayer;

	//Characters
	public static jonny jonny;
	public static lucy lucy;
	public static vampy currentVampy;

	public static marcuFamilyMember familyMember;

	public static boolean savedGame; //false->New Game, true->Continue saved Game
	public static int room_xo; //room coordinates [x offset]
	public static int room_yo; //room coordinates [y offset]

	//FONTS
	public static final int MENU_FONT = 0;
	public static final int RECORDS_FONT = 1;
	public static final int YOURNAME_FONT = 2;
	public static final int BOOK_FONT = 3;
	/**
	 * Font index used for all parchment and confirmation text in this class, looked up in
	 * gameFonts.
	 */
	public static final int NARRATOR_FONT = 4;
	public static final int LUCY_FONT = 5;
	public static final int JONNY_FONT = 6;
	public static final int SON_FONT = 7;
	public static final int DAUGHTER_FONT = 8;
	public static final int GRANDMOTHER_FONT = 9;
	public static final int WIFE_FONT = 10;
	public static final int COUNT_MARCU_FONT = 11;
	public static final int VAMPY_FONT = 12;
	public static final int LOADING_FONT = 13;

	// GFX RESOURCES
	public static final int Gfx_logo = 0;
	public static final int Gfx_menubg1 = 1;
	public static final int Gfx_menubg2 = 2;
	public static final int Gfx_splash = 3;
	public static final int Gfx_splash_logo = 4;
	public static final int Gfx_boton = 5;
	/**
	 * Image IDs are not contiguous: values between named constants, such as 6, 8 and 10 here, have
	 * no name in this class.
	 */
	public static final int Gfx_right = 9;
	public static final int Gfx_boton_right = 7;

	public static final int Gfx_accept = 11;
	public static final int Gfx_back = 12;
	public static final int Gfx_gameover = 13;

	public static final int Gfx_lamp_l1 = 14;
	public static final int Gfx_lamp_l2 = 15;

	public static final int Gfx_jonny_r1 = 16;
	public static final int Gfx_jonny_r2 = 17;
	public static final int Gfx_jonny_r3 = 18;
	public static final int Gfx_jonny_r4 = 19;
	public static final int Gfx_jonny_r5 = 20;
	public static final int Gfx_jonny_ur1 = 21;
	public static final int Gfx_jonny_ur2 = 22;
	public static final int Gfx_jonny_ur3 = 23;
	public static final int Gfx_jonny_ur4 = 24;
	public static final int Gfx_jonny_ur5 = 25;
	public static final int Gfx_jonny_u1 = 26;
	public static final int Gfx_jonny_u2 = 27;
	public static final int Gfx_jonny_u3 = 28;
	public static final int Gfx_jonny_u4 = 29;
	public static final int Gfx_jonny_u5 = 30;
	public static final int Gfx_jonny_d1 = 31;
	public static final int Gfx_jonny_d2 = 32;
	public static final int Gfx_jonny_d3 = 33;
	public static final int Gfx_jonny_d4 = 34;
	public static final int Gfx_jonny_d5 = 35;
	public static final int Gfx_jonny_dr1 = 36;
	public static final int Gfx_jonny_dr2 = 37;
	public static final int Gfx_jonny_dr3 = 38;
	public static final int Gfx_jonny_dr4 = 39;
	public static final int Gfx_jonny_dr5 = 40;
	public static final int Gfx_jonny_dead2 = 41;
	public static final int Gfx_jonny_dead3 = 42;
	public static final int Gfx_jonny_dead4 = 43;
	public static final int Gfx_jonny_scare = 44;
	public static final int Gfx_jonny_collision_r = 45;
	public static final int Gfx_jonny_collision_ur = 46;
	public static final int Gfx_jonny_collision_u = 47;
	public static final int Gfx_jonny_collision_d = 48;
	public static final int Gfx_jonny_collision_dr = 49;
	public static final int Gfx_jonny_vampy = 50;
	public static final int Gfx_lucy_r1 = 51;
	public static final int Gfx_lucy_r2 = 52;
	public static final int Gfx_lucy_r3 = 53;
	public static final int Gfx_lucy_r4 = 54;
	public static final int Gfx_lucy_r5 = 55;
	public static final int Gfx_lucy_ur1 = 56;
	public static final int Gfx_lucy_ur2 = 57;
	public static final int Gfx_lucy_ur3 = 58;
	public static final int Gfx_lucy_ur4 = 59;
	public static final int Gfx_lucy_ur5 = 60;
	public static final int Gfx_lucy_u1 = 61;
	public static final int Gfx_lucy_u2 = 62;
	public static final int Gfx_lucy_u3 = 63;
	public static final int Gfx_lucy_u4 = 64;
	public static final int Gfx_lucy_u5 = 65;
	public static final int Gfx_lucy_d1 = 66;
	public static final int Gfx_lucy_d2 = 67;
	public static final int Gfx_lucy_d3 = 68;
	public static final int Gfx_lucy_d4 = 69;
	public static final int Gfx_lucy_d5 = 70;
	public static final int Gfx_lucy_dr1 = 71;
	public static final int Gfx_lucy_dr2 = 72;
	public static final int Gfx_lucy_dr3 = 73;
	public static final int Gfx_lucy_dr4 = 74;
	public static final int Gfx_lucy_dr5 = 75;
	public static final int Gfx_lucy_dead2 = 76;
	public static final int Gfx_lucy_dead3 = 77;
	public static final int Gfx_lucy_dead4 = 78;
	public static final int Gfx_lucy_scare = 79;
	public static final int Gfx_lucy_collision_r = 80;
	public static final int Gfx_lucy_collision_ur = 81;
	public static final int Gfx_lucy_collision_u = 82;
	public static final int Gfx_lucy_collision_d = 83;
	public static final int Gfx_lucy_collision_dr = 84;
	public static final int Gfx_lucy_vampy = 85;
	public static final int Gfx_ojitos_jonny_down = 86;
	public static final int Gfx_ojitos_jonny_down_left = 87;
	public static final int Gfx_ojitos_jonny_left = 88;
	public static final int Gfx_ojitos_jonny_up_left = 89;
	public static final int Gfx_ojitos_jonny_vampire = 90;
	public static final int Gfx_ojitos_lucy_down = 91;
	public static final int Gfx_ojitos_lucy_down_left = 92;
	public static final int Gfx_ojitos_lucy_left = 93;
	public static final int Gfx_ojitos_lucy_up_left = 94;
	public static final int Gfx_ojitos_lucy_vampire = 95;
	public static final int Gfx_ojitos_collision_down = 96;
	public static final int Gfx_ojitos_collision_down_left = 97;
	public static final int Gfx_ojitos_collision_left = 98;
	public static final int Gfx_ojitos_collision_up_left = 99;
	public static final int Gfx_traces_jon_up = 100;
	public static final int Gfx_traces_jon_up_left = 101;
	public static final int Gfx_traces_lu_up = 102;
	public static final int Gfx_traces_lu_up_left = 103;
	public static final int Gfx_mouse_up1 = 104;
	public static final int Gfx_mouse_up2 = 105;
	public static final int Gfx_mouse_up_left1 = 106;
	public static final int Gfx_mouse_up_left2 = 107;
	public static final int Gfx_vampy_r = 108;
	public static final int Gfx_vampy_ur = 109;
	public static final int Gfx_vampy_u = 110;
	public static final int Gfx_vampy_d = 111;
	public static final int Gfx_vampy_dr = 112;
	public static final int Gfx_vampy_shy_r = 113;
	public static final int Gfx_vampy_shy_ur = 114;
	public static final int Gfx_vampy_shy_u = 115;
	public static final int Gfx_vampy_shy_d = 116;
	public static final int Gfx_vampy_shy_dr = 117;
	public static final int Gfx_vampy_nip_r1 = 118;
	public static final int Gfx_vampy_nip_r2 = 119;
	public static final int Gfx_vampy_nip_ur1 = 120;
	public static final int Gfx_vampy_nip_ur2 = 121;
	public static final int Gfx_vampy_nip_u1 = 122;
	public static final int Gfx_vampy_nip_u2 = 123;
	public static final int Gfx_vampy_nip_d1 = 124;
	public static final int Gfx_vampy_nip_d2 = 125;
	public static final int Gfx_vampy_nip_dr1 = 126;
	public static final int Gfx_vampy_nip_dr2 = 127;
	public static final int Gfx_vampy_asleep = 128;
	public static final int Gfx_vampy_scare = 129;
	public static final int Gfx_vampy_dead = 130;
	public static final int Gfx_ojitos_vampy_r = 131;
	public static final int Gfx_ojitos_vampy_ur = 132;
	public static final int Gfx_ojitos_vampy_d = 133;
	public static final int Gfx_ojitos_vampy_dr = 134;
	public static final int Gfx_ojitos_vampy_shy_r = 135;
	public static final int Gfx_ojitos_vampy_shy_ur = 136;
	public static final int Gfx_ojitos_vampy_shy_d = 137;
	public static final int Gfx_ojitos_vampy_shy_dr = 138;
	public static final int Gfx_ojitos_vampy_nip_r = 139;
	public static final int Gfx_ojitos_vampy_nip_ur = 140;
	public static final int Gfx_ojitos_vampy_nip_d = 141;
	public static final int Gfx_ojitos_vampy_nip_dr = 142;
	public static final int Gfx_sprites_bat_vampy = 143;
	public static final int Gfx_sprites_bat_vampy_wings1 = 144;
	public static final int Gfx_sprites_bat_vampy_wings2 = 145;
	public static final int Gfx_sprites_bat_vampy_wings3 = 146;
	public static final int Gfx_vampy_love = 147;
	public static final int Gfx_explosion_cloud_1 = 151;
	public static final int Gfx_explosion_cloud_2 = 152;
	public static final int Gfx_explosion_cloud_3 = 153;
	public static final int Gfx_explosion_cloud_4 = 154;
	public static final int Gfx_explosion_cloud_5 = 155;
	public static final int Gfx_tiles_level1 = 156;

	public static final int Gfx_sprites_sombra_calavera = 185;
	public static final int Gfx_sprites_sombra_mesita = 186;
	public static final int Gfx_sprites_sombra_mesa = 187;
	public static final int Gfx_sprites_sombra_ataud = 188;
	public static final int Gfx_sprites_calavera = 189;
	public static final int Gfx_sprites_mesita = 190;
	public static final int Gfx_sprites_mesa = 191;
	public static final int Gfx_sprites_ouija = 192;
	public static final int Gfx_sprites_ataud_abierto = 193;
	public static final int Gfx_sprites_ataud_cerrado = 194;
	public static final int Gfx_sprites_fuego_antorcha1 = 195;
	public static final int Gfx_sprites_fuego_antorcha2 = 196;
	public static final int Gfx_sprites_fuego_antorcha3 = 197;
	public static final int Gfx_sprites_fuego_antorcha4 = 198;
	public static final int Gfx_sprites_alto_puerta_big1 = 199;
	public static final int Gfx_sprites_alto_puerta_big2 = 200;
	public static final int Gfx_sprites_alto_puerta_small = 201;
	public static final int Gfx_sprites_alto_puerta_small2 = 202;
	public static final int Gfx_sprites_palanca_off = 203;
	public static final int Gfx_sprites_palanca_on = 204;
	public static final int Gfx_sprites_mainDoor_up = 205;
	public static final int Gfx_sprites_cabinet_bg = 206;
	public static final int Gfx_sprites_cabinet_top = 207;
	public static final int Gfx_sprites_cabinet_closedoor = 208;
	public static final int Gfx_sprites_cabinet_opendoor = 209;
	public static final int Gfx_sprites_x = 210;
	public static final int Gfx_sprites_x2 = 211;
	public static final int Gfx_sprites_x3 = 212;
	public static final int Gfx_sprites_garlic = 213;
	public static final int Gfx_sprites_rack = 214;
	public static final int Gfx_sprites_plate = 215;
	public static final int Gfx_sprites_showcase = 216;
	public static final int Gfx_sprites_stain = 217;
	public static final int Gfx_sprites_bat = 218;
	public static final int Gfx_sprites_bat_wings1 = 219;
	public static final int Gfx_sprites_bat_wings2 = 220;
	public static final int Gfx_sprites_bat_wings3 = 221;
	public static final int Gfx_sprites_ghost = 222;
	public static final int Gfx_sprites_calavera_e = 223;

	public static final int Gfx_sprites_tick = 224;
	public static final int Gfx_sprites_tick_legs1 = 225;
	public static final int Gfx_sprites_tick_legs2 = 226;
	public static final int Gfx_sprites_tick_legs3 = 227;
	public static final int Gfx_sprites_franky_r1 = 228;
	public static final int Gfx_sprites_franky_r2 = 229;
	public static final int Gfx_sprites_franky_r3 = 230;
	public static final int Gfx_sprites_franky_r4 = 231;
	public static final int Gfx_sprites_franky_r5 = 232;
	public static final int Gfx_sprites_franky_u1 = 233;
	public static final int Gfx_sprites_franky_u2 = 234;
	public static final int Gfx_sprites_franky_u3 = 235;
	public static final int Gfx_sprites_franky_u4 = 236;
	public static final int Gfx_sprites_franky_u5 = 237;
	public static final int Gfx_sprites_franky_d1 = 238;
	public static final int Gfx_sprites_franky_d2 = 239;
	public static final int Gfx_sprites_franky_d3 = 240;
	public static final int Gfx_sprites_franky_d4 = 241;
	public static final int Gfx_sprites_franky_d5 = 242;
	public static final int Gfx_sprites_torch = 243;
	public static final int Gfx_sprites_torch_light1 = 244;
	public static final int Gfx_sprites_torch_light2 = 245;
	public static final int Gfx_sprites_map = 246;
	public static final int Gfx_sprites_book = 247;
	public static final int Gfx_sprites_key = 248;

	public static final int Gfx_sprites_crucifix = 249;
	public static final int Gfx_sprites_lamp = 250;
	public static final int Gfx_sprites_crowbar = 251;
	public static final int Gfx_sprites_potion = 252;
	public static final int Gfx_sprites_potion2 = 253;
	public static final int Gfx_sprites_potion3 = 254;
	public static final int Gfx_sprites_potion4 = 255;
	public static final int Gfx_sprites_potion5 = 256;
	public static final int Gfx_sprites_potion6 = 257;
	public static final int Gfx_sprites_potion7 = 258;
	public static final int Gfx_sprites_pumpkin = 259;
	public static final int Gfx_sprites_stake = 260;
	/**
	 * drawWindow uses gfx_id for the top and bottom tiles and gfx_id + 1 for the middle tiles, so
	 * a parchment window also draws image 262, which no constant here names.
	 */
	public static final int Gfx_win_parchment = 261;
	public static final int Gfx_sprites_glasses = 263;
	public static final int Gfx_sprites_mace = 264;
	public static final int Gfx_sprites_collar = 265;
	public static final int Gfx_sprites_shovel = 266;
	public static final int Gfx_sprites_ring = 267;
	public static final int Gfx_sprites_teapot = 268;
	public static final int Gfx_sprites_disk = 269;
	public static final int Gfx_sprites_gramophone = 270;
	public static final int Gfx_sprites_syringe = 273;
	public static final int Gfx_sprites_pick = 274;
	public static final int Gfx_sprites_ckey = 275;
	public static final int Gfx_sprites_padlock = 276;
	public static final int Gfx_sprites_still = 277;
	public static final int Gfx_sprites_sword = 278;
	public static final int Gfx_sprites_shield = 279;
	public static final int Gfx_sprites_doll = 280;
	public static final int Gfx_sprites_carrycot = 281;
	public static final int Gfx_sprites_note = 282;
	public static final int Gfx_sprites_key_l2 = 283;
	public static final int Gfx_sprites_key_l3 = 284;
	public static final int Gfx_sprites_key_l4 = 285;
	public static final int Gfx_sprites_mdkey = 286;
	public static final int Gfx_sprites_cup = 287;
	public static final int Gfx_sprites_deeds = 288;
	public static final int Gfx_sprites_feather = 289;
	public static final int Gfx_sprites_chalice = 290;
	public static final int Gfx_sprites_coffer = 291;
	public static final int Gfx_sprites_crow = 292;
	public static final int Gfx_sprites_treasure = 293;
	public static final int Gfx_sprites_fruits = 294;
	public static final int Gfx_sprites_map_symbols = 295;

	public static final int Gfx_scoreboard_the_end = 312;
	public static final int Gfx_sprites_machine = 311;
	public static final int Gfx_scoreboard_heart1 = 313;
	public static final int Gfx_scoreboard_heart2 = 314;
	public static final int Gfx_scoreboard_heart3 = 315;
	public static final int Gfx_scoreboard_jonny = 316;
	public static final int Gfx_scoreboard_lucy = 317;

	//GamePlay
	public static final int Gfx_swap_buttom_jonny = 318;
	public static final int Gfx_swap_buttom_lucy = 319;
	public static final int Gfx_options_buttom = 320;
	public static final int Gfx_touch_pad = 321;
	/**
	 * IDs from here on carry the Gfxbuf_ prefix instead of Gfx_, and they continue the same
	 * numbering.
	 */
	public static final int Gfxbuf_backgroundImage = 322;
	public static final int Gfxbuf_actorText1 = 323;
	public static final int Gfxbuf_actorText_jonny = 324;
	public static final int Gfxbuf_actorText_lucy = 325;
	public static final int Gfxbuf_actorText_vampy = 326;
	public static final int Gfxbuf_map = 327;

	//Auxiliary uses
	public static int currentWin_th;

	/**
	 * Wrapped rows of the current confirmation text, written by showConfirmMsg and drawn each
	 * frame by paintConfirmMsg.
	 */
	static PEString[] confirmText;
	/**
	 * Flags that tell paintConfirmMsg whether to draw the accept and back images; showConfirmMsg
	 * sets them.
	 */
	static boolean confirm_acceptButton;
	static boolean confirm_backButton;

	/**
	 * Indexed by the *_FONT constants above, for example gameFonts[NARRATOR_FONT]; no code here
	 * fills it.
	 */
	public static Font[] gameFonts; //Fonts

	static ray currentRay;

	static HashMap<Integer, Integer> bookTextsIDs;
	static HashMap<Integer, Integer> noteTextsIDs;

	public static int currentLevel;
	public static int currentPlayingFrame;

	public static int gameSubState = -1;
	public static int controlMode = 0;

	/**
	 * Touch areas that match the key arrays below, one rectangle per key. showConfirmMsg passes
	 * them to addTouchButtons, so they must be filled before it runs. They are never set in this
	 * class.
	 */
	static Rectangle[] myConfirmScreenVK_rects;
	static Rectangle[] myConfirmScreenVK_accept_rects;
	static Rectangle[] myConfirmScreenVK_back_rects;

	//Virtual keys of the confirmation screen: 8 accept, 9 back
	static int[] myConfirmScreenVK = {Engine.TOUCHBUTTON_PadSOFTLEFT, Engine.TOUCHBUTTON_PadSOFTRIGHT};
	/**
	 * Single-key variants, used when a confirmation screen offers only accept or only back.
	 */
	static int[] myConfirmScreenVK_accept = {Engine.TOUCHBUTTON_PadSOFTLEFT};
	static int[] myConfirmScreenVK_back = {Engine.TOUCHBUTTON_PadSOFTRIGHT};

	public static final int GLU_VERSION = 1;
	public static final int VERSION = 1;
	public static final int NORMAL_VERSION = 0;
	/**
	 * Sound IDs, numbered without gaps from 0 to 53.
	 */
	public static final int Sfx_joyco = 0;
	public static final int Sfx_mainMusic = 1;
	public static final int	Sfx_huntingMusic = 2;
	public static final int	Sfx_vampireMusic = 3;
	public static final int	Sfx_levelStartMusic = 4;
	public static final int	Sfx_endingMusic = 5;
	public static final int	Sfx_introMusic = 6;
	public static final int	Sfx_drakySceneMusic = 7;
	public static final int	Sfx_finalSceneMusic = 8;
	public static final int	Sfx_achievementMusic = 9;
	public static final int	Sfx_shyVampyMusic = 10;
	public static final int	Sfx_crucifixMusic = 11;
	public static final int	Sfx_crucifixRoomMusic = 12;
	public static final int	Sfx_hunting2Music = 13;
	public static final int	Sfx_spellRoomMusic = 14;
	public static final int	Sfx_girlHitSound = 15;
	public static final int	Sfx_girlDeathSound = 16;
	public static final int	Sfx_boyHitSound = 17;
	public static final int	Sfx_boyDeathSound = 18;
	public static final int	Sfx_leverSound = 19;
	public static final int	Sfx_energySound = 20;
	public static final int	Sfx_takeSound = 21;
	public static final int	Sfx_drinkSound = 22;
	public static final int	Sfx_changeSound = 23;
	public static final int	Sfx_openSound = 24;
	public static final int	Sfx_closeSound = 25;
	public static final int	Sfx_cloudExplosionSound = 26;
	public static final int	Sfx_drakyScareSound = 27;
	public static final int	Sfx_drakyAfraidSound = 28;
	public static final int	Sfx_drakyNibbleSound = 29;
	public static final int	Sfx_paperSound = 30;
	public static final int	Sfx_closeMainDoorSound = 31;
	public static final int	Sfx_raySound = 32;
	public static final int	Sfx_machineOn = 33;
	public static final int	Sfx_machineLoop = 34;
	public static final int	Sfx_machineOff = 35;
	public static final int	Sfx_girlScreamSound = 36;
	public static final int	Sfx_boyScreamSound = 37;
	public static final int	Sfx_girlStepsSound = 38;
	public static final int	Sfx_boyStepsSound = 39;
	public static final int	Sfx_fireSound = 40;
	public static final int	Sfx_heartBeat1Sound = 41;
	public static final int	Sfx_heartBeat2Sound = 42;
	public static final int	Sfx_objectBounceSound = 43;
	public static final int	Sfx_tickSound = 44;
	public static final int	Sfx_ghostSound = 45;
	public static final int	Sfx_mouseScreamSound = 46;
	public static final int	Sfx_batScreamSound = 47;
	public static final int	Sfx_drakyLaughSound = 48;
	public static final int	Sfx_zombie2Sound = 49;
	public static final int	Sfx_moanSound = 50;
	public static final int	Sfx_moan2Sound = 51;
	public static final int	Sfx_zombieSound = 52;
	public static final int	Sfx_ray2Sound = 53;

	/**
	 * Geometry of the last window, recorded by the five-argument drawWindow. currentWin_h is the
	 * total height, tile height times tile count.
	 */
	public static int currentWin_gfx;
	public static int currentWin_x;
	public static int currentWin_y;
	public static int currentWin_nt;
	public static int currentWin_h;
	/**
	 * Wrap width that preDrawParchmentMsg passes to getInRows. It must be set elsewhere before a
	 * parchment message is prepared.
	 */
	static int parchmentMsg_w; //Text Width
	/**
	 * Text top and window top and bottom, written by preDrawParchmentMsg2 and read by
	 * drawParchmentMsg; they keep their values until the next prepare call.
	 */
	private static int parchmentMsg_ty;
	private static int parchmentMsg_wy1;
	private static int parchmentMsg_wy2;

	//Message display times, in game cycles
	public static final int msgTime_s = 50; //Short msg time
	public static final int msgTime_m = 80; //Medium msg time
	public static final int msgTime_l = 160; //Large msg time
	public static final int msgTime_xl = 240; //Extra Large msg time
	/**
	 * Shortest of the message times, listed last but smaller than msgTime_s.
	 */
	public static final int msgTime_xs = 20; //Extra Small msg time

	/**
	 * Picks an element at an index drawn from myEngine.getRndInt with the array length. An empty
	 * array has no valid index, so callers must pass at least one element.
	 */
	public static byte getARandomValueFormArray(byte[] posibilities) {
		//Returns one randomly value from a certain array
		return posibilities[myEngine.getRndInt(posibilities.length)];
	}

	/**
	 * int overload with the same behaviour and the same non-empty requirement.
	 */
	public static int getARandomValueFormArray(int[] posibilities) {
		//Returns one randomly value from a certain array
		return posibilities[myEngine.getRndInt(posibilities.length)];
	}

	/**
	 * Linear scan from the last element down, returning at the first match. An empty array returns
	 * false.
	 */
	public static boolean contains(byte[] _bytes, byte _byte) {
		for (int i = _bytes.length - 1; i >= 0; i--) {
			if(_byte == _bytes[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Subtracting 0.5 centres the random value on zero. For a random value between 0 and 1 the
	 * result lies within half the range either side; for example, range 10 and random 0.8 give
	 * 3.0.
	 */
	public static double getDisplacement(double range) {
		//Returns a randomly displacement within the given range
		return (myEngine.getRndDouble() - 0.5) * range;
	}

	/**
	 * Returns the pixel height that drawWindow would use for a requested height wh, capped at the
	 * screen height. For example, with 32-pixel tiles, wh 100 gives 4 tiles = 128 and wh 10 gives
	 * 2 tiles = 64. A tile image of height 0 would divide by zero.
	 */
	public static int getWindowHeight(int wh, int gfx_id) {
	    int wth = gs.getImageHeight(gfx_id);
	    // Ceiling division of wh by the tile height. With Java's truncation, wh 0 still yields 1
	    // tile, which the next check raises to 2.
	    int wnt = ((wh - 1) / wth) + 1;
	    // At least two tiles, because a window always has a top tile and a bottom tile.
	    if (wnt <= 1) {
	        wnt = 2;
	    }
	    int _h = wnt * wth;
	    // Only this function caps the height at the screen height. The drawWindowEx variants draw
	    // the uncapped tile count.
	    if (_h > gs.screenHeight) {
	        _h = gs.screenHeight;
	    }
		return _h;
	}

	/**
	 * Converts a top and bottom y into a height and draws the window centred on the screen
	 * horizontally.
	 */
	public static void drawWindow(int y1, int y2, int gfx_id) {
	    drawWindow2(y1, y2 - y1, gfx_id);
	}

	public static void drawWindowEx(int _x, int y1, int y2, int gfx_id) {
		drawWindowEx2(_x, y1, y2 - y1, gfx_id);
	}

	/**
	 * Centres the window both horizontally (midScreenWidth) and vertically.
	 */
	public static void drawWindow(int wh, int gfx_id) {
		drawWindowEx(gs.midScreenWidth, wh, gfx_id);
	}

	/**
	 * Rounds wh up to whole tiles (at least two), like getWindowHeight but without the screen cap,
	 * then centres the window vertically at column _x.
	 */
	public static void drawWindowEx(int _x, int wh, int gfx_id) {
	    int wth = gs.getImageHeight(gfx_id);
	    int wnt = ((wh - 1) / wth) + 1;
	    if (wnt <= 1) {
	        wnt = 2;
	    }
	    // Vertical centring: for a 320-pixel screen and 4 tiles of 32, the top is (320 - 128) >> 1
	    // = 96.
	    drawWindow(_x, (gs.screenHeight - (wnt * wth)) >> 1, wth, wnt, gfx_id);
	}

	/**
	 * Like drawWindow(y1, y2, gfx_id) but takes a top y and a height. The height is rounded up to
	 * whole tiles, so the window can be taller than wh.
	 */
	public static void drawWindow2(int wy, int wh, int gfx_id) {
		drawWindowEx2(gs.midScreenWidth, wy, wh, gfx_id);
	}

	/**
	 * Same tile count rule as drawWindowEx, but the top is wy instead of a vertically centred
	 * position.
	 */
	public static void drawWindowEx2(int _x, int wy, int wh, int gfx_id) {
	    int wth = gs.getImageHeight(gfx_id);
	    int wnt = ((wh - 1) / wth) + 1;
	    if (wnt <= 1) {
	        wnt = 2;
	    }
	    drawWindow(_x, wy, wth, wnt, gfx_id);
	}

	/**
	 * Draws each row as two halves meeting at _x: the image anchored up-right, and a horizontally
	 * flipped copy anchored up-left, so the window is symmetric about _x and twice the image
	 * width. Rows are one top tile, wnt - 2 middle tiles and one bottom tile.
	 */
	public static void drawWindow(int _x, int wy, int wth, int wnt, int gfx_id) {
	    // Resets the clip first so a clip left by earlier drawing cannot cut off part of the
	    // window.
	    gs.fullClip();
	    // Records every argument before drawing so that redrawWindow can repeat this exact window
	    // later.
	    currentWin_x = _x;
		currentWin_y = wy;
		currentWin_th = wth;
		currentWin_nt = wnt;
	    currentWin_gfx = gfx_id;
	    currentWin_h = wth * wnt;
	    int i;
	    //Begin
	    gs.drawImage(gfx_id, _x, wy, GraphicsSupport.POS_UP_RIGHT);
	    gs.drawImage(gfx_id, _x, wy, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
	    // Each row advances wy by one tile height, so after the loop wy points at the bottom row.
	    wy += wth;
	    //Middle
	    for (i = 0; i < (wnt - 2); i++) {
	    	gs.drawImage(gfx_id + 1, _x, wy, GraphicsSupport.POS_UP_RIGHT);
	    	gs.drawImage(gfx_id + 1, _x, wy, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
	    	wy += wth;
	    }
	    //End
	    gs.drawImage(gfx_id, _x, wy, GraphicsSupport.POS_UP_RIGHT, GraphicsSupport.TRANS_FLIP_VERTICAL);
	    gs.drawImage(gfx_id, _x, wy, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_ROT180);
	}

	/**
	 * Repeats the last window drawn from the stored currentWin_* values. Before any window is
	 * drawn those fields are all zero.
	 */
	public static void redrawWindow() {
		drawWindow(currentWin_x, currentWin_y, currentWin_th, currentWin_nt, currentWin_gfx);
	}

	/**
	 * Wraps text _msgId at spaces to rows no wider than parchmentMsg_w in the narrator font, then
	 * sizes and places the window for rows times font height. Returns the rows for
	 * drawParchmentMsg.
	 */
	public static PEString[] preDrawParchmentMsg(int _msgId, int wy, int marginY, int anchor) {
		//Load font
		Font _f = gameFonts[NARRATOR_FONT];
		gs.setFont(_f);
		PEString[] _msg =  myEngine.getText(_msgId).getInRows(GameObject.parchmentMsg_w, ' ', _f);
		preDrawParchmentMsg2(_f.height * _msg.length, wy, marginY, anchor);
		return _msg;
	}

	/**
	 * Adds marginY above and below the text and rounds the result up to whole parchment tiles. For
	 * example, text 60 and margin 20 ask for 100, which with 32-pixel tiles becomes 128. With
	 * POS_CENTER and wy 240 the window spans 176 to 304, and the text starts at 176 + ((128 - 60)
	 * >> 1) = 210.
	 */
	public static void preDrawParchmentMsg2(int textHeight, int wy, int marginY, int anchor) {
		//Calculate
		int _wh = getWindowHeight(textHeight + marginY + marginY, Gfx_win_parchment);
	    switch (anchor) {
			//Window starts at wy
			case GraphicsSupport.POS_UP_LEFT:
			case GraphicsSupport.POS_UP_RIGHT:
			case GraphicsSupport.POS_UP_CENTER:
				parchmentMsg_wy1 = wy;
				break;

			//Window ends at wy
			case GraphicsSupport.POS_DOWN_LEFT:
			case GraphicsSupport.POS_DOWN_RIGHT:
			case GraphicsSupport.POS_DOWN_CENTER:
				parchmentMsg_wy1 = wy - _wh;
				break;

			//Window centered on wy
			case GraphicsSupport.POS_CENTER:
				parchmentMsg_wy1 = wy - (_wh >> 1);
				break;

			// Any other anchor leaves parchmentMsg_wy1 as it was from the previous call, and the
			// bottom and text y are recomputed from that old top.
			default:
				break;
		}

		// The text top is centred inside the window, so any extra height from rounding up to whole
		// tiles is split evenly above and below the text.
		parchmentMsg_wy2 = parchmentMsg_wy1 + _wh;
		parchmentMsg_ty = parchmentMsg_wy1 + ((_wh - textHeight) >> 1);
	}

	/**
	 * Draws the window prepared by the last preDrawParchmentMsg or preDrawParchmentMsg2 call. With
	 * msg null only the empty parchment is drawn.
	 */
	public static void drawParchmentMsg(PEString[] msg, Font f) {
		//Draw Parchment Window
		drawWindow(parchmentMsg_wy1, parchmentMsg_wy2, GameObject.Gfx_win_parchment);
		//Draw Text
		if (msg != null) {
			gs.setFont(f);
			// The rows are drawn centred on the screen's horizontal middle, which matches where
			// drawWindow(int, int, int) centres the window.
			gs.drawText(msg, GameObject.gs.midScreenWidth, parchmentMsg_ty, GraphicsSupport.POS_UP_CENTER);
			// Leaves the paint effect at PAINT_NORMAL for whatever is drawn next.
			gs.setPaintEffect(GraphicsSupport.PAINT_NORMAL);
		}
	}

	/**
	 * Clears the object references so the objects they point to can be reclaimed. Primitive fields
	 * such as the currentWin_* values and the flags keep their values. Until gs and myEngine are
	 * set again, the drawing helpers here would throw on use.
	 */
	public static void finalizeStaticObjects() {
		myEngine = null;
		gs = null;
		rs = null;
		ss = null;
		myMap = null;
		currentGameState = null;
		currentPlayer  = null;
		jonny = null;
		lucy = null;
		currentVampy = null;
		familyMember = null;

		gameFonts = null; //Fonts

		currentRay = null;

		bookTextsIDs = null;
		noteTextsIDs = null;

		confirmText = null;

		myConfirmScreenVK_rects = null;
		myConfirmScreenVK_accept_rects = null;
		myConfirmScreenVK_back_rects = null;
	}

	/**
	 * Clears the whole screen: 0xFF000000 is ARGB with full alpha. fullClip makes sure the fill is
	 * not limited by an earlier clip.
	 */
	protected static void paintBlackScreen() {
		gs.setColor(0xFF000000); //opaque black
		gs.fullClip();
		gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);
	}

	/**
	 * Shows the confirmation screen with both the accept and the back buttons.
	 */
	public static void showConfirmMsg(int _text) {
		showConfirmMsg(_text, true, true);
	}

	/**
	 * Prepares the confirmation screen once, before it is painted: stores the button flags, then
	 * wraps and places the text in a parchment centred on the screen with a scaled margin of
	 * trValue(35) above and below it.
	 */
	public static void showConfirmMsg(int _text, boolean _accept, boolean _back) {
        // Confirmation bottom-right buttons
        GameObject.confirm_acceptButton = _accept;
        GameObject.confirm_backButton = _back;
        // The window is centred on the middle of the screen, with a scaled margin above
        // and below the text.
        GameObject.confirmText = GameObject.preDrawParchmentMsg(_text,
                GameObject.gs.midScreenHeight, GameObject.gs.trValue(35),
                GraphicsSupport.POS_CENTER);

        //Create Touch Pad Transparent Buttons
        myEngine.initTouchButtons();
        // Both flags register both keys. Otherwise accept alone registers only accept, and every
        // other case, including both flags false, registers only back.
        if (_accept && _back) {
        	myEngine.addTouchButtons(myConfirmScreenVK, myConfirmScreenVK_rects);
        } else {
			if (_accept) {
				myEngine.addTouchButtons(myConfirmScreenVK_accept, myConfirmScreenVK_accept_rects);
			} else {
				myEngine.addTouchButtons(myConfirmScreenVK_back, myConfirmScreenVK_back_rects);
			}
		}
        myEngine.finishTouchButtons();
	}

	/**
	 * Redraws the whole confirmation screen on a black background, so it depends on showConfirmMsg
	 * having set confirmText and the parchment position. The accept image sits in the bottom-left
	 * corner and the back image in the bottom-right, each only if its flag is set.
	 */
	protected static void paintConfirmMsg() {
        paintBlackScreen();
        drawParchmentMsg(confirmText, gameFonts[GameObject.NARRATOR_FONT]);
        if (confirm_acceptButton) {
        	gs.drawImage(Gfx_accept, 0, gs.screenHeight, GraphicsSupport.POS_DOWN_LEFT);
        }
        if (confirm_backButton) {
        	gs.drawImage(Gfx_back, gs.screenWidth, gs.screenHeight, GraphicsSupport.POS_DOWN_RIGHT);
        }
	}

}
