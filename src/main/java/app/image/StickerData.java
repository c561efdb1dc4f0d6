/*
 * Holds the fixed sticker sets as pairs of parallel static arrays, one pair per grid: drawable ids
 * in an int array and the matching names in a String array. Nothing here is computed. Callers
 * index both arrays of a pair with the same position, so the two must keep equal length and the
 * same order. Every set has three entries except the eight grid set, which is far longer.
 */
package app.image;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Sticker sets of the sticker grids (stickers.StickerAdapter): per grid the bundled drawables, shown
 * for English, and their names, looked up as "<name>.png" in the downloaded language folder. A tap at
 * position p adds the sticker named by entry p, so both arrays of a grid list the same names in the
 * order the hosts build them ("<prefix><p+1>"; the EightGrid set continues with the shape names).
 */
public class StickerData {

    /**
     * Entry p here and entry p of zeroGridNames name the same sticker, f_1 at position 0 through
     * f_3 at position 2. A new sticker has to go into both arrays at the same index.
     */
    public static int[] zeroGridIds = {
            R.drawable.f_1, R.drawable.f_2, R.drawable.f_3};
    public static String[] zeroGridNames = {
            "f_1", "f_2", "f_3"};

    public static int[] oneGridIds = {
            R.drawable.a_1, R.drawable.a_2, R.drawable.a_3};
    public static String[] oneGridNames = {
            "a_1", "a_2", "a_3"};

    public static int[] twoGridIds = {
            R.drawable.d_1, R.drawable.d_2, R.drawable.d_3};
    public static String[] twoGridNames = {
            "d_1", "d_2", "d_3"};

    public static int[] threeGridIds = {
            R.drawable.m_1, R.drawable.m_2, R.drawable.m_3};
    public static String[] threeGridNames = {
            "m_1", "m_2", "m_3"};

    public static int[] fourGridIds = {
            R.drawable.b_1, R.drawable.b_2, R.drawable.b_3};
    public static String[] fourGridNames = {
            "b_1", "b_2", "b_3"};

    public static int[] fiveGridIds = {
            R.drawable.e_1, R.drawable.e_2, R.drawable.e_3};
    public static String[] fiveGridNames = {
            "e_1", "e_2", "e_3"};

    public static int[] sixGridIds = {
            R.drawable.p_1, R.drawable.p_2, R.drawable.p_3};
    public static String[] sixGridNames = {
            "p_1", "p_2", "p_3"};

    public static int[] sevenGridIds = {
            R.drawable.i_1, R.drawable.i_2, R.drawable.i_3};
    public static String[] sevenGridNames = {
            "i_1", "i_2", "i_3"};

