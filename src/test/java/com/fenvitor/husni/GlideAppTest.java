/*
 * Robolectric tests of the generated GlideApp API. Each test writes a solid-color PNG to the cache
 * dir, loads it through a typed GlideRequest, and checks the size of the decoded bitmap. The
 * request is submitted and awaited on a background executor because Glide's blocking get may not
 * run on the main thread. tearDown stops the executor and resets Glide, so each test gets a new
 * Glide instance.
 */
package com.fenvitor.husni;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GlideAppTest {
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        background.shutdownNow();
        Glide.tearDown();
    }

    private String writePng(int width, int height) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "source.png");
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void typedChainLoadsBitmapAtRequestedSize() throws Exception {
        String path = writePng(80, 40);
        GlideRequests requests = GlideApp.with(RuntimeEnvironment.getApplication());
        // centerCrop scales the 80x40 image by max(30/80, 20/40) = 0.5 to 40x20, then crops it to
        // exactly 30x20.
        GlideRequest<Bitmap> request = requests.asBitmap().override(30, 20).centerCrop().load(path);

        // The outer wait is longer than the inner one, so a slow load fails with Glide's own
        // timeout first.
        Bitmap bitmap = background.submit(() -> request.submit().get(10, TimeUnit.SECONDS))
                .get(20, TimeUnit.SECONDS);

        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }

    @Test
    public void defaultOptionsReachLaterRequests() throws Exception {
        String path = writePng(60, 60);
        GlideRequests requests = GlideApp.with(RuntimeEnvironment.getApplication());
        // Options set on the GlideRequests apply to the requests it creates afterwards, so the
        // 60x60 source comes back at 15x15 with no override on the request itself.
        requests.setDefaultRequestOptions(new RequestOptions().override(15, 15));

        GlideRequest<Bitmap> request = requests.asBitmap().load(path);
        Bitmap bitmap = background.submit(() -> request.submit().get(10, TimeUnit.SECONDS))
                .get(20, TimeUnit.SECONDS);

        assertEquals(15, bitmap.getWidth());
        assertEquals(15, bitmap.getHeight());
    }
}
