// Names the generated com.valvivio.gsdk.R.color resources for the Huawei backend.
package a.c.a.a;

/**
 * Values are read from the library R class, so renumbered resources stay matched.
 */
public final class color {
    public static final int black = com.valvivio.gsdk.R.color.black;
    public static final int white = com.valvivio.gsdk.R.color.white;
}
