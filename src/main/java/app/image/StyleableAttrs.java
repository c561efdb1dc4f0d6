/*
 * Holds three public static final int arrays; final fixes only the references, so their elements
 * can still be written.
 */
package app.image;

public final class StyleableAttrs {
    public static final int[] frameAttrs = {16842976, 16843049, 16843685, 2130968896};

    public static final int[] optionAttrs = {2130968787, 2130969264, 2130969357};

    public static final int[] cropAttrs = {2130968633, 2130969274, 2130969330, 2130969387, 2130969505, 2130969574};
}
