// Names the generated com.valvivio.gsdk.R.layout resources for the Huawei backend.
package a.c.a.a;

/**
 * Each field holds the layout id of the same name from com.valvivio.gsdk.R.layout, letting code in
 * this package inflate those layouts by their short name.
 */
public final class layout {
    public static final int activity_native_ad_second_style = com.valvivio.gsdk.R.layout.activity_native_ad_second_style;
    public static final int activity_native_ad_third_style = com.valvivio.gsdk.R.layout.activity_native_ad_third_style;
    /**
     * The four *_template layouts and the two activity_* styles are distinct resources. Renaming
     * one in res means changing its line here.
     */
    public static final int native_ad_with_app_download_btn_template = com.valvivio.gsdk.R.layout.native_ad_with_app_download_btn_template;
    public static final int native_image_only_template = com.valvivio.gsdk.R.layout.native_image_only_template;
    public static final int native_small_image_template = com.valvivio.gsdk.R.layout.native_small_image_template;
    public static final int native_three_images_template = com.valvivio.gsdk.R.layout.native_three_images_template;
}
