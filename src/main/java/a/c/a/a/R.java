// Names the generated resource com.valvivio.gsdk.R.id.splash_ad_view for the Huawei backend.
package a.c.a.a;

public final class R {
    public static final int splash_ad_view = com.valvivio.gsdk.R.id.splash_ad_view;
}
