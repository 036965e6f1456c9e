/*
 * Exposes three fixed int tables as public static arrays; final protects only each array
 * reference, so callers can still change elements.
 */
package com.midaza.calculator;

public final class AttrIds {
    public static final int[] firstAttrIds = {2130968801, 2130969052, 2130969239, 2130969240, 2130969246, 2130969248, 2130969388, 2130969463, 2130969640};
    public static final int[] secondAttrIds = {2130968866, 2130969030, 2130969244};
    public static final int[] thirdAttrIds = {2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953};
}
