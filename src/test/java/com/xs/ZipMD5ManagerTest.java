/*
 * Checks under Robolectric how ZipMD5Manager unpacks a zipped resource bundle that ships in the
 * app's assets. setUp builds a zip holding a model file and a config, stores it as the entry
 * assets/ssound_res.zip inside a second zip and registers that zip as an extra asset path. Each
 * test then sets the external storage's free space through ShadowStatFs before it creates a
 * manager. One test watches a file's modification time across repeated calls to tell a kept file
 * from a rewritten one. The other sets the space below the manager's limit and expects the error
 * listener to fire and no directory to be made.
 */
package com.xs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.constraint.OffLineSourceEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipMD5ManagerTest {

    private static final String ASSET = "ssound_res.zip";
    /**
     * Bytes in a mebibyte; setFreeSpace multiplies megabytes by this before it divides them into
     * 4096-byte blocks.
     */
    private static final long MB = 1024 * 1024;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // the offline resource zip, as the app would ship it in assets/
        byte[] resourceZip = zip(new String[]{"eval/cn.word.bin", "cfg.json"},
                new String[]{"word model", "{\"rank\":100}"});
        // An APK is a zip, so a zip with an assets/ entry can be added as an asset path; the inner
        // zip becomes that entry's bytes.
        File assetPack = tmp.newFile("assets.apk");
        try (FileOutputStream out = new FileOutputStream(assetPack)) {
            out.write(zip(new String[]{"assets/" + ASSET}, resourceZip));
        }
        // addAssetPath returns a cookie and returns zero when the path was not added, in which
        // case no test could find the asset.
        assertTrue(context.getAssets().addAssetPath(assetPack.getAbsolutePath()) != 0);
    }

    private void setFreeSpace(long megabytes) {
        // For 500 MB, 500 * 1048576 / 4096 gives 128000 blocks, registered as free and available
        // out of 256000 in total; the int cast overflows above about 8388607 MB.
        int blocks = (int) (megabytes * MB / 4096);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }

    @Test
    public void unzipsAssetOnceAndAgainWhenAFileMd5Changed() throws IOException {
        setFreeSpace(500);
        ZipMD5Manager manager = new ZipMD5Manager(context);

        File dir = manager.unzipResourceFile(ASSET, OffLineSourceEnum.SOURCE_CH, null);
        File model = new File(dir, "eval/cn.word.bin");
        // The output directory is named after the asset without its ".zip".
        assertEquals("ssound_res", dir.getName());
        assertEquals("word model", read(model));
        assertEquals("{\"rank\":100}", read(new File(dir, "cfg.json")));

        // intact files (same MD5s) are kept as they are
        long old = System.currentTimeMillis() - 3_600_000L;
        // An hour in the past, so a rewrite during the next call would move the time to now.
        assertTrue(model.setLastModified(old));
        assertEquals(dir, new ZipMD5Manager(context).unzipResourceFile(ASSET, OffLineSourceEnum.SOURCE_CH, null));
        // Compared in whole seconds because a file system may keep modification times only to the
        // second.
        assertEquals(old / 1000, model.lastModified() / 1000);

        // a file whose MD5 no longer matches is extracted again
        Files.write(model.toPath(), "damaged".getBytes(StandardCharsets.UTF_8));
        // The same directory comes back, and only the damaged file's bytes are restored.
        assertEquals(dir, new ZipMD5Manager(context).unzipResourceFile(ASSET, OffLineSourceEnum.SOURCE_CH, null));
        assertEquals("word model", read(model));
    }

    @Test
    public void tooLittleFreeSpaceReportsUnzipErrorAndExtractsNothing() {
        // setFreeSpace takes megabytes, so this leaves exactly one MB less than the manager's
        // limit.
        setFreeSpace(ZipMD5Manager.SD_AVAILABLE_SIZE - 1);
        ZipMD5Manager manager = new ZipMD5Manager(context);
        // One-element array, because the anonymous listener may only capture effectively final
        // locals but must set a flag that the test reads afterwards.
        final boolean[] reported = {false};
        manager.setOnUzipErrorListener(new ZipMD5Manager.OnUnzipError() {
            @Override
            public void unZipError() {
                reported[0] = true;
            }
        });

        File dir = manager.unzipResourceFile(ASSET, OffLineSourceEnum.SOURCE_CH, null);

        assertTrue(reported[0]);
        // A File is still returned, but nothing was extracted to it.
        assertFalse(dir.exists());
    }

    private static byte[] zip(String[] names, String[] contents) throws IOException {
        byte[][] bytes = new byte[contents.length][];
        for (int i = 0; i < contents.length; i++) {
            bytes[i] = contents[i].getBytes(StandardCharsets.UTF_8);
        }
        return zip(names, bytes);
    }

    /**
     * names[i] is paired with contents[i], so contents must have at least as many entries as
     * names; the setUp call passes one byte array as the varargs.
     */
    private static byte[] zip(String[] names, byte[]... contents) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            for (int i = 0; i < names.length; i++) {
                zos.putNextEntry(new ZipEntry(names[i]));
                zos.write(contents[i]);
                zos.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    /**
     * Decoded as UTF-8, the charset the zip helpers encoded with.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
