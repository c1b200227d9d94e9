// Stand-in for the image loader library (shrunk name): shows the placeholder, then the image fetched from the URL.
package com.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class o {
    public static void a(final ImageView view, final String url, int placeholderRes) {
        view.setImageResource(placeholderRes);
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // the placeholder stays
                }
            }
        }.start();
    }
}
