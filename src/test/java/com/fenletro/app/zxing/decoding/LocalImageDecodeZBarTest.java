package com.fenletro.app.zxing.decoding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the app shell
public class LocalImageDecodeZBarTest {

    /** The scan screen gets "" (never null) when no image path came back, so it shows "not found". */
    @Test
    public void emptyPathReportsEmptyResult() {
        final String[] result = {null};
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        new LocalImageDecodeZBar(new LocalImageDecodeZBar.LocalDecodeResult() {
            @Override
            public void localImageResult(String code) {
                result[0] = code;
            }
        }).executeOnExecutor(direct, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", result[0]);
    }

    /** A picked file that is no image ends the scan with "" as well, instead of a crash with no callback. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // BitmapFactory as on a phone: null for a file that is no image
    public void unreadableFileReportsEmptyResult() throws Exception {
        File notAnImage = File.createTempFile("scan", ".jpg");
        Files.write(notAnImage.toPath(), "not an image".getBytes("UTF-8"));
        final String[] result = {null};
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        new LocalImageDecodeZBar(new LocalImageDecodeZBar.LocalDecodeResult() {
            @Override
            public void localImageResult(String code) {
                result[0] = code;
            }
        }).executeOnExecutor(direct, notAnImage.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", result[0]);
    }
}
