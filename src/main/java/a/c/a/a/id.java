// Names the generated com.valvivio.gsdk.R.id resources for the Huawei backend.
package a.c.a.a;

/**
 * Each field re-exports the id of the same name from com.valvivio.gsdk.R.id, so code in this
 * package can use the short name. The values come from the generated ids, so a renamed or removed
 * id in res breaks its line here.
 */
public final class id {
    public static final int ad_call_to_action = com.valvivio.gsdk.R.id.ad_call_to_action;
    public static final int ad_media = com.valvivio.gsdk.R.id.ad_media;
    public static final int ad_source = com.valvivio.gsdk.R.id.ad_source;
    public static final int ad_title = com.valvivio.gsdk.R.id.ad_title;
    public static final int app_download_btn = com.valvivio.gsdk.R.id.app_download_btn;
    /**
     * image_view_1 to image_view_3 are three separate ids, one per image slot.
     */
    public static final int image_view_1 = com.valvivio.gsdk.R.id.image_view_1;
    public static final int image_view_2 = com.valvivio.gsdk.R.id.image_view_2;
    public static final int image_view_3 = com.valvivio.gsdk.R.id.image_view_3;
    /**
     * The four native_*_view ids are separate roots, one for each native layout variant named
     * after them.
     */
    public static final int native_app_download_button_view = com.valvivio.gsdk.R.id.native_app_download_button_view;
    public static final int native_image_only_view = com.valvivio.gsdk.R.id.native_image_only_view;
    public static final int native_small_view = com.valvivio.gsdk.R.id.native_small_view;
    public static final int native_three_images = com.valvivio.gsdk.R.id.native_three_images;
    /**
     * The second_ group has a media, title, description and call-to-action view, plus separate
     * left and right close views.
     */
    public static final int second_ad_call_to_action = com.valvivio.gsdk.R.id.second_ad_call_to_action;
    public static final int second_ad_media = com.valvivio.gsdk.R.id.second_ad_media;
    public static final int second_desc = com.valvivio.gsdk.R.id.second_desc;
    public static final int second_left_close = com.valvivio.gsdk.R.id.second_left_close;
    public static final int second_native_medium_view = com.valvivio.gsdk.R.id.second_native_medium_view;
    public static final int second_right_close = com.valvivio.gsdk.R.id.second_right_close;
    public static final int second_title = com.valvivio.gsdk.R.id.second_title;
    /**
     * The third_ group mirrors second_ except that it has a single close view.
     */
    public static final int third_ad_call_to_action = com.valvivio.gsdk.R.id.third_ad_call_to_action;
    public static final int third_ad_media = com.valvivio.gsdk.R.id.third_ad_media;
    public static final int third_close = com.valvivio.gsdk.R.id.third_close;
    public static final int third_desc = com.valvivio.gsdk.R.id.third_desc;
    public static final int third_native_medium_view = com.valvivio.gsdk.R.id.third_native_medium_view;
    public static final int third_title = com.valvivio.gsdk.R.id.third_title;
}
