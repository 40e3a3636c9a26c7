/*
 * Builds a temporary libs folder holding two empty library files, then asks ModuleManager to write
 * a config file for an H264 codec, an MP3 codec and an MP4 parser, and reads the result back as
 * UTF-8 text. Only H264 and MP4 have a library file, so the checks expect a [Common] header, a
 * player-base path built from the folder prefix, one Type, SubType and Path block for each module
 * whose file exists, and a PluginCount equal to the number of [PluginN] sections actually written.
 */
package com.talmerex.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void configFileListsTheAskedModulesWhoseLibrariesArePresent() throws IOException {
        File libs = tmp.newFolder("libs");
        File h264 = new File(libs, "libmv3_h264dec.so");
        File mp4 = new File(libs, "libmv3_mp4.so");
        // createNewFile returns false if the file already exists, so these asserts also prove the
        // folder started empty.
        assertTrue(h264.createNewFile());
        assertTrue(mp4.createNewFile());
        ArrayList<Integer> codecs = new ArrayList<>();
        codecs.add(ModuleManager.CODEC_SUBTYPE_H264);
        codecs.add(ModuleManager.CODEC_SUBTYPE_MP3);   // no library for this one
        ArrayList<Integer> parsers = new ArrayList<>();
        parsers.add(ModuleManager.FILE_PARSER_SUBTYPE_MP4);
        File config = new File(tmp.getRoot(), "MV3Plugin.ini");

        new ModuleManager(null, codecs, parsers).GenerateConfigFile(libs.getPath() + "/", config.getPath());

        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("[Common]\nPluginCount="));
        assertTrue(text.contains("Path=" + libs.getPath() + "/libmv3_playerbase.so\n"));
        // Concatenating an int prints it in decimal, so the expected Type is the decimal form of
        // 0x64656364.
        assertTrue(text.contains("Type=" + 0x64656364 + "\nSubType=" + ModuleManager.CODEC_SUBTYPE_H264
                + "\nPath=" + h264.getAbsolutePath() + "\n"));
        assertTrue(text.contains("Type=" + ModuleManager.MODULE_TYPE_FILE_PARSER + "\nSubType="
                + ModuleManager.FILE_PARSER_SUBTYPE_MP4 + "\nPath=" + mp4.getAbsolutePath() + "\n"));
        assertFalse(text.contains("mp3dec"));
        // only the sections written are counted, not the mp3 codec without a library
        Matcher count = Pattern.compile("PluginCount=(\\d+)").matcher(text);
        assertTrue(count.find());
        // A limit of -1 keeps trailing empty pieces, so the piece count is always one more than
        // the number of headers: text with two [Plugin1] and [Plugin2] headers splits into three
        // pieces, giving 2.
        int written = text.split("\\[Plugin\\d+]", -1).length - 1;
        assertEquals(written, Integer.parseInt(count.group(1)));
    }
}
