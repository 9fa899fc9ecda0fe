/*
 * Checks that ErWeiActivity loads R.mipmap.myccweb through Glide into its image view, scaled up.
 * Two sample points are compared with the decoded resource: the centre against pixel (24,24)
 * inside the square, and (1,1) in the border.
 */
package com.eldero.renjian.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.ErWeiActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ErWeiActivity shows the bundled QR code image. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest extends AppTest {

    @Test
    public void bundledImageShows() throws Exception {
        ErWeiActivity erwei = launch(ErWeiActivity.class);
        Drawable shown = ((ImageView) erwei.findViewById(R.id.erwei)).getDrawable();
        // The message prints the drawable actually shown if it is not Glide's type.
        assertTrue(String.valueOf(shown), shown instanceof GlideBitmapDrawable);
        Bitmap bundled = BitmapFactory.decodeResource(app.getResources(), R.mipmap.myccweb);
        // Glide fits it to the view: the same picture, larger (a solid square inside a clear border)
        Bitmap b = ((GlideBitmapDrawable) shown).getBitmap();
        assertTrue(b.getWidth() > bundled.getWidth());
        // Scaling moves pixels, so points are compared by position relative to the picture: the
        // middle of the scaled bitmap against a pixel inside the bundled square.
        assertEquals(bundled.getPixel(24, 24), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        assertEquals(bundled.getPixel(1, 1), b.getPixel(1, 1));
    }
}
