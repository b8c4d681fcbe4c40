/*
 * Builds a single static lookup table that maps each listed drawable resource ID to the array
 * resource ID with the same name, and fills it once when the class is initialized. The table is a
 * HashMap created as an anonymous subclass whose instance-initializer block runs all 360 put calls
 * before the field can be read. Because the class is abstract and the field is protected, the
 * table is reached from subclasses or same-package code through drawablesInfo.get with a drawable
 * ID. No call order is needed beyond class initialization, and nothing in this class removes
 * entries.
 */
package com.dorralor.vampypremium;

import android.annotation.SuppressLint;

import java.util.HashMap;

/**
 * Has no members besides the static table, and being abstract it cannot be instantiated itself.
 * Because the field is static, every subclass reads the same single map, not a copy per instance.
 */
abstract class MyImageReferences {

	/**
	 * Android lint flags HashMap with Integer keys and suggests SparseArray; this annotation
	 * silences that check for this field only. With HashMap, get(int) boxes its argument and
	 * matches keys with Integer.equals, so IDs compare by value. A missing key returns null, which
	 * throws NullPointerException if it is unboxed straight into an int.
	 */
	@SuppressLint("UseSparseArrays")
	protected static final HashMap<Integer, Integer> drawablesInfo = new HashMap<Integer, Integer>() {
		// @formatter:off
		{
			// Each put boxes both ints. The map starts at HashMap's default capacity of 16 with
			// load factor 0.75 and doubles whenever its size passes the threshold. The 13th, 25th,
			// 49th, 97th and 193rd puts each trigger a resize, which ends at 512 buckets with a
			// threshold of 384. That threshold is enough for the 360 entries in this block, so no
			// sixth resize happens.
			put(R.drawable.pumpkin, R.array.pumpkin);
			put(R.drawable.the_end, R.array.the_end);
			put(R.drawable.t3_17, R.array.t3_17);
			put(R.drawable.spr_batdraky, R.array.spr_batdraky);
			put(R.drawable.spr_x, R.array.spr_x);
			put(R.drawable.traces_lu_du, R.array.traces_lu_du);
			put(R.drawable.ojos_collision_l, R.array.ojos_collision_l);
			put(R.drawable.ojos_collision_d, R.array.ojos_collision_d);
			put(R.drawable.mdkey, R.array.mdkey);
			put(R.drawable.padlock, R.array.padlock);
			put(R.drawable.spr_mesah2, R.array.spr_mesah2);
			// The entries are in no sorted order; spr_bat_wings3, for example, comes before
			// spr_bat_wings2. This has no effect on lookups, and HashMap iteration follows neither
			// this insertion order nor the numeric ID order.
			put(R.drawable.spr_bat_wings3, R.array.spr_bat_wings3);
			put(R.drawable.spr_mesah1, R.array.spr_mesah1);
			put(R.drawable.spr_bat_wings2, R.array.spr_bat_wings2);
			put(R.drawable.spr_bat_wings1, R.array.spr_bat_wings1);
			put(R.drawable.lucy_u5, R.array.lucy_u5);
			put(R.drawable.lucy_u4, R.array.lucy_u4);
			put(R.drawable.lucy_u3, R.array.lucy_u3);
			put(R.drawable.lucy_u2, R.array.lucy_u2);
			put(R.drawable.lucy_u1, R.array.lucy_u1);
			// Every pair in this table uses one resource name twice, once under drawable and once
			// under array. If either resource is renamed or deleted, its R field disappears and
			// this line stops compiling, so both sides must change together.
			put(R.drawable.splash, R.array.splash);
			put(R.drawable.cup, R.array.cup);
			put(R.drawable.lamp, R.array.lamp);
			put(R.drawable.pick, R.array.pick);
			put(R.drawable.spr_tick, R.array.spr_tick);
			put(R.drawable.jonny_dr5, R.array.jonny_dr5);
			put(R.drawable.potion7, R.array.potion7);
			put(R.drawable.jonny_dr4, R.array.jonny_dr4);
			put(R.drawable.potion6, R.array.potion6);
			put(R.drawable.jonny_dr3, R.array.jonny_dr3);
			put(R.drawable.potion5, R.array.potion5);
			put(R.drawable.ojos_draky_nip_ur, R.array.ojos_draky_nip_ur);
			put(R.drawable.jonny_dr2, R.array.jonny_dr2);
			put(R.drawable.potion4, R.array.potion4);
			put(R.drawable.jonny_dr1, R.array.jonny_dr1);
			put(R.drawable.potion3, R.array.potion3);
			put(R.drawable.potion2, R.array.potion2);
			// Adding an image takes three things: its drawable, an array resource with the same
			// name, and a put here. A drawable that is not listed in this block has no entry, and
			// get returns null for it.
			put(R.drawable.t4_21, R.array.t4_21);
			put(R.drawable.ojos_collision_dl, R.array.ojos_collision_dl);
			put(R.drawable.t4_20, R.array.t4_20);
			put(R.drawable.fruits, R.array.fruits);
			put(R.drawable.spr_mapsym16, R.array.spr_mapsym16);
			put(R.drawable.spr_mapsym15, R.array.spr_mapsym15);
			put(R.drawable.spr_mapsym14, R.array.spr_mapsym14);
			put(R.drawable.spr_mapsym13, R.array.spr_mapsym13);
			put(R.drawable.spr_mapsym12, R.array.spr_mapsym12);
			put(R.drawable.spr_mapsym11, R.array.spr_mapsym11);
			put(R.drawable.spr_garlic, R.array.spr_garlic);
			put(R.drawable.spr_mapsym10, R.array.spr_mapsym10);
			put(R.drawable.sword, R.array.sword);
			put(R.drawable.swap_button_lucy, R.array.swap_button_lucy);
			put(R.drawable.jonny_collision_ur, R.array.jonny_collision_ur);
			put(R.drawable.t4_19, R.array.t4_19);
			put(R.drawable.jonny_dead4, R.array.jonny_dead4);
			put(R.drawable.luz_c2, R.array.luz_c2);
			put(R.drawable.jonny_dead3, R.array.jonny_dead3);
			put(R.drawable.luz_c1, R.array.luz_c1);
			put(R.drawable.jonny_dead2, R.array.jonny_dead2);
			put(R.drawable.ojos_lucy_l, R.array.ojos_lucy_l);
			// Keys are matched by hash and then Integer.equals, so putting the same drawable ID
			// twice does not add a second entry. The later put silently replaces the earlier
			// value, so a name listed twice keeps only the array from its last occurrence.
			put(R.drawable.spr_mapsym09, R.array.spr_mapsym09);
			put(R.drawable.spr_mapsym08, R.array.spr_mapsym08);
			put(R.drawable.lucy_dr5, R.array.lucy_dr5);
			put(R.drawable.l2key, R.array.l2key);
			put(R.drawable.spr_mapsym07, R.array.spr_mapsym07);
			put(R.drawable.palanca_off, R.array.palanca_off);
			put(R.drawable.lucy_dr4, R.array.lucy_dr4);
			put(R.drawable.spr_mapsym06, R.array.spr_mapsym06);
			put(R.drawable.lucy_dr3, R.array.lucy_dr3);
			put(R.drawable.spr_mapsym05, R.array.spr_mapsym05);
			put(R.drawable.lucy_dr2, R.array.lucy_dr2);
			put(R.drawable.spr_mapsym04, R.array.spr_mapsym04);
			put(R.drawable.lucy_dr1, R.array.lucy_dr1);
			put(R.drawable.spr_mouse_u2, R.array.spr_mouse_u2);
			put(R.drawable.spr_mapsym03, R.array.spr_mapsym03);
			put(R.drawable.spr_mouse_u1, R.array.spr_mouse_u1);
			put(R.drawable.spr_mapsym02, R.array.spr_mapsym02);
			put(R.drawable.ojos_lucy_d, R.array.ojos_lucy_d);
			put(R.drawable.spr_mapsym01, R.array.spr_mapsym01);
			put(R.drawable.lucy_r5, R.array.lucy_r5);
			put(R.drawable.jonny_scare, R.array.jonny_scare);
			put(R.drawable.lucy_r4, R.array.lucy_r4);
			put(R.drawable.love4, R.array.love4);
			put(R.drawable.lucy_r3, R.array.lucy_r3);
			put(R.drawable.love3, R.array.love3);
			// The field is final, but that fixes only the reference; the map itself stays mutable.
			// A subclass or same-package class that calls put or remove would change the table for
			// every other reader as well.
			put(R.drawable.accept, R.array.accept);
			put(R.drawable.lucy_r2, R.array.lucy_r2);
			put(R.drawable.love2, R.array.love2);
			put(R.drawable.lucy_r1, R.array.lucy_r1);
			put(R.drawable.love1, R.array.love1);
			put(R.drawable.candle, R.array.candle);
			put(R.drawable.spr_zombi_u5, R.array.spr_zombi_u5);
			put(R.drawable.spr_zombi_u4, R.array.spr_zombi_u4);
			put(R.drawable.spr_zombi_u3, R.array.spr_zombi_u3);
			put(R.drawable.spr_zombi_u2, R.array.spr_zombi_u2);
			put(R.drawable.spr_zombi_u1, R.array.spr_zombi_u1);
			put(R.drawable.lucy_collision_u, R.array.lucy_collision_u);
			put(R.drawable.ojos_vlucy, R.array.ojos_vlucy);
			put(R.drawable.lucy_collision_r, R.array.lucy_collision_r);
			put(R.drawable.crown, R.array.crown);
			// HashMap is not synchronized. Threads that read the table after class initialization
			// see every put from this block, because class initialization completes before any
			// thread can use the field. A later write from one thread while another thread reads
			// has no such guarantee.
			put(R.drawable.lucy_vampy, R.array.lucy_vampy);
			put(R.drawable.lucy_collision_d, R.array.lucy_collision_d);
			put(R.drawable.ojos_jonny_dl, R.array.ojos_jonny_dl);
			put(R.drawable.parchment2, R.array.parchment2);
			put(R.drawable.parchment1, R.array.parchment1);
			put(R.drawable.draky_nip_u2, R.array.draky_nip_u2);
			put(R.drawable.draky_nip_u1, R.array.draky_nip_u1);
			put(R.drawable.spr_cabinet_cd, R.array.spr_cabinet_cd);
			put(R.drawable.traces_jon_dul, R.array.traces_jon_dul);
			put(R.drawable.teapot, R.array.teapot);
			put(R.drawable.doll, R.array.doll);
			put(R.drawable.spr_cabinet_bg, R.array.spr_cabinet_bg);
			put(R.drawable.draky_nip_ur2, R.array.draky_nip_ur2);
			put(R.drawable.draky_nip_ur1, R.array.draky_nip_ur1);
			put(R.drawable.palanca_on, R.array.palanca_on);
			put(R.drawable.l3key, R.array.l3key);
			put(R.drawable.menubg2, R.array.menubg2);
			put(R.drawable.menubg1, R.array.menubg1);
			put(R.drawable.shovel, R.array.shovel);
			put(R.drawable.map, R.array.map);
			put(R.drawable.spr_zombi_r5, R.array.spr_zombi_r5);
			put(R.drawable.spr_zombi_r4, R.array.spr_zombi_r4);
			put(R.drawable.spr_zombi_r3, R.array.spr_zombi_r3);
			put(R.drawable.spr_zombi_r2, R.array.spr_zombi_r2);
			put(R.drawable.spr_zombi_r1, R.array.spr_zombi_r1);
			put(R.drawable.draky_scare, R.array.draky_scare);
			put(R.drawable.spr_puerta_b2, R.array.spr_puerta_b2);
			put(R.drawable.spr_puerta_b1, R.array.spr_puerta_b1);
			// The anonymous HashMap subclass is created in a static field initializer, so it holds
			// no reference to any MyImageReferences instance. It adds just one extra anonymous
			// class to the program.
			put(R.drawable.sb_jonny, R.array.sb_jonny);
			put(R.drawable.spr_x3, R.array.spr_x3);
			put(R.drawable.spr_x2, R.array.spr_x2);
			put(R.drawable.draky_nip_r2, R.array.draky_nip_r2);
			put(R.drawable.draky_nip_r1, R.array.draky_nip_r1);
			put(R.drawable.deeds, R.array.deeds);
			put(R.drawable.right, R.array.right);
			put(R.drawable.spr_ataud_c, R.array.spr_ataud_c);
			put(R.drawable.shield, R.array.shield);
			put(R.drawable.spr_ataud_a, R.array.spr_ataud_a);
			put(R.drawable.splash_logo, R.array.splash_logo);
			put(R.drawable.spr_puerta_s1_l2, R.array.spr_puerta_s1_l2);
			put(R.drawable.still, R.array.still);
			put(R.drawable.ckey, R.array.ckey);
			put(R.drawable.jonny_d5, R.array.jonny_d5);
			put(R.drawable.jonny_d4, R.array.jonny_d4);
			put(R.drawable.jonny_d3, R.array.jonny_d3);
			put(R.drawable.ojos_collision_ul, R.array.ojos_collision_ul);
			put(R.drawable.jonny_d2, R.array.jonny_d2);
			put(R.drawable.jonny_d1, R.array.jonny_d1);
			put(R.drawable.spr_ghost, R.array.spr_ghost);
			// The position of an entry in this list does not affect lookup cost. Each get hashes
			// the boxed key and goes to one bucket, so regrouping or reordering these lines
			// changes nothing at run time.
			put(R.drawable.sspr_ataud, R.array.sspr_ataud);
			put(R.drawable.glasses, R.array.glasses);
			put(R.drawable.spr_cloud5, R.array.spr_cloud5);
			put(R.drawable.spr_cloud4, R.array.spr_cloud4);
			put(R.drawable.ojos_draky_nip_r, R.array.ojos_draky_nip_r);
			put(R.drawable.spr_cloud3, R.array.spr_cloud3);
			put(R.drawable.spr_cloud2, R.array.spr_cloud2);
			put(R.drawable.spr_cloud1, R.array.spr_cloud1);
			put(R.drawable.ojos_lucy_dl, R.array.ojos_lucy_dl);
			put(R.drawable.spr_mouse_ul2, R.array.spr_mouse_ul2);
			put(R.drawable.spr_mouse_ul1, R.array.spr_mouse_ul1);
			put(R.drawable.ojos_draky_nip_d, R.array.ojos_draky_nip_d);
			put(R.drawable.spr_stain, R.array.spr_stain);
			put(R.drawable.sspr_mesah, R.array.sspr_mesah);
			put(R.drawable.machine, R.array.machine);
			put(R.drawable.l4key, R.array.l4key);
			put(R.drawable.feather, R.array.feather);
			put(R.drawable.spr_tick_legs3, R.array.spr_tick_legs3);
			put(R.drawable.spr_tick_legs2, R.array.spr_tick_legs2);
			put(R.drawable.spr_tick_legs1, R.array.spr_tick_legs1);
			put(R.drawable.stake, R.array.stake);
			put(R.drawable.lucy_collision_dr, R.array.lucy_collision_dr);
			put(R.drawable.gramophone3, R.array.gramophone3);
			put(R.drawable.boton_right, R.array.boton_right);
			put(R.drawable.gramophone2, R.array.gramophone2);
			put(R.drawable.gramophone1, R.array.gramophone1);
			put(R.drawable.jonny_collision_u, R.array.jonny_collision_u);
			put(R.drawable.jonny_collision_r, R.array.jonny_collision_r);
			put(R.drawable.ojos_draky_dr, R.array.ojos_draky_dr);
			put(R.drawable.jonny_collision_d, R.array.jonny_collision_d);
			put(R.drawable.spr_mdoor_up, R.array.spr_mdoor_up);
			put(R.drawable.spr_fuegoa4, R.array.spr_fuegoa4);
			put(R.drawable.disk, R.array.disk);
			put(R.drawable.spr_fuegoa3, R.array.spr_fuegoa3);
			put(R.drawable.spr_fuegoa2, R.array.spr_fuegoa2);
			put(R.drawable.spr_fuegoa1, R.array.spr_fuegoa1);
			put(R.drawable.chalice, R.array.chalice);
			put(R.drawable.traces_lu_dul, R.array.traces_lu_dul);
			put(R.drawable.treasure, R.array.treasure);
			put(R.drawable.logo1, R.array.logo1);
			put(R.drawable.ojos_vjonny, R.array.ojos_vjonny);
			put(R.drawable.spr_puerta_s2_l2, R.array.spr_puerta_s2_l2);
			put(R.drawable.ojos_jonny_ul, R.array.ojos_jonny_ul);
			put(R.drawable.note, R.array.note);
			put(R.drawable.ojos_draky_shy_dr, R.array.ojos_draky_shy_dr);
			put(R.drawable.dkey, R.array.dkey);
			put(R.drawable.traces_jon_du, R.array.traces_jon_du);
			put(R.drawable.sb_heart2, R.array.sb_heart2);
			put(R.drawable.sb_heart1, R.array.sb_heart1);
			put(R.drawable.spr_puerta_b1_l2, R.array.spr_puerta_b1_l2);
			put(R.drawable.necklace, R.array.necklace);
			put(R.drawable.pad, R.array.pad);
			// Entries that share a prefix, such as the t1_ run here, are plain independent keys;
			// the map has no notion of a sequence. Code that wants consecutive ones must request
			// each drawable ID on its own.
			put(R.drawable.t1_31, R.array.t1_31);
			put(R.drawable.t1_30, R.array.t1_30);
			put(R.drawable.draky_nip_dr2, R.array.draky_nip_dr2);
			put(R.drawable.draky_nip_dr1, R.array.draky_nip_dr1);
			put(R.drawable.draky_dr, R.array.draky_dr);
			put(R.drawable.spr_bat, R.array.spr_bat);
			put(R.drawable.sspr_calavera, R.array.sspr_calavera);
			put(R.drawable.t1_29, R.array.t1_29);
			put(R.drawable.t1_28, R.array.t1_28);
			put(R.drawable.t1_27, R.array.t1_27);
			put(R.drawable.t1_26, R.array.t1_26);
			put(R.drawable.t1_25, R.array.t1_25);
			put(R.drawable.t1_24, R.array.t1_24);
			put(R.drawable.t1_23, R.array.t1_23);
			put(R.drawable.t1_22, R.array.t1_22);
			put(R.drawable.t1_21, R.array.t1_21);
			put(R.drawable.t1_20, R.array.t1_20);
			put(R.drawable.torch, R.array.torch);
			put(R.drawable.mace, R.array.mace);
			put(R.drawable.draky_u, R.array.draky_u);
			put(R.drawable.draky_r, R.array.draky_r);
			put(R.drawable.draky_shy_dr, R.array.draky_shy_dr);
			// No put in this block stores a null value. A null returned from get therefore always
			// means the drawable has no entry, and containsKey is not needed to tell a missing key
			// from a stored null.
			put(R.drawable.jonny_vampy, R.array.jonny_vampy);
			put(R.drawable.ojos_draky_shy_r, R.array.ojos_draky_shy_r);
			put(R.drawable.t1_19, R.array.t1_19);
			put(R.drawable.t1_18, R.array.t1_18);
			put(R.drawable.t1_17, R.array.t1_17);
			put(R.drawable.draky_d, R.array.draky_d);
			put(R.drawable.t1_16, R.array.t1_16);
			put(R.drawable.t1_15, R.array.t1_15);
			put(R.drawable.spr_puerta_s2, R.array.spr_puerta_s2);
			put(R.drawable.t1_14, R.array.t1_14);
			put(R.drawable.spr_puerta_s1, R.array.spr_puerta_s1);
			put(R.drawable.t1_13, R.array.t1_13);
			put(R.drawable.syringe, R.array.syringe);
			put(R.drawable.t1_12, R.array.t1_12);
			put(R.drawable.t1_11, R.array.t1_11);
			put(R.drawable.t1_10, R.array.t1_10);
			put(R.drawable.draky2_scare, R.array.draky2_scare);
			put(R.drawable.ojos_draky_shy_d, R.array.ojos_draky_shy_d);
			put(R.drawable.swap_button_jonny, R.array.swap_button_jonny);
			put(R.drawable.t1_09, R.array.t1_09);
			put(R.drawable.t1_08, R.array.t1_08);
			put(R.drawable.t1_07, R.array.t1_07);
			put(R.drawable.t1_06, R.array.t1_06);
			put(R.drawable.t1_05, R.array.t1_05);
			put(R.drawable.t1_04, R.array.t1_04);
			put(R.drawable.t1_03, R.array.t1_03);
			put(R.drawable.t1_02, R.array.t1_02);
			put(R.drawable.t1_01, R.array.t1_01);
			put(R.drawable.lucy_dead4, R.array.lucy_dead4);
			put(R.drawable.lucy_dead3, R.array.lucy_dead3);
			put(R.drawable.lucy_dead2, R.array.lucy_dead2);
			put(R.drawable.lucy_d5, R.array.lucy_d5);
			put(R.drawable.spr_showcase, R.array.spr_showcase);
			put(R.drawable.crowbar, R.array.crowbar);
			put(R.drawable.lucy_d4, R.array.lucy_d4);
			put(R.drawable.lucy_d3, R.array.lucy_d3);
			put(R.drawable.sspr_mesita, R.array.sspr_mesita);
			put(R.drawable.jonny_u5, R.array.jonny_u5);
			put(R.drawable.lucy_d2, R.array.lucy_d2);
			put(R.drawable.jonny_u4, R.array.jonny_u4);
			put(R.drawable.crucifix, R.array.crucifix);
			put(R.drawable.lucy_d1, R.array.lucy_d1);
			put(R.drawable.jonny_u3, R.array.jonny_u3);
			put(R.drawable.jonny_u2, R.array.jonny_u2);
			put(R.drawable.jonny_u1, R.array.jonny_u1);
			put(R.drawable.spr_puerta_b2_l2, R.array.spr_puerta_b2_l2);
			put(R.drawable.lucy_scare, R.array.lucy_scare);
			put(R.drawable.ojos_draky_r, R.array.ojos_draky_r);
			put(R.drawable.ojos_draky_d, R.array.ojos_draky_d);
			put(R.drawable.ojos_lucy_ul, R.array.ojos_lucy_ul);
			put(R.drawable.spr_calavera, R.array.spr_calavera);
			put(R.drawable.spr_cabinet_od, R.array.spr_cabinet_od);
			put(R.drawable.ojos_draky_nip_dr, R.array.ojos_draky_nip_dr);
			// Integer.hashCode returns the int itself, and HashMap folds its high bits into the
			// low bits before choosing a bucket. Resource IDs that differ only in their high bits
			// still spread across the 512 buckets, not piling into one.
			put(R.drawable.t2_29, R.array.t2_29);
			put(R.drawable.t2_28, R.array.t2_28);
			put(R.drawable.t2_27, R.array.t2_27);
			put(R.drawable.t2_26, R.array.t2_26);
			put(R.drawable.spr_cabinet_top, R.array.spr_cabinet_top);
			put(R.drawable.t2_25, R.array.t2_25);
			put(R.drawable.t2_24, R.array.t2_24);
			put(R.drawable.jonny_ur5, R.array.jonny_ur5);
			put(R.drawable.t2_23, R.array.t2_23);
			put(R.drawable.jonny_ur4, R.array.jonny_ur4);
			put(R.drawable.t2_22, R.array.t2_22);
			put(R.drawable.jonny_ur3, R.array.jonny_ur3);
			put(R.drawable.t2_21, R.array.t2_21);
			put(R.drawable.sb_lucy, R.array.sb_lucy);
			put(R.drawable.jonny_ur2, R.array.jonny_ur2);
			put(R.drawable.torch_light2, R.array.torch_light2);
			put(R.drawable.t2_20, R.array.t2_20);
			put(R.drawable.spr_rack, R.array.spr_rack);
			put(R.drawable.jonny_ur1, R.array.jonny_ur1);
			put(R.drawable.torch_light1, R.array.torch_light1);
			put(R.drawable.lucy_collision_ur, R.array.lucy_collision_ur);
			put(R.drawable.spr_calavera_e, R.array.spr_calavera_e);
			put(R.drawable.t2_19, R.array.t2_19);
			put(R.drawable.t2_18, R.array.t2_18);
			put(R.drawable.draky_shy_u, R.array.draky_shy_u);
			put(R.drawable.t2_17, R.array.t2_17);
			put(R.drawable.jonny_collision_dr, R.array.jonny_collision_dr);
			put(R.drawable.draky_asleep, R.array.draky_asleep);
			put(R.drawable.t2_16, R.array.t2_16);
			put(R.drawable.t2_15, R.array.t2_15);
			put(R.drawable.ojos_draky_ur, R.array.ojos_draky_ur);
			put(R.drawable.draky_shy_r, R.array.draky_shy_r);
			put(R.drawable.t2_14, R.array.t2_14);
			put(R.drawable.t2_13, R.array.t2_13);
			put(R.drawable.t2_12, R.array.t2_12);
			put(R.drawable.t2_11, R.array.t2_11);
			put(R.drawable.t2_10, R.array.t2_10);
			put(R.drawable.draky_shy_d, R.array.draky_shy_d);
			put(R.drawable.lucy_ur5, R.array.lucy_ur5);
			put(R.drawable.book, R.array.book);
			put(R.drawable.jonny_r5, R.array.jonny_r5);
			put(R.drawable.lucy_ur4, R.array.lucy_ur4);
			put(R.drawable.jonny_r4, R.array.jonny_r4);
			put(R.drawable.lucy_ur3, R.array.lucy_ur3);
			put(R.drawable.jonny_r3, R.array.jonny_r3);
			put(R.drawable.lucy_ur2, R.array.lucy_ur2);
			put(R.drawable.jonny_r2, R.array.jonny_r2);
			put(R.drawable.lucy_ur1, R.array.lucy_ur1);
			put(R.drawable.jonny_r1, R.array.jonny_r1);
			// The values are the IDs of the array resources, not the arrays' contents. A caller
			// must still load the array from the app's resources using the returned ID to read
			// what it holds.
			put(R.drawable.t2_09, R.array.t2_09);
			put(R.drawable.t2_08, R.array.t2_08);
			put(R.drawable.t2_07, R.array.t2_07);
			put(R.drawable.t2_06, R.array.t2_06);
			put(R.drawable.t2_05, R.array.t2_05);
			put(R.drawable.t2_04, R.array.t2_04);
			put(R.drawable.t2_03, R.array.t2_03);
			put(R.drawable.t2_02, R.array.t2_02);
			put(R.drawable.t2_01, R.array.t2_01);
			put(R.drawable.back, R.array.back);
			put(R.drawable.ojos_draky_shy_ur, R.array.ojos_draky_shy_ur);
			put(R.drawable.boton, R.array.boton);
			put(R.drawable.spr_zombi_d5, R.array.spr_zombi_d5);
			put(R.drawable.spr_zombi_d4, R.array.spr_zombi_d4);
			// The table is filled when MyImageReferences is initialized, which happens the first
			// time a subclass or other code touches the class. Any exception thrown here, such as
			// running out of memory, would fail that initialization and make the class unusable
			// for the rest of the process.
			put(R.drawable.draky_dead, R.array.draky_dead);
			put(R.drawable.spr_zombi_d3, R.array.spr_zombi_d3);
			put(R.drawable.spr_zombi_d2, R.array.spr_zombi_d2);
			put(R.drawable.spr_zombi_d1, R.array.spr_zombi_d1);
			put(R.drawable.draky_ur, R.array.draky_ur);
			put(R.drawable.ojos_jonny_l, R.array.ojos_jonny_l);
			put(R.drawable.ouija, R.array.ouija);
			put(R.drawable.statuette, R.array.statuette);
			put(R.drawable.ojos_jonny_d, R.array.ojos_jonny_d);
			put(R.drawable.draky_nip_d2, R.array.draky_nip_d2);
			put(R.drawable.t3_26, R.array.t3_26);
			put(R.drawable.draky_nip_d1, R.array.draky_nip_d1);
			put(R.drawable.t3_25, R.array.t3_25);
			put(R.drawable.potion, R.array.potion);
			put(R.drawable.spr_mesita3, R.array.spr_mesita3);
			put(R.drawable.spr_mesita2, R.array.spr_mesita2);
			put(R.drawable.spr_mesita1, R.array.spr_mesita1);
			put(R.drawable.spr_plate, R.array.spr_plate);
			put(R.drawable.draky_shy_ur, R.array.draky_shy_ur);
			put(R.drawable.ring, R.array.ring);
			put(R.drawable.carrycot, R.array.carrycot);
			// This is the last entry before the initializer block closes. From here on the map
			// holds one entry per distinct drawable ID among the puts above, and its contents
			// change only if other code writes to it.
			put(R.drawable.lg_options_button, R.array.lg_options_button);
		}
		// @formatter:on
	};

}
