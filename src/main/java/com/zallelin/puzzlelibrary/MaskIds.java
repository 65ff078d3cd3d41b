/*
 * Gives fixed int ids to 113 constants: bell plus 112 mask entries, all consecutive from bell
 * upward with no gaps or repeats. The masks come in four blocks keyed by the number after mask_,
 * declared as 128, 32, 48 then 64. Each block holds 28 ids in the same order, so any mask id can
 * be computed from its name, as traced below.
 */
package com.zallelin.puzzlelibrary;

public final class MaskIds {
	/**
	 * bell sits one below the first mask id, so the mask arithmetic below starts at bell + 1, not
	 * at bell.
	 */
	public static final int bell = 2131034112;
	/**
	 * Each block runs corner, edge, full; the 4 corner ids take their two trailing digits, read as
	 * a binary number, as an offset 0 to 3. A mask id equals 2131034113 + 28 × block index +
	 * offset, with block index 0 for 128, 1 for 32, 2 for 48 and 3 for 64.
	 */
	public static final int mask_128_corner_0_0 = 2131034113;
	public static final int mask_128_corner_0_1 = 2131034114;
	public static final int mask_128_corner_1_0 = 2131034115;
	public static final int mask_128_corner_1_1 = 2131034116;
	/**
	 * Edge ids take offset 4 plus their three digits read as binary, covering 4 to 11. Example:
	 * mask_48_edge_1_0_1 gives 2131034113 + 28 × 2 + 4 + 5 = 2131034178, the value declared for
	 * it.
	 */
	public static final int mask_128_edge_0_0_0 = 2131034117;
	public static final int mask_128_edge_0_0_1 = 2131034118;
	public static final int mask_128_edge_0_1_0 = 2131034119;
	public static final int mask_128_edge_0_1_1 = 2131034120;
	public static final int mask_128_edge_1_0_0 = 2131034121;
	public static final int mask_128_edge_1_0_1 = 2131034122;
	public static final int mask_128_edge_1_1_0 = 2131034123;
	public static final int mask_128_edge_1_1_1 = 2131034124;
	/**
	 * Full ids take offset 12 plus their four digits read as binary, covering 12 to 27, so this
	 * block's last full id is 2131034113 + 27 = 2131034140.
	 */
	public static final int mask_128_full_0_0_0_0 = 2131034125;
	public static final int mask_128_full_0_0_0_1 = 2131034126;
	public static final int mask_128_full_0_0_1_0 = 2131034127;
	public static final int mask_128_full_0_0_1_1 = 2131034128;
	public static final int mask_128_full_0_1_0_0 = 2131034129;
	public static final int mask_128_full_0_1_0_1 = 2131034130;
	public static final int mask_128_full_0_1_1_0 = 2131034131;
	public static final int mask_128_full_0_1_1_1 = 2131034132;
	public static final int mask_128_full_1_0_0_0 = 2131034133;
	public static final int mask_128_full_1_0_0_1 = 2131034134;
	public static final int mask_128_full_1_0_1_0 = 2131034135;
	public static final int mask_128_full_1_0_1_1 = 2131034136;
	public static final int mask_128_full_1_1_0_0 = 2131034137;
	public static final int mask_128_full_1_1_0_1 = 2131034138;
	public static final int mask_128_full_1_1_1_0 = 2131034139;
	public static final int mask_128_full_1_1_1_1 = 2131034140;
	/**
	 * The 32 block starts 28 above the 128 block, at 2131034141; blocks go 128, 32, 48, 64, not in
	 * numeric order, so index them by this order.
	 */
	public static final int mask_32_corner_0_0 = 2131034141;
	public static final int mask_32_corner_0_1 = 2131034142;
	public static final int mask_32_corner_1_0 = 2131034143;
	public static final int mask_32_corner_1_1 = 2131034144;
	public static final int mask_32_edge_0_0_0 = 2131034145;
	public static final int mask_32_edge_0_0_1 = 2131034146;
	public static final int mask_32_edge_0_1_0 = 2131034147;
	public static final int mask_32_edge_0_1_1 = 2131034148;
	public static final int mask_32_edge_1_0_0 = 2131034149;
	public static final int mask_32_edge_1_0_1 = 2131034150;
	public static final int mask_32_edge_1_1_0 = 2131034151;
	public static final int mask_32_edge_1_1_1 = 2131034152;
	/**
	 * Worked check: 2131034141 + 12 + 0 = 2131034153 as declared; full patterns are listed in
	 * binary counting order, so adjacent lines differ by one.
	 */
	public static final int mask_32_full_0_0_0_0 = 2131034153;
	public static final int mask_32_full_0_0_0_1 = 2131034154;
	public static final int mask_32_full_0_0_1_0 = 2131034155;
	public static final int mask_32_full_0_0_1_1 = 2131034156;
	public static final int mask_32_full_0_1_0_0 = 2131034157;
	public static final int mask_32_full_0_1_0_1 = 2131034158;
	public static final int mask_32_full_0_1_1_0 = 2131034159;
	public static final int mask_32_full_0_1_1_1 = 2131034160;
	public static final int mask_32_full_1_0_0_0 = 2131034161;
	public static final int mask_32_full_1_0_0_1 = 2131034162;
	public static final int mask_32_full_1_0_1_0 = 2131034163;
	public static final int mask_32_full_1_0_1_1 = 2131034164;
	public static final int mask_32_full_1_1_0_0 = 2131034165;
	public static final int mask_32_full_1_1_0_1 = 2131034166;
	public static final int mask_32_full_1_1_1_0 = 2131034167;
	public static final int mask_32_full_1_1_1_1 = 2131034168;
	/**
	 * Block index 2 starts at 2131034113 + 28 × 2 = 2131034169 and repeats the same corner, edge
	 * and full layout.
	 */
	public static final int mask_48_corner_0_0 = 2131034169;
	public static final int mask_48_corner_0_1 = 2131034170;
	public static final int mask_48_corner_1_0 = 2131034171;
	public static final int mask_48_corner_1_1 = 2131034172;
	public static final int mask_48_edge_0_0_0 = 2131034173;
	public static final int mask_48_edge_0_0_1 = 2131034174;
	public static final int mask_48_edge_0_1_0 = 2131034175;
	public static final int mask_48_edge_0_1_1 = 2131034176;
	public static final int mask_48_edge_1_0_0 = 2131034177;
	public static final int mask_48_edge_1_0_1 = 2131034178;
	public static final int mask_48_edge_1_1_0 = 2131034179;
	public static final int mask_48_edge_1_1_1 = 2131034180;
	public static final int mask_48_full_0_0_0_0 = 2131034181;
	public static final int mask_48_full_0_0_0_1 = 2131034182;
	public static final int mask_48_full_0_0_1_0 = 2131034183;
	public static final int mask_48_full_0_0_1_1 = 2131034184;
	public static final int mask_48_full_0_1_0_0 = 2131034185;
	public static final int mask_48_full_0_1_0_1 = 2131034186;
	public static final int mask_48_full_0_1_1_0 = 2131034187;
	public static final int mask_48_full_0_1_1_1 = 2131034188;
	public static final int mask_48_full_1_0_0_0 = 2131034189;
	public static final int mask_48_full_1_0_0_1 = 2131034190;
	public static final int mask_48_full_1_0_1_0 = 2131034191;
	public static final int mask_48_full_1_0_1_1 = 2131034192;
	public static final int mask_48_full_1_1_0_0 = 2131034193;
	public static final int mask_48_full_1_1_0_1 = 2131034194;
	public static final int mask_48_full_1_1_1_0 = 2131034195;
	public static final int mask_48_full_1_1_1_1 = 2131034196;
	/**
	 * Block index 3 starts at 2131034113 + 84 = 2131034197; its last full id, 2131034224, is the
	 * highest value in the class.
	 */
	public static final int mask_64_corner_0_0 = 2131034197;
	public static final int mask_64_corner_0_1 = 2131034198;
	public static final int mask_64_corner_1_0 = 2131034199;
	public static final int mask_64_corner_1_1 = 2131034200;
	public static final int mask_64_edge_0_0_0 = 2131034201;
	public static final int mask_64_edge_0_0_1 = 2131034202;
	public static final int mask_64_edge_0_1_0 = 2131034203;
	public static final int mask_64_edge_0_1_1 = 2131034204;
	public static final int mask_64_edge_1_0_0 = 2131034205;
	public static final int mask_64_edge_1_0_1 = 2131034206;
	public static final int mask_64_edge_1_1_0 = 2131034207;
	public static final int mask_64_edge_1_1_1 = 2131034208;
	public static final int mask_64_full_0_0_0_0 = 2131034209;
	public static final int mask_64_full_0_0_0_1 = 2131034210;
	public static final int mask_64_full_0_0_1_0 = 2131034211;
	public static final int mask_64_full_0_0_1_1 = 2131034212;
	public static final int mask_64_full_0_1_0_0 = 2131034213;
	public static final int mask_64_full_0_1_0_1 = 2131034214;
	public static final int mask_64_full_0_1_1_0 = 2131034215;
	public static final int mask_64_full_0_1_1_1 = 2131034216;
	public static final int mask_64_full_1_0_0_0 = 2131034217;
	public static final int mask_64_full_1_0_0_1 = 2131034218;
	public static final int mask_64_full_1_0_1_0 = 2131034219;
	/**
	 * Worked check: 2131034197 + 12 + binary 1011 (11) = 2131034220, matching this line.
	 */
	public static final int mask_64_full_1_0_1_1 = 2131034220;
	public static final int mask_64_full_1_1_0_0 = 2131034221;
	public static final int mask_64_full_1_1_0_1 = 2131034222;
	public static final int mask_64_full_1_1_1_0 = 2131034223;
	public static final int mask_64_full_1_1_1_1 = 2131034224;

	/**
	 * An explicit public no-argument constructor; an instance carries no fields of its own, so the
	 * constants are read through the class name.
	 */
	public MaskIds() {
	}
}
