/*
 * Pairs fixed int arrays with int constants that each name one zero-based position inside a single
 * array. A caller holding values in the same order as an array can then pick an entry by name
 * instead of a bare number. The number after STYLEABLE names the array, and every index constant's
 * value equals the number after INDEX. For example, STYLEABLE_6_INDEX_33 is 33 and points into
 * STYLEABLE_6. Constants for different arrays are interleaved rather than grouped, so search by
 * name prefix to find every position declared for one array.
 */
package app.res.ids;

// Attribute id arrays, and the position of an attribute within one of them (STYLEABLE_n_INDEX_i).
public final class Styleables {
    /**
     * Like every constant here, this is a compile-time int, so javac copies the literal 1 into
     * each class that uses it. Changing the value without recompiling those classes leaves them
     * reading the old position.
     */
    public static final int STYLEABLE_4_INDEX_1 = 1;
    /**
     * Positions start at zero, so 33 is the thirty-fourth entry of STYLEABLE_6. That array holds
     * 42 values and accepts indexes 0 through 41, so STYLEABLE_6[33] reads 2130969040.
     */
    public static final int STYLEABLE_6_INDEX_33 = 33;
    /**
     * STYLEABLE_14 has two entries, so 1 is its last valid position and reads 2130969188. An index
     * of 2 would make the array access throw ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_14_INDEX_1 = 1;
    /**
     * STYLEABLE_21 has ten entries, and position 7 reads 2130969100. The constants for this array
     * cover every position from 0 to 9.
     */
    public static final int STYLEABLE_21_INDEX_7 = 7;
    public static final int STYLEABLE_32_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_29 = 29;
    public static final int STYLEABLE_4_INDEX_2 = 2;
    public static final int STYLEABLE_6_INDEX_34 = 34;
    public static final int STYLEABLE_21_INDEX_8 = 8;
    public static final int STYLEABLE_32_INDEX_3 = 3;
    public static final int STYLEABLE_35_INDEX_30 = 30;
    public static final int STYLEABLE_4_INDEX_3 = 3;
    public static final int STYLEABLE_6_INDEX_35 = 35;
    public static final int STYLEABLE_15_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_9 = 9;
    public static final int STYLEABLE_32_INDEX_4 = 4;
    public static final int STYLEABLE_35_INDEX_31 = 31;
    public static final int STYLEABLE_4_INDEX_4 = 4;
    public static final int STYLEABLE_6_INDEX_36 = 36;
    public static final int STYLEABLE_15_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_5 = 5;
    public static final int STYLEABLE_35_INDEX_32 = 32;
    public static final int STYLEABLE_4_INDEX_5 = 5;
    public static final int STYLEABLE_6_INDEX_37 = 37;
    public static final int STYLEABLE_15_INDEX_2 = 2;
    /**
     * Position 0 of STYLEABLE_22 holds 16843237, but that same value sits at position 5 in
     * STYLEABLE_18 and position 6 in STYLEABLE_6. An index constant therefore only has meaning
     * against the array named in its own prefix.
     */
    public static final int STYLEABLE_22_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_6 = 6;
    public static final int STYLEABLE_35_INDEX_33 = 33;
    public static final int STYLEABLE_4_INDEX_6 = 6;
    public static final int STYLEABLE_6_INDEX_39 = 39;
    public static final int STYLEABLE_22_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_7 = 7;
    public static final int STYLEABLE_35_INDEX_34 = 34;
    public static final int STYLEABLE_4_INDEX_7 = 7;
    public static final int STYLEABLE_6_INDEX_40 = 40;
    public static final int STYLEABLE_16_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_35 = 35;
    public static final int STYLEABLE_4_INDEX_8 = 8;
    public static final int STYLEABLE_6_INDEX_41 = 41;
    public static final int STYLEABLE_16_INDEX_1 = 1;
    public static final int STYLEABLE_22_INDEX_3 = 3;
    public static final int STYLEABLE_33_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_36 = 36;
    public static final int STYLEABLE_4_INDEX_9 = 9;
    public static final int STYLEABLE_16_INDEX_2 = 2;
    public static final int STYLEABLE_22_INDEX_4 = 4;
    public static final int STYLEABLE_33_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_37 = 37;
    public static final int STYLEABLE_4_INDEX_10 = 10;
    public static final int STYLEABLE_7_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_5 = 5;
    public static final int STYLEABLE_33_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_38 = 38;
    public static final int STYLEABLE_4_INDEX_11 = 11;
    public static final int STYLEABLE_7_INDEX_1 = 1;
    public static final int STYLEABLE_17_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_6 = 6;
    public static final int STYLEABLE_33_INDEX_3 = 3;
    public static final int STYLEABLE_35_INDEX_39 = 39;
    public static final int STYLEABLE_4_INDEX_12 = 12;
    public static final int STYLEABLE_7_INDEX_2 = 2;
    /**
     * STYLEABLE_22[10] reads 2130969483, the same value that STYLEABLE_18_INDEX_19 reaches at
     * position 19. Equal values in different arrays need different indexes, so one constant can't
     * stand in for another.
     */
    public static final int STYLEABLE_22_INDEX_10 = 10;
    public static final int STYLEABLE_33_INDEX_4 = 4;
    public static final int STYLEABLE_35_INDEX_40 = 40;
    public static final int STYLEABLE_4_INDEX_13 = 13;
    public static final int STYLEABLE_7_INDEX_3 = 3;
    public static final int STYLEABLE_18_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_11 = 11;
    public static final int STYLEABLE_33_INDEX_5 = 5;
    public static final int STYLEABLE_35_INDEX_41 = 41;
    public static final int STYLEABLE_4_INDEX_14 = 14;
    public static final int STYLEABLE_7_INDEX_4 = 4;
    public static final int STYLEABLE_18_INDEX_1 = 1;
    public static final int STYLEABLE_33_INDEX_6 = 6;
    public static final int STYLEABLE_35_INDEX_42 = 42;
    public static final int STYLEABLE_4_INDEX_15 = 15;
    public static final int STYLEABLE_7_INDEX_5 = 5;
    public static final int STYLEABLE_18_INDEX_2 = 2;
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_33_INDEX_7 = 7;
    public static final int STYLEABLE_35_INDEX_43 = 43;
    public static final int STYLEABLE_4_INDEX_16 = 16;
    public static final int STYLEABLE_7_INDEX_6 = 6;
    public static final int STYLEABLE_18_INDEX_3 = 3;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    public static final int STYLEABLE_33_INDEX_8 = 8;
    public static final int STYLEABLE_35_INDEX_44 = 44;
    public static final int STYLEABLE_18_INDEX_4 = 4;
    public static final int STYLEABLE_33_INDEX_9 = 9;
    public static final int STYLEABLE_35_INDEX_45 = 45;
    /**
     * STYLEABLE_5 has thirteen entries, and this is the only index constant declared for it; it
     * reads the fourth entry, 2130968715. Any other entry of that array has to be read with a
     * literal index.
     */
    public static final int STYLEABLE_5_INDEX_3 = 3;
    public static final int STYLEABLE_8_INDEX_0 = 0;
    public static final int STYLEABLE_18_INDEX_5 = 5;
    public static final int STYLEABLE_24_INDEX_0 = 0;
    public static final int STYLEABLE_33_INDEX_10 = 10;
    public static final int STYLEABLE_35_INDEX_46 = 46;
    public static final int STYLEABLE_8_INDEX_1 = 1;
    public static final int STYLEABLE_18_INDEX_6 = 6;
    public static final int STYLEABLE_24_INDEX_1 = 1;
    public static final int STYLEABLE_33_INDEX_12 = 12;
    public static final int STYLEABLE_35_INDEX_47 = 47;
    public static final int STYLEABLE_6_INDEX_0 = 0;
    public static final int STYLEABLE_18_INDEX_7 = 7;
    public static final int STYLEABLE_33_INDEX_14 = 14;
    public static final int STYLEABLE_35_INDEX_48 = 48;
    public static final int STYLEABLE_6_INDEX_1 = 1;
    public static final int STYLEABLE_9_INDEX_0 = 0;
    public static final int STYLEABLE_18_INDEX_8 = 8;
    public static final int STYLEABLE_25_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_49 = 49;
    public static final int STYLEABLE_6_INDEX_2 = 2;
    public static final int STYLEABLE_9_INDEX_1 = 1;
    public static final int STYLEABLE_18_INDEX_9 = 9;
    public static final int STYLEABLE_25_INDEX_1 = 1;
    public static final int STYLEABLE_34_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_50 = 50;
    public static final int STYLEABLE_6_INDEX_3 = 3;
    public static final int STYLEABLE_9_INDEX_2 = 2;
    public static final int STYLEABLE_18_INDEX_10 = 10;
    public static final int STYLEABLE_35_INDEX_51 = 51;
    public static final int STYLEABLE_6_INDEX_4 = 4;
    public static final int STYLEABLE_18_INDEX_11 = 11;
    public static final int STYLEABLE_26_INDEX_0 = 0;
    /**
     * This constant follows STYLEABLE_35_INDEX_51 in declaration order. The order of declarations
     * has no effect on any value, since each constant is a separate field read by name.
     */
    public static final int STYLEABLE_35_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_52 = 52;
    public static final int STYLEABLE_6_INDEX_5 = 5;
    public static final int STYLEABLE_10_INDEX_0 = 0;
    public static final int STYLEABLE_18_INDEX_12 = 12;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_53 = 53;
    public static final int STYLEABLE_6_INDEX_6 = 6;
    public static final int STYLEABLE_10_INDEX_2 = 2;
    public static final int STYLEABLE_18_INDEX_13 = 13;
    public static final int STYLEABLE_26_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_54 = 54;
    public static final int STYLEABLE_6_INDEX_7 = 7;
    public static final int STYLEABLE_10_INDEX_3 = 3;
    public static final int STYLEABLE_18_INDEX_14 = 14;
    public static final int STYLEABLE_35_INDEX_3 = 3;
    public static final int STYLEABLE_35_INDEX_57 = 57;
    public static final int STYLEABLE_1_INDEX_0 = 0;
    public static final int STYLEABLE_6_INDEX_8 = 8;
    public static final int STYLEABLE_10_INDEX_4 = 4;
    public static final int STYLEABLE_18_INDEX_15 = 15;
    public static final int STYLEABLE_27_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_4 = 4;
    public static final int STYLEABLE_35_INDEX_58 = 58;
    public static final int STYLEABLE_1_INDEX_1 = 1;
    public static final int STYLEABLE_6_INDEX_9 = 9;
    public static final int STYLEABLE_10_INDEX_5 = 5;
    public static final int STYLEABLE_18_INDEX_16 = 16;
    public static final int STYLEABLE_27_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_5 = 5;
    public static final int STYLEABLE_35_INDEX_59 = 59;
    public static final int STYLEABLE_1_INDEX_2 = 2;
    public static final int STYLEABLE_6_INDEX_10 = 10;
    /**
     * STYLEABLE_18 holds 21 values, so 19 is its second-to-last position and reads 2130969483.
     * STYLEABLE_18_INDEX_20 reaches the last one, 2130969484.
     */
    public static final int STYLEABLE_18_INDEX_19 = 19;
    public static final int STYLEABLE_27_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_6 = 6;
    public static final int STYLEABLE_35_INDEX_60 = 60;
    public static final int STYLEABLE_1_INDEX_3 = 3;
    public static final int STYLEABLE_6_INDEX_11 = 11;
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_18_INDEX_20 = 20;
    public static final int STYLEABLE_35_INDEX_7 = 7;
    public static final int STYLEABLE_35_INDEX_61 = 61;
    public static final int STYLEABLE_1_INDEX_4 = 4;
    public static final int STYLEABLE_6_INDEX_12 = 12;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_28_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_8 = 8;
    public static final int STYLEABLE_35_INDEX_62 = 62;
    public static final int STYLEABLE_1_INDEX_5 = 5;
    public static final int STYLEABLE_6_INDEX_13 = 13;
    public static final int STYLEABLE_19_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_9 = 9;
    public static final int STYLEABLE_35_INDEX_63 = 63;
    public static final int STYLEABLE_1_INDEX_6 = 6;
    public static final int STYLEABLE_6_INDEX_14 = 14;
    public static final int STYLEABLE_12_INDEX_0 = 0;
    public static final int STYLEABLE_19_INDEX_1 = 1;
    public static final int STYLEABLE_28_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_10 = 10;
    public static final int STYLEABLE_35_INDEX_64 = 64;
    public static final int STYLEABLE_1_INDEX_7 = 7;
    public static final int STYLEABLE_6_INDEX_15 = 15;
    public static final int STYLEABLE_12_INDEX_1 = 1;
    public static final int STYLEABLE_19_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_11 = 11;
    public static final int STYLEABLE_6_INDEX_16 = 16;
    public static final int STYLEABLE_12_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_12 = 12;
    public static final int STYLEABLE_36_INDEX_0 = 0;
    public static final int STYLEABLE_2_INDEX_0 = 0;
    public static final int STYLEABLE_6_INDEX_17 = 17;
    public static final int STYLEABLE_12_INDEX_3 = 3;
    public static final int STYLEABLE_20_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_13 = 13;
    public static final int STYLEABLE_36_INDEX_1 = 1;
    public static final int STYLEABLE_2_INDEX_1 = 1;
    public static final int STYLEABLE_6_INDEX_18 = 18;
    public static final int STYLEABLE_12_INDEX_4 = 4;
    public static final int STYLEABLE_20_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_14 = 14;
    public static final int STYLEABLE_36_INDEX_2 = 2;
    public static final int STYLEABLE_6_INDEX_19 = 19;
    public static final int STYLEABLE_12_INDEX_5 = 5;
    public static final int STYLEABLE_20_INDEX_3 = 3;
    public static final int STYLEABLE_35_INDEX_15 = 15;
    public static final int STYLEABLE_3_INDEX_0 = 0;
    public static final int STYLEABLE_6_INDEX_20 = 20;
    public static final int STYLEABLE_12_INDEX_6 = 6;
    public static final int STYLEABLE_20_INDEX_4 = 4;
    public static final int STYLEABLE_31_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_16 = 16;
    public static final int STYLEABLE_3_INDEX_1 = 1;
    public static final int STYLEABLE_6_INDEX_21 = 21;
    public static final int STYLEABLE_12_INDEX_7 = 7;
    /**
     * STYLEABLE_20 has ten entries, and position 6 reads 2130969372. Its constants skip position 0
     * and cover 1 through 9.
     */
    public static final int STYLEABLE_20_INDEX_6 = 6;
    public static final int STYLEABLE_31_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_17 = 17;
    public static final int STYLEABLE_3_INDEX_2 = 2;
    public static final int STYLEABLE_6_INDEX_22 = 22;
    /**
     * STYLEABLE_12[14] reads 2130969040, the same value that STYLEABLE_6_INDEX_33 reaches at
     * position 33 of its own array. This is a worked case of one value needing different positions
     * in different arrays.
     */
    public static final int STYLEABLE_12_INDEX_14 = 14;
    public static final int STYLEABLE_20_INDEX_7 = 7;
    public static final int STYLEABLE_31_INDEX_2 = 2;
    public static final int STYLEABLE_35_INDEX_18 = 18;
    public static final int STYLEABLE_3_INDEX_3 = 3;
    public static final int STYLEABLE_6_INDEX_23 = 23;
    public static final int STYLEABLE_12_INDEX_15 = 15;
    public static final int STYLEABLE_20_INDEX_8 = 8;
    public static final int STYLEABLE_31_INDEX_3 = 3;
    public static final int STYLEABLE_35_INDEX_19 = 19;
    public static final int STYLEABLE_3_INDEX_4 = 4;
    public static final int STYLEABLE_6_INDEX_24 = 24;
    public static final int STYLEABLE_12_INDEX_16 = 16;
    public static final int STYLEABLE_20_INDEX_9 = 9;
    public static final int STYLEABLE_31_INDEX_4 = 4;
    public static final int STYLEABLE_35_INDEX_20 = 20;
    public static final int STYLEABLE_3_INDEX_5 = 5;
    public static final int STYLEABLE_6_INDEX_25 = 25;
    public static final int STYLEABLE_12_INDEX_17 = 17;
    public static final int STYLEABLE_31_INDEX_5 = 5;
    public static final int STYLEABLE_35_INDEX_21 = 21;
    public static final int STYLEABLE_3_INDEX_6 = 6;
    public static final int STYLEABLE_6_INDEX_26 = 26;
    public static final int STYLEABLE_12_INDEX_18 = 18;
    public static final int STYLEABLE_21_INDEX_0 = 0;
    public static final int STYLEABLE_31_INDEX_6 = 6;
    public static final int STYLEABLE_35_INDEX_22 = 22;
    public static final int STYLEABLE_3_INDEX_7 = 7;
    public static final int STYLEABLE_6_INDEX_27 = 27;
    public static final int STYLEABLE_12_INDEX_21 = 21;
    public static final int STYLEABLE_21_INDEX_1 = 1;
    public static final int STYLEABLE_31_INDEX_7 = 7;
    public static final int STYLEABLE_35_INDEX_23 = 23;
    public static final int STYLEABLE_3_INDEX_8 = 8;
    public static final int STYLEABLE_6_INDEX_28 = 28;
    public static final int STYLEABLE_12_INDEX_22 = 22;
    public static final int STYLEABLE_21_INDEX_2 = 2;
    public static final int STYLEABLE_31_INDEX_8 = 8;
    public static final int STYLEABLE_35_INDEX_24 = 24;
    public static final int STYLEABLE_3_INDEX_9 = 9;
    public static final int STYLEABLE_6_INDEX_29 = 29;
    public static final int STYLEABLE_21_INDEX_3 = 3;
    public static final int STYLEABLE_31_INDEX_9 = 9;
    public static final int STYLEABLE_35_INDEX_25 = 25;
    public static final int STYLEABLE_3_INDEX_10 = 10;
    public static final int STYLEABLE_6_INDEX_30 = 30;
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_4 = 4;
    public static final int STYLEABLE_35_INDEX_26 = 26;
    public static final int STYLEABLE_6_INDEX_31 = 31;
    public static final int STYLEABLE_21_INDEX_5 = 5;
    public static final int STYLEABLE_32_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_27 = 27;
    /**
     * STYLEABLE_4[0] is 16843039. That value also sits at position 0 of STYLEABLE_32, position 2
     * of STYLEABLE_35 and position 4 of STYLEABLE_6, so it would be wrong to reuse this constant
     * against those arrays.
     */
    public static final int STYLEABLE_4_INDEX_0 = 0;
    public static final int STYLEABLE_6_INDEX_32 = 32;
    public static final int STYLEABLE_14_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_6 = 6;
    public static final int STYLEABLE_32_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_28 = 28;
    /**
     * STYLEABLE_1 has eight entries, and the constants STYLEABLE_1_INDEX_0 through
     * STYLEABLE_1_INDEX_7 cover every position. For example, index 3 reads 2130968916.
     */
    public static final int[] STYLEABLE_1 = {16842964, 16843919, 16844096, 2130968916, 2130968955, 2130969184, 2130969185, 2130969480};
    /**
     * Both entries of STYLEABLE_2 have a constant, at positions 0 and 1.
     */
    public static final int[] STYLEABLE_2 = {2130969178, 2130969179};
    /**
     * STYLEABLE_3 has eleven entries, and constants exist for all positions 0 through 10. Index 1
     * reads 2130968916, which is also the value at position 3 of STYLEABLE_1.
     */
    public static final int[] STYLEABLE_3 = {2130968657, 2130968916, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130969042, 2130969321, 2130969323, 2130969324};
    /**
     * STYLEABLE_4 has eighteen entries, and its constants cover positions 0 through 16. For
     * example, STYLEABLE_4_INDEX_2 reads 2130968657, the third entry.
     */
    public static final int[] STYLEABLE_4 = {16843039, 16843840, 2130968657, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677, 2130968678, 2130969027, 2130969321, 2130969323, 2130969324, 2130969327, 2130969418, 2130969421};
    public static final int[] STYLEABLE_5 = {16843071, 16843072, 2130968714, 2130968715, 2130968716, 2130968718, 2130968719, 2130968720, 2130968817, 2130968818, 2130968820, 2130968821, 2130968823};
    /**
     * Each array in this class lists its values in ascending numeric order. Inserting a value in
     * the middle shifts every later entry up by one, so each INDEX constant for a later position
     * would then read a different value. In this array, for instance, adding one value before
     * 2130969040 would make STYLEABLE_6_INDEX_33 read 2130968930 instead.
     */
    public static final int[] STYLEABLE_6 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968729, 2130968730, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968751, 2130968752, 2130968753, 2130968755, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968930, 2130969040, 2130969055, 2130969059, 2130969384, 2130969418, 2130969421, 2130969430, 2130969559, 2130969563};
    public static final int[] STYLEABLE_7 = {2130968728, 2130968747, 2130968748, 2130968749, 2130969414, 2130969446, 2130969447};
    public static final int[] STYLEABLE_8 = {2130968760, 2130968763};
    public static final int[] STYLEABLE_9 = {2130968761, 2130969230, 2130969415};
    /**
     * STYLEABLE_10 has six entries, and its constants cover positions 0 and 2 through 5; index 2
     * reads 2130968964.
     */
    public static final int[] STYLEABLE_10 = {2130968774, 2130968916, 2130968964, 2130969040, 2130969430, 2130969443};
    public static final int[] STYLEABLE_11 = {2130968668, 2130968669};
    /**
     * STYLEABLE_12 has 23 entries, and STYLEABLE_12_INDEX_22 reads its last value, 2130969631.
     */
    public static final int[] STYLEABLE_12 = {16842766, 2130968657, 2130968658, 2130968679, 2130968916, 2130968930, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130969040, 2130969053, 2130969242, 2130969364, 2130969384, 2130969418, 2130969421, 2130969430, 2130969631};
    /**
     * This single-entry array holds the same value as STYLEABLE_11[0], but it is a separate array
     * object. STYLEABLE_13_INDEX_0 and STYLEABLE_11_INDEX_0 are both 0, yet each applies only to
     * its own array.
     */
    public static final int[] STYLEABLE_13 = {2130968668};
    public static final int[] STYLEABLE_14 = {2130969099, 2130969188};
    public static final int[] STYLEABLE_15 = {16843017, 16843264, 2130969024};
    public static final int[] STYLEABLE_16 = {2130969321, 2130969323, 2130969324, 2130969327};
    public static final int[] STYLEABLE_17 = {16843296};
    /**
     * The value 2130968916 sits at position 9 here. It is at position 3 in STYLEABLE_1, 1 in
     * STYLEABLE_3 and STYLEABLE_10, 4 in STYLEABLE_12 and 6 in STYLEABLE_32, which shows why
     * positions are declared per array.
     */
    public static final int[] STYLEABLE_18 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657, 2130968658, 2130968835, 2130968916, 2130969054, 2130969056, 2130969057, 2130969058, 2130969060, 2130969061, 2130969384, 2130969418, 2130969421, 2130969483, 2130969484};
    public static final int[] STYLEABLE_19 = {2130968727, 2130969414, 2130969447};
    /**
     * The first entry of STYLEABLE_20, 16843277, has no index constant. Position 1 onward reads
     * 2130968862, 2130968863 and so on.
     */
    public static final int[] STYLEABLE_20 = {16843277, 2130968862, 2130968863, 2130968864, 2130968865, 2130969308, 2130969372, 2130969661, 2130969662, 2130969663};
    public static final int[] STYLEABLE_21 = {16843191, 16843192, 16843193, 16843194, 2130969083, 2130969092, 2130969093, 2130969100, 2130969101, 2130969105};
    public static final int[] STYLEABLE_22 = {16843237, 2130968717, 2130968729, 2130968731, 2130968732, 2130968733, 2130969384, 2130969418, 2130969421, 2130969476, 2130969483, 2130969484};
    /**
     * STYLEABLE_23 and STYLEABLE_24 hold identical contents in the same order. Each still has its
     * own INDEX_0 and INDEX_1 constants, both reading 2130968712 and 2130969632.
     */
    public static final int[] STYLEABLE_23 = {2130968712, 2130969632};
    public static final int[] STYLEABLE_24 = {2130968712, 2130969632};
    public static final int[] STYLEABLE_25 = {2130969418, 2130969421};
    public static final int[] STYLEABLE_26 = {16843958, 16844159, 2130969187};
    public static final int[] STYLEABLE_27 = {16842804, 16844159, 2130969187};
    public static final int[] STYLEABLE_28 = {2130969302, 2130969489, 2130969587};
    public static final int[] STYLEABLE_29 = {2130969230};
    public static final int[] STYLEABLE_30 = {2130968675};
    /**
     * STYLEABLE_31 has ten entries, and its constants cover all positions from 0 to 9.
     */
    public static final int[] STYLEABLE_31 = {2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840};
    public static final int[] STYLEABLE_32 = {16843039, 2130968613, 2130968631, 2130968654, 2130968657, 2130968658, 2130968916, 2130969236};
    /**
     * STYLEABLE_33 has sixteen entries. Its constants cover positions 0 to 10, 12 and 14, and
     * index 14 reads 2130969534.
     */
    public static final int[] STYLEABLE_33 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969012, 2130969021, 2130969534, 2130969562};
    /**
     * This single-entry array is read only at position 0, through STYLEABLE_34_INDEX_0.
     */
    public static final int[] STYLEABLE_34 = {2130969560};
    /**
     * STYLEABLE_35 is the longest array here, at 65 entries, so STYLEABLE_35_INDEX_64 reads its
     * last value, 2130969495. As a worked case, positions 55 and 56 hold 2130969418 and
     * 2130969421, so STYLEABLE_35_INDEX_57 reads 2130969468.
     */
    public static final int[] STYLEABLE_35 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968956, 2130969035, 2130969036, 2130969037, 2130969038, 2130969045, 2130969046, 2130969047, 2130969048, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969348, 2130969349, 2130969350, 2130969360, 2130969361, 2130969362, 2130969418, 2130969421, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969493, 2130969494, 2130969495};
    /**
     * STYLEABLE_36 has three entries, and the constants STYLEABLE_36_INDEX_0 through
     * STYLEABLE_36_INDEX_2 cover all of them. Index 0 reads 16842804, which is also the first
     * value of STYLEABLE_6 and STYLEABLE_27.
     */
    public static final int[] STYLEABLE_36 = {16842804, 2130968928, 2130968929};
}
