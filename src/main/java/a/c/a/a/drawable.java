// Names the generated com.valvivio.gsdk.R.drawable resources for the Huawei backend.
package a.c.a.a;

/**
 * The value tracks R.drawable, so renumbering needs no edit here.
 */
public final class drawable {
    public static final int native_button_rounded_corners_shape = com.valvivio.gsdk.R.drawable.native_button_rounded_corners_shape;
}
