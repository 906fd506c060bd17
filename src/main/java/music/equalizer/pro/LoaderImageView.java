/*
 * Fetches a picture from a URL string and shows it in this view: the String overload of
 * setImageDrawable downloads and decodes on a new thread, then posts the result back to the
 * inherited Drawable overload.
 */
package music.equalizer.pro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image view that loads its picture from an address off the main thread
 * and shows it once loaded.
 */
public class LoaderImageView extends ImageView {

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call starts its own thread, so if calls overlap, whichever download finishes last is
     * shown.
     */
    public void setImageDrawable(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(imageUrl).openStream();
                    final Drawable drawable = Drawable.createFromStream(in, imageUrl);
                    in.close();
                    // post runs the update on the view's UI thread, where views may be changed.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The argument is a Drawable, so this calls the inherited overload
                            // rather than recursing.
                            setImageDrawable(drawable);
                        }
                    });
                } catch (IOException e) {
                    // On a read failure the error is only printed, and the view keeps its current
                    // image.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
