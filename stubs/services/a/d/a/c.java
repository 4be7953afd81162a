// Stand-in for an outside image loader (obfuscated name kept): c.a(activity).a(uri).a(view)
// loads the image at the uri into the view. It decodes the stream itself rather than calling
// setImageURI, whose decoder does not run under Robolectric's legacy graphics (the only mode on
// Linux Arm).
package a.d.a;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class c {
    public static c a(Activity activity) {
        return new c();
    }

    public Request a(Uri uri) {
        return new Request(uri);
    }

    public static class Request {
        private final Uri uri;

        Request(Uri uri) {
            this.uri = uri;
        }

        public void a(ImageView view) {
            try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Log.w("ImageLoader", "cannot load " + uri, e);
            }
        }
    }
}