    /**
     * Holds 89 entries. k_1 to k_38 fill positions 0 to 37, and the shape drawables follow from
     * position 38. sh_08 and sh_38 are absent, so sh_07 sits at 44, sh_09 at 45, sh_37 at 73,
     * sh_39 at 74 and sh_53 at 88.
     */
    public static int[] eightGridIds = {
            R.drawable.k_1, R.drawable.k_2, R.drawable.k_3, R.drawable.k_4, R.drawable.k_5, R.drawable.k_6,
            R.drawable.k_7, R.drawable.k_8, R.drawable.k_9, R.drawable.k_10, R.drawable.k_11,
            R.drawable.k_12, R.drawable.k_13, R.drawable.k_14, R.drawable.k_15, R.drawable.k_16,
            R.drawable.k_17, R.drawable.k_18, R.drawable.k_19, R.drawable.k_20, R.drawable.k_21,
            R.drawable.k_22, R.drawable.k_23, R.drawable.k_24, R.drawable.k_25, R.drawable.k_26,
            R.drawable.k_27, R.drawable.k_28, R.drawable.k_29, R.drawable.k_30, R.drawable.k_31,
            R.drawable.k_32, R.drawable.k_33, R.drawable.k_34, R.drawable.k_35, R.drawable.k_36,
            R.drawable.k_37, R.drawable.k_38, R.drawable.sh_01, R.drawable.sh_02, R.drawable.sh_03,
            R.drawable.sh_04, R.drawable.sh_05, R.drawable.sh_06, R.drawable.sh_07, R.drawable.sh_09,
            R.drawable.sh_10, R.drawable.sh_11, R.drawable.sh_12, R.drawable.sh_13, R.drawable.sh_14,
            R.drawable.sh_15, R.drawable.sh_16, R.drawable.sh_17, R.drawable.sh_18, R.drawable.sh_19,
            R.drawable.sh_20, R.drawable.sh_21, R.drawable.sh_22, R.drawable.sh_23, R.drawable.sh_24,
            R.drawable.sh_25, R.drawable.sh_26, R.drawable.sh_27, R.drawable.sh_28, R.drawable.sh_29,
            R.drawable.sh_30, R.drawable.sh_31, R.drawable.sh_32, R.drawable.sh_33, R.drawable.sh_34,
            R.drawable.sh_35, R.drawable.sh_36, R.drawable.sh_37, R.drawable.sh_39, R.drawable.sh_40,
            R.drawable.sh_41, R.drawable.sh_42, R.drawable.sh_43, R.drawable.sh_44, R.drawable.sh_45,
            R.drawable.sh_46, R.drawable.sh_47, R.drawable.sh_48, R.drawable.sh_49, R.drawable.sh_50,
            R.drawable.sh_51, R.drawable.sh_52, R.drawable.sh_53};
    /**
     * Skips the same two shape numbers as the id array, which keeps both arrays at 89 entries, so
     * position 45 is sh_09 in either.
     */
    public static String[] eightGridNames = {
            "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13",
            "k_14", "k_15", "k_16", "k_17", "k_18", "k_19", "k_20", "k_21", "k_22", "k_23", "k_24", "k_25",
            "k_26", "k_27", "k_28", "k_29", "k_30", "k_31", "k_32", "k_33", "k_34", "k_35", "k_36", "k_37",
            "k_38", "sh_01", "sh_02", "sh_03", "sh_04", "sh_05", "sh_06", "sh_07", "sh_09", "sh_10", "sh_11",
            "sh_12", "sh_13", "sh_14", "sh_15", "sh_16", "sh_17", "sh_18", "sh_19", "sh_20", "sh_21",
            "sh_22", "sh_23", "sh_24", "sh_25", "sh_26", "sh_27", "sh_28", "sh_29", "sh_30", "sh_31",
            "sh_32", "sh_33", "sh_34", "sh_35", "sh_36", "sh_37", "sh_39", "sh_40", "sh_41", "sh_42",
            "sh_43", "sh_44", "sh_45", "sh_46", "sh_47", "sh_48", "sh_49", "sh_50", "sh_51", "sh_52",
            "sh_53"};

    /**
     * From here the remaining sets are back to three entries each. The nine grid set uses the l_
     * prefix, so a grid's number and its prefix letter are unrelated, and each pair has to be read
     * from its own arrays.
     */
    public static int[] nineGridIds = {
            R.drawable.l_1, R.drawable.l_2, R.drawable.l_3};
    public static String[] nineGridNames = {
            "l_1", "l_2", "l_3"};

    public static int[] tenGridIds = {
            R.drawable.c_1, R.drawable.c_2, R.drawable.c_3};
    public static String[] tenGridNames = {
            "c_1", "c_2", "c_3"};

    public static int[] elevenGridIds = {
            R.drawable.h_1, R.drawable.h_2, R.drawable.h_3};
    public static String[] elevenGridNames = {
            "h_1", "h_2", "h_3"};

    public static int[] twelveGridIds = {
            R.drawable.j_1, R.drawable.j_2, R.drawable.j_3};
    public static String[] twelveGridNames = {
            "j_1", "j_2", "j_3"};

    public static int[] thirteenGridIds = {
            R.drawable.n_1, R.drawable.n_2, R.drawable.n_3};
    public static String[] thirteenGridNames = {
            "n_1", "n_2", "n_3"};

    public static int[] fourteenGridIds = {
            R.drawable.g_1, R.drawable.g_2, R.drawable.g_3};
    public static String[] fourteenGridNames = {
            "g_1", "g_2", "g_3"};

    public static int[] fifteenGridIds = {
            R.drawable.r_1, R.drawable.r_2, R.drawable.r_3};
    public static String[] fifteenGridNames = {
            "r_1", "r_2", "r_3"};

    public static int[] babyGridIds = {
            R.drawable.o_1, R.drawable.o_2, R.drawable.o_3};
    public static String[] babyGridNames = {
            "o_1", "o_2", "o_3"};

    /**
     * The easter names have no underscore, es1 to es3, unlike every other set. A name built as
     * "<prefix><p+1>" therefore needs "es" as its prefix, not a prefix ending in an underscore.
     */
    public static int[] easterGridIds = {
            R.drawable.es1, R.drawable.es2, R.drawable.es3};
    public static String[] easterGridNames = {
            "es1", "es2", "es3"};
}
