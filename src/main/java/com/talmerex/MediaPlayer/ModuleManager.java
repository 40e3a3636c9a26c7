/*
 * Builds three tables that map integer type and subtype pairs to native library base names: player
 * modules (core, source, renderer and reader), codecs, and file parsers. The choice depends on the
 * enabled features, the SDK level, the CPU ABI and the caller's subtype lists. The constructor
 * fills all three tables. buildConfigText turns them into text with a [Common] header and
 * [PluginN] sections, checking the file system for codec and parser libraries; GenerateConfigFile
 * writes that text to a file. QueryRequiredModules lists the distinct .so names. archType is read
 * once per class load from /proc/cpuinfo and selects the codec library variants.
 */
package com.talmerex.MediaPlayer;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModuleManager {

	// codec sub types
	final public static int CODEC_SUBTYPE_ALL = 0x7fffffff;
	/**
	 * Each subtype value is both an entry a caller puts in codecSubTypeList and the SubType number
	 * written to the config; the catch-all value just above makes registerCodecModules register
	 * every codec at once.
	 */
	final public static int CODEC_SUBTYPE_MPEG1 = 0x6d706731;
	final public static int CODEC_SUBTYPE_MPEG2 = 0x6d706732;
	final public static int CODEC_SUBTYPE_MPEG4 = 0x6d347673;
	final public static int CODEC_SUBTYPE_MPEG4ASP = 0x6d347661;
	final public static int CODEC_SUBTYPE_DIVX = 0x64697678;
	final public static int CODEC_SUBTYPE_XVID = 0x78766964;
	final public static int CODEC_SUBTYPE_DIVX3 = 0x64697633;
	final public static int CODEC_SUBTYPE_MP43 = 0x6d703433;
	final public static int CODEC_SUBTYPE_MP4V = 0x6d703476;
	final public static int CODEC_SUBTYPE_DX50 = 0x64783530;
	final public static int CODEC_SUBTYPE_WMV1 = 0x776d7631;
	final public static int CODEC_SUBTYPE_WMV2 = 0x776d7632;
	final public static int CODEC_SUBTYPE_WMV3 = 0x776d7633;
	final public static int CODEC_SUBTYPE_WMV7 = 0x776d7637;
	final public static int CODEC_SUBTYPE_WMV8 = 0x776d7638;
	final public static int CODEC_SUBTYPE_WMV9 = 0x776d7639;
	final public static int CODEC_SUBTYPE_WMA = 0x776d6120;
	final public static int CODEC_SUBTYPE_WMA9PRO = 0x776d3970;
	final public static int CODEC_SUBTYPE_H263 = 0x32363320;
	final public static int CODEC_SUBTYPE_H264 = 0x32363420;
	final public static int CODEC_SUBTYPE_H265 = 0x68657663;
	final public static int CODEC_SUBTYPE_AAC = 0x61616320;
	final public static int CODEC_SUBTYPE_MP2 = 0x6d703220;
	final public static int CODEC_SUBTYPE_MP3 = 0x6d703320;
	final public static int CODEC_SUBTYPE_FLAC = 0x666c6163;
	final public static int CODEC_SUBTYPE_LPCM = 0x7766646c;
	final public static int CODEC_SUBTYPE_AC3 = 0x61633320;
	final public static int CODEC_SUBTYPE_DENT_AC3 = 0x646e6574;
	final public static int CODEC_SUBTYPE_AMRNB = 0x616d726e;
	final public static int CODEC_SUBTYPE_AMRWB = 0x616d7277;
	final public static int CODEC_SUBTYPE_G726 = 0x37323620;
	final public static int CODEC_SUBTYPE_IMAADPCM = 0x696d6161;
	final public static int CODEC_SUBTYPE_OGG = 0x6f676720;
	final public static int CODEC_SUBTYPE_QCELP = 0x71637020;
	final public static int CODEC_SUBTYPE_RAAC = 0x72616163;
	final public static int CODEC_SUBTYPE_RACP = 0x72616370;
	final public static int CODEC_SUBTYPE_RCOOK = 0x636f6f6b;
	final public static int CODEC_SUBTYPE_VP6F = 0x76703666;
	final public static int CODEC_SUBTYPE_VP6A = 0x76703661;
	final public static int CODEC_SUBTYPE_VP8 = 0x76703820;
	final public static int CODEC_SUBTYPE_RV10 = 0x52563130;
	final public static int CODEC_SUBTYPE_RV20 = 0x52563230;
	final public static int CODEC_SUBTYPE_RV30 = 0x52563330;
	final public static int CODEC_SUBTYPE_RV40 = 0x52563430;
	final public static int CODEC_SUBTYPE_S263 = 0x73323633;
	final public static int CODEC_SUBTYPE_MJPEG = 0x6d6a7067;
	/**
	 * Acts as a catch-all in fileParserSubTypeList, just as CODEC_SUBTYPE_ALL does for codecs.
	 */
	final public static int FILE_PARSER_SUBTYPE_ALL = 0x70616c6c;

	/**
	 * Several parser subtypes share a value with a codec subtype (AAC, MP3, MP2, FLAC, OGG); the
	 * two stay apart because parser entries use MODULE_TYPE_FILE_PARSER and codec entries use
	 * CODEC_MODULE_TYPE as their Type.
	 */
	final public static int FILE_PARSER_SUBTYPE_MP4 = 0x6d703420;
	final public static int FILE_PARSER_SUBTYPE_FLV = 0x666c7620;
	final public static int FILE_PARSER_SUBTYPE_AVI = 0x61766920;
	final public static int FILE_PARSER_SUBTYPE_MKV = 0x6d6b7620;
	final public static int FILE_PARSER_SUBTYPE_ASF_STREAMING = 0x61736620;
	final public static int FILE_PARSER_SUBTYPE_OGG = 0x6f676720;
	final public static int FILE_PARSER_SUBTYPE_AAC = 0x61616320;
	final public static int FILE_PARSER_SUBTYPE_MP3 = 0x6d703320;
	final public static int FILE_PARSER_SUBTYPE_TS = 0x74732020;
	final public static int FILE_PARSER_SUBTYPE_MP2 = 0x6d703220;
	final public static int FILE_PARSER_SUBTYPE_RM = 0x726d2020;
	final public static int FILE_PARSER_SUBTYPE_FLAC = 0x666c6163;

    /**
     * Renderer module types; the constructor picks one of them for playerTable from the SDK level
     * and CPU ABI, always paired with a renderer subtype below.
     */
    final private static int NS_VIDEO_RENDERER_TYPE = 0x7672656e;
    final private static int VIDEO_RENDERER_TYPE = 0x76726963;
    final private static int VIDEO_RENDERER_4_2_TYPE = 0x76726a6d; // 4.2
    final private static int VIDEO_RENDERER_6_0_TYPE = 0x76726d6d; // 6.0
    final private static int SIPV_VIDEO_RENDERER_TYPE = 0x76727369;


	// module types
	final public static int MODULE_TYPE_FILE_PARSER = 0x70736572;
	/**
	 * Type of every codecTable entry; only the subtype tells codecs apart in the config.
	 */
	final private static int CODEC_MODULE_TYPE = 0x64656364;

	// renderer sub types
	final private static int NS_ECLAIR_SUBTYPE = 0x6e726563;
	final private static int NS_FROYO_SUBTYPE = 0x6e726679;
	final private static int NS_GINGERBREAD_SUBTYPE = 0x6e726762;
	/**
	 * One subtype shared by the renderer entries under the standard and the 4.2 and 6.0 renderer
	 * types, and also by the SIPV renderer; GL_RENDERER_SUBTYPE is used instead only for the GL
	 * renderer.
	 */
	final private static int VIDEO_RENDERER_SUBTYPE = 0x76707372;
	final private static int GL_RENDERER_SUBTYPE = 0x676c6573;
	
	// core module and reader keys
	final private static int PLAYERBASE_TYPE_B = 0x706c7972;
	/**
	 * Each pair here (B/C, E/F, G/H, I/J, K/L) holds equal values, so those core entries are
	 * written with Type equal to SubType.
	 */
	final private static int PLAYERBASE_TYPE_C = 0x706c7972;
	final private static int PLAYERBASE_E = 0x74686d62;
	final private static int PLAYERBASE_F = 0x74686d62;
	final private static int PLAYERBASE_G = 0x6d6f7073;
	final private static int PLAYERBASE_H = 0x6d6f7073;
	final private static int MPPLAT_I = 0x64697370;
	final private static int MPPLAT_J = 0x64697370;
	final private static int SOURCEPARSER_K = 0x73706c74;
	final private static int SOURCEPARSER_L = 0x73706c74;
	/**
	 * The multi-source and asmespliter subtypes combine with the SOURCEPARSER_K type, so several
	 * source modules share one Type and differ only in SubType.
	 */
	final private static int SOURCEPARSER_SUBTYPE_MULTISRC = 0x6d756c73;
	final private static int ASMESPLITER_SUBTYPE  = 0x61736d65;
	final private static int TS_SUBTYPE = 0x74732020;
	final private static int MP4_SUBTYPE_Q = 0x6d703420;
	final private static int MP4_SUBTYPE_S = 0x6d703420;
    final private static int SWVIDEOREADER_TYPE = 0x76726472;
    final private static int HWVIDEOREADER_QCOM_TYPE = 0x76723166;
    final private static int AMVIDEOREADER_TYPE = 0x616d6877; // amvideo        
    final private static int ANDROIDREADER_SUBTYPE = 0x61726d63;
    final private static int SIPVHWVIDEOREADER_TYPE = 0x7672306c;
    /**
     * Plain decimal values, unlike the others; X pairs with the hardware reader types, and Y pairs
     * with the software reader type.
     */
    final private static int READER_SUBTYPE_X = 26743;
    final private static int READER_SUBTYPE_Y = 29559;

	// unused keys
	final private static int RESERVED_S = 0x74727364;
	final private static int RESERVED_R = 0x656e6364;
	final private static int RESERVED_SUBTYPE_J = 0x6e737234;
	final private static int RESERVED_O = 0x616f7574;
	final private static int RESERVED_N = 0x00776877;
	final private static int RESERVED_TYPE_F = 0x766e7372;
	final private static int RESERVED_SUBTYPE_M = 0x76777472;
    final private static int RESERVED_O_2 = 0x6d757872;
    final private static int RESERVED_R_2 = 0x33677020;
    final private static int RESERVED_D = 0x7274706c;
    final private static int RESERVED_P = 0x70636d20;
	
	// lib prefix
	private static String libPrefix = "libmv3_";

	// os-related info
	private static E_ARCH_TYPE archType = getCPUArchType();
	
	// plugin tables
	private HashMap playerTable = new HashMap();
	/**
	 * Keys are PluginKey objects, which do not override equals or hashCode, so each put adds a
	 * separate entry and the HashMap iteration order that buildConfigText and QueryRequiredModules
	 * follow is unspecified.
	 */
	private HashMap fileParserTable = new HashMap();
	private HashMap codecTable = new HashMap();
	/**
	 * Read once per instance; it selects the renderer entries in the constructor and the jni
	 * library in QueryRequiredModules.
	 */
	private int sdkVersion = Build.VERSION.SDK_INT;
	
	/**
	 * buildConfigText switches on this value to choose which suffixed codec library file to probe
	 * for first.
	 */
	public enum E_ARCH_TYPE
	{
		ARMV5TE,
		ARMV6,
		ARMV7A,
		X86
	};
	
	/**
	 * Members of the per-instance feature set; the constructor consults it with contains to decide
	 * which player modules to register.
	 */
	public enum E_FEATURE_LIST
	{
		HW_GLRENDER,
		HWDEC_MEDIACODEC,
		HWDEC_QCOM_ICS,
		HWDEC_AMLOGIC,
		HWDEC_SIPV,
		PROTOCOL_RTSP,
		PROTOCOL_HTTP,
		PROTOCOL_HLS,
		PROTOCOL_LOCAL,
		PROTOCOL_MULTISRC,
	};
	
	/**
	 * May hold HWDEC_SIPV twice, if the caller passes it and the restricted flag is off; every use
	 * is a contains check, so the duplicate has no effect.
	 */
	private ArrayList features = new ArrayList();
	
	/**
	 * Private and empty, so instances with filled tables come only from the three-argument
	 * constructor.
	 */
	private ModuleManager()
	{
		
	}
	
	/**
	 * Fills the feature set first, because every playerTable decision below reads it, and then
	 * registers the codecs and parsers. features may be null; a null subtype list leaves that
	 * table empty.
	 */
	public ModuleManager(ArrayList features, ArrayList codecSubTypeList, ArrayList fileParserSubTypeList)
	{
		// HWDEC_SIPV is the only feature taken from the caller's list; any other value it holds is
		// ignored.
		if (null != features && features.contains(E_FEATURE_LIST.HWDEC_SIPV)) {
			this.features.add(E_FEATURE_LIST.HWDEC_SIPV);
		}

		// These five are added unconditionally, so the HTTP/HLS/LOCAL and MULTISRC checks below
		// and the MEDIACODEC check for SDK 16 and up always pass.
		this.features.add(E_FEATURE_LIST.HWDEC_MEDIACODEC);
		this.features.add(E_FEATURE_LIST.PROTOCOL_HTTP);
		this.features.add(E_FEATURE_LIST.PROTOCOL_HLS);
		this.features.add(E_FEATURE_LIST.PROTOCOL_LOCAL);
		this.features.add(E_FEATURE_LIST.PROTOCOL_MULTISRC);
		// When FeatureFlags.restricted is false, SIPV hardware decoding, the GL renderer and RTSP
		// are enabled whatever the caller passed.
		if (!(com.talmerex.MediaPlayer.FeatureFlags.restricted)) {
			this.features.add(E_FEATURE_LIST.HWDEC_SIPV);
			this.features.add(E_FEATURE_LIST.HW_GLRENDER);
			this.features.add(E_FEATURE_LIST.PROTOCOL_RTSP);
		}

        // Core entries registered in every configuration, with no feature, SDK or ABI condition.
        playerTable.put(new PluginKey(PLAYERBASE_TYPE_B, PLAYERBASE_TYPE_C), "playerbase"); // playerbase
        playerTable.put(new PluginKey(PLAYERBASE_G, PLAYERBASE_H), "playerbase");
        playerTable.put(new PluginKey(MPPLAT_I, MPPLAT_J), "mpplat");
        playerTable.put(new PluginKey(PLAYERBASE_E, PLAYERBASE_F), "playerbase");

        if (this.features.contains(E_FEATURE_LIST.PROTOCOL_HTTP) || this.features.contains(E_FEATURE_LIST.PROTOCOL_HLS) || this.features.contains(E_FEATURE_LIST.PROTOCOL_LOCAL)) {
		    playerTable.put(new PluginKey(SOURCEPARSER_K, SOURCEPARSER_L), "sourceparser"); // sourceparser
		}
		if (this.features.contains(E_FEATURE_LIST.PROTOCOL_MULTISRC))
		{
		    playerTable.put(new PluginKey(SOURCEPARSER_K, SOURCEPARSER_SUBTYPE_MULTISRC), "sourceparser"); // sourceparser
		}
		// asmespliter is present only when PROTOCOL_RTSP is set, which here comes only from the
		// unrestricted branch above.
		if (this.features.contains(E_FEATURE_LIST.PROTOCOL_RTSP)) {
		    playerTable.put(new PluginKey(SOURCEPARSER_K, ASMESPLITER_SUBTYPE), "asmespliter"); // asmespliter
		}
        // The software reader is always present; androidreader below reuses its type with a
        // different subtype, so both can coexist as separate sections.
        playerTable.put(new PluginKey(SWVIDEOREADER_TYPE, READER_SUBTYPE_Y), "swvideoreader");

		// At most one renderer entry comes from this chain; SDK levels below 5 register none. For
		// example, at SDK 8 only nsvideorenderer_froyo is added.
		if (sdkVersion >= 5 && sdkVersion <= 7) { // <= Android 2.1
		    playerTable.put(new PluginKey(NS_VIDEO_RENDERER_TYPE, NS_ECLAIR_SUBTYPE),
		            "nsvideorenderer_eclair");
		} else if (sdkVersion == 8) { // Android 2.2
		    playerTable.put(new PluginKey(NS_VIDEO_RENDERER_TYPE, NS_FROYO_SUBTYPE),
		            "nsvideorenderer_froyo");
		} else if (sdkVersion >= 9 && sdkVersion <= 13) { // Android 2.3 - 3.2
		    playerTable.put(new PluginKey(NS_VIDEO_RENDERER_TYPE, NS_GINGERBREAD_SUBTYPE),
		            "nsvideorenderer_gingerbread");
        } else if (sdkVersion >= 14) { // Android 4.0+
		    // SDK 14 and 15 use the plain renderer type with the 4.0 library; this branch never
		    // registers androidreader.
		    if (sdkVersion <= 15) { // Android 4.0 - 4.0.4
                playerTable.put(new PluginKey(VIDEO_RENDERER_TYPE, VIDEO_RENDERER_SUBTYPE),
                        "videorenderer_4.0");
                if (this.features.contains(E_FEATURE_LIST.HWDEC_QCOM_ICS)) {
                    playerTable.put(new PluginKey(HWVIDEOREADER_QCOM_TYPE, READER_SUBTYPE_X),
                            "hwvideoreader_qcom8k_4.0");
                }
		    } else {
		        // The ABI test comes before the SDK tests, so a 64-bit ARM or x86 device at SDK 16
		        // gets the "videorenderer" library under the 6.0 type rather than
		        // videorenderer_4.0. The "x86" substring also matches x86_64.
		        if ( //64 bit and x86
		             (android.os.Build.CPU_ABI.contains("arm64-v8a"))
		             || (android.os.Build.CPU_ABI.contains("x86"))
                   )
                   {
                       playerTable.put(new PluginKey(VIDEO_RENDERER_6_0_TYPE, VIDEO_RENDERER_SUBTYPE),
                               "videorenderer");
                   }
                   else if (sdkVersion <= 16) { // Android 4.1 - 4.1.2
	                       	playerTable.put(new PluginKey(VIDEO_RENDERER_TYPE, VIDEO_RENDERER_SUBTYPE),
	                            "videorenderer_4.0");
		        } else if (sdkVersion <= 22) { //Android 4.2 to 5.1
	                playerTable.put(new PluginKey(VIDEO_RENDERER_4_2_TYPE, VIDEO_RENDERER_SUBTYPE),
	                        "videorenderer_4.2");
	            } else { //Android 6.0+
		            playerTable.put(new PluginKey(VIDEO_RENDERER_6_0_TYPE, VIDEO_RENDERER_SUBTYPE),
		            			"videorenderer_6.0");
		        }
		        // Reached only for SDK 16 and above, so SDK 14 and 15 never list androidreader.
		        if (this.features.contains(E_FEATURE_LIST.HWDEC_MEDIACODEC)) {
		            playerTable.put(new PluginKey(SWVIDEOREADER_TYPE, ANDROIDREADER_SUBTYPE),
		                    "androidreader");
		        }
		    }
            // Inside the SDK 14 and above branch, so older SDK levels never get the GL renderer,
            // even when the feature is set.
            if (this.features.contains(E_FEATURE_LIST.HW_GLRENDER)) {
                playerTable
                        .put(new PluginKey(VIDEO_RENDERER_TYPE, GL_RENDERER_SUBTYPE), "glrenderer");
            }
		    
            if (this.features.contains(E_FEATURE_LIST.HWDEC_AMLOGIC)) {
                playerTable.put(new PluginKey(AMVIDEOREADER_TYPE, READER_SUBTYPE_X), "amvideoreader");
            }
		}
		
        // Outside every SDK branch; the SIPV reader and renderer are registered at any SDK level
        // once the feature is present.
        if (this.features.contains(E_FEATURE_LIST.HWDEC_SIPV)) {
            playerTable.put(new PluginKey(SIPVHWVIDEOREADER_TYPE, READER_SUBTYPE_X), "sipvhwvideoreader");
            playerTable.put(new PluginKey(SIPV_VIDEO_RENDERER_TYPE, VIDEO_RENDERER_SUBTYPE), "sipvideorenderer");
        }
		// Both calls clear their table before refilling it, so the tables reflect only the lists
		// passed here.
		registerCodecModules(archType, codecSubTypeList);
		registerFileParserModules(archType, fileParserSubTypeList);
	}
	
	/**
	 * Passes null features, so only the constructor's built-in features apply. Returns the config
	 * text without writing it. npath is concatenated directly in front of the file names, so it
	 * needs a trailing separator: with "/data/lib/", the player entries point at
	 * "/data/lib/libmv3_playerbase.so".
	 */
	public static String GenerateDefaultConfigFile(String npath) {
		ArrayList csl = new ArrayList();
		csl.add(CODEC_SUBTYPE_H264);
		csl.add(CODEC_SUBTYPE_H265);
		csl.add(CODEC_SUBTYPE_MP3);
		csl.add(CODEC_SUBTYPE_AAC);
		
		ArrayList fpsl = new ArrayList();
		fpsl.add(FILE_PARSER_SUBTYPE_MP4);
		fpsl.add(FILE_PARSER_SUBTYPE_FLV);
		fpsl.add(FILE_PARSER_SUBTYPE_MP3);
		
		ModuleManager mgr = new ModuleManager(null, csl, fpsl);
		return mgr.buildConfigText(npath);
	}
	
	/**
	 * Makes three passes, over playerTable, then codecTable, then fileParserTable. pluginCounter
	 * numbers the sections in that order, and its final value becomes PluginCount. The header is
	 * built last because codec and parser sections are counted only when their file exists.
	 */
	private String buildConfigText(String npath)
	{
		String result = new String();

		int pluginCounter = 0;
		File libFile = null;

		for (Iterator itr = playerTable.entrySet().iterator(); itr.hasNext();)
		{
			Map.Entry entry = (Map.Entry) itr.next();
			PluginKey key = (PluginKey)entry.getKey();
			// Player sections are written without any file check, use npath as given rather than
			// an absolute path, and print Type and SubType as signed decimals.
			result += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s%s%s.so\nDesc=\n", pluginCounter++, key.type, key.subType, npath
					, libPrefix, (String)entry.getValue());
		}

		for (Iterator itr = codecTable.entrySet().iterator(); itr.hasNext();)
		{
			Map.Entry entry = (Map.Entry) itr.next();
			PluginKey key = (PluginKey)entry.getKey();
			// Unsuffixed base path; the switch below tries architecture suffixes on it, and the
			// unsuffixed file is tried only if none of those is found.
			String name = npath + libPrefix + (String)entry.getValue();

			// each missing variant falls through to the next older one
			switch (archType) {
				// Example: on ARMV7A with only name_arm9e.so on disk, the _neon and _arm11 probes
				// miss, _arm9e exists, and name ends with _arm9e. If no variant exists, the _x86
				// probe runs last and libFile still points at that missing file.
				case ARMV7A:
					libFile = new File(name + "_neon.so");
					if (libFile.exists()) {
						name = name + "_neon";
						break;
					}
				case ARMV6:
					libFile = new File(name + "_arm11.so");
					if (libFile.exists()) {
						name = name + "_arm11";
						break;
					}
				case ARMV5TE:
					libFile = new File(name + "_arm9e.so");
					if (libFile.exists()) {
						name = name + "_arm9e";
						break;
					}
				case X86:
					libFile = new File(name + "_x86.so");
					if (libFile.exists()) {
						name = name + "_x86";
					}
					break;
				default:
					break;
			}

			// libFile holds the last probed variant; only when that is missing is the plain
			// name.so tried.
			if (!libFile.exists())
			{
				libFile = new File(name + ".so");
			}
			
			// A codec whose library is absent in every form gets no section and does not advance
			// pluginCounter.
			if (libFile.exists()) {
				result += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n", pluginCounter++, key.type, key.subType, libFile.getAbsolutePath());
			}
		}

		for (Iterator itr = fileParserTable.entrySet().iterator(); itr.hasNext();)
		{
			Map.Entry entry = (Map.Entry) itr.next();
			PluginKey key = (PluginKey)entry.getKey();
			String name = npath + libPrefix + (String)entry.getValue();
			// Parser libraries have no architecture variants; only name.so is checked.
			libFile = new File(name + ".so");
			if (libFile.exists()) {
				result += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n", pluginCounter++, key.type, key.subType, libFile.getAbsolutePath());
			}
		}
	
		// PluginCount is the number of plugin sections actually written above.
		String header = "[Common]\nPluginCount=" + pluginCounter + "\n";		
		// The header must come first; the sections are appended after it in the order they were
		// built.
		return header + result;
	}
	
	/**
	 * A null list leaves codecTable empty, so no codec appears in the config or in
	 * QueryRequiredModules. Several subtypes map to one library: MPEG4, H263, MPEG4ASP, DX50,
	 * DIVX, XVID and MP4V all map to mpeg4h263dec. Each gets its own config section pointing to
	 * the same file. The contains checks compare boxed Integer values, so the list must hold
	 * Integers. For example, a list of just CODEC_SUBTYPE_H264 registers only h264dec.
	 */
	private void registerCodecModules(E_ARCH_TYPE archType, ArrayList codecSubTypeList)
	{
		codecTable.clear();
		if (codecSubTypeList == null)
		{
			return ;
		}

		// Each block repeats this test: the catch-all or the one subtype selects that codec, and
		// other list values are ignored.
		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_AAC))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_AAC), "aachev2dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_AC3))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_AC3), "ac3dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_DENT_AC3))
		{
			// Shares the ac3dec library with CODEC_SUBTYPE_AC3, so both subtypes load the same
			// module.
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_DENT_AC3), "ac3dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_IMAADPCM))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_IMAADPCM), "adpcmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_AMRNB))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_AMRNB), "amrnbcodec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_AMRWB))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_AMRWB), "amrwbcodec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_DIVX3))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_DIVX3), "divx3dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MP43))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MP43), "divx3dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_FLAC))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_FLAC), "flacdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_H264))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_H264), "h264dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_H265))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_H265), "HEVCDecoder");
		}
		
		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MJPEG))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MJPEG), "mjpegdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MP3))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MP3), "mp3dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MP2))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MP2), "mp3dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MPEG2))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MPEG2), "mpeg2dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MPEG1))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MPEG1), "mpeg2dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MPEG4))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MPEG4), "mpeg4h263dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_H263))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_H263), "mpeg4h263dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MPEG4ASP))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MPEG4ASP), "mpeg4h263dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_DX50))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_DX50), "mpeg4h263dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_DIVX))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_DIVX), "mpeg4h263dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_XVID))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_XVID), "mpeg4h263dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_MP4V))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_MP4V), "mpeg4h263dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_OGG))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_OGG), "oggdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_QCELP))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_QCELP), "qcelp_dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_RCOOK))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_RCOOK), "ra8lbrdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_RAAC))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_RAAC), "raacdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_RACP))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_RACP), "raacdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_RV10))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_RV10), "rv1020dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_RV20))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_RV20), "rv1020dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_RV30))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_RV30), "rvdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_RV40))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_RV40), "rvdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_S263))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_S263), "s263dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_VP6A))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_VP6A), "vp6dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_VP6F))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_VP6F), "vp6dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_VP8))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_VP8), "vp8dec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_WMV1))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV1), "wmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_WMV2))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV2), "wmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_WMV3))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV3), "wmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_WMV9))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV9), "wmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_WMV8))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV8), "wmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_WMV7))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMV7), "wmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_WMA9PRO))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMA9PRO), "wmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_WMA))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_WMA), "wmdec");
		}

		if (codecSubTypeList.contains(CODEC_SUBTYPE_ALL) || codecSubTypeList.contains(CODEC_SUBTYPE_G726))
		{
			codecTable.put(new PluginKey(CODEC_MODULE_TYPE, CODEC_SUBTYPE_G726), "g726dec");
		}
	}

	/**
	 * Same pattern as registerCodecModules: clear, return on a null list, then one entry per
	 * selected subtype with MODULE_TYPE_FILE_PARSER as the Type.
	 */
	private void registerFileParserModules(E_ARCH_TYPE archType, ArrayList fileParserSubTypeList)
	{
		fileParserTable.clear();
		if (fileParserSubTypeList == null)
		{
			return ;
		}

		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_MP4))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP4), "mp4");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_FLV))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_FLV), "flv");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_AVI))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_AVI), "avi");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_MKV))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MKV), "mkv");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ASF_STREAMING))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_ASF_STREAMING), "asf_streaming");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_OGG))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_OGG), "ogg");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_AAC))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_AAC), "aac");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_MP3))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP3), "mp3");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_TS))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_TS), "ts");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_MP2))
		{
			// The MP2 parser subtype maps to the "ps" library, not to a library named after the
			// subtype.
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP2), "ps");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_RM))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_RM), "rm");
		}
		if (fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_ALL) || fileParserSubTypeList.contains(FILE_PARSER_SUBTYPE_FLAC))
		{
			fileParserTable.put(new PluginKey(MODULE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_FLAC), "flac");
		}
	}
	
	/**
	 * Reads up to 1024 characters of /proc/cpuinfo with one read call and lowercases them. Any
	 * "neon" gives ARMV7A. Otherwise the first digit after "cpu architecture:" is the version: 5
	 * or below gives ARMV5TE, anything higher gives ARMV6. For example, "CPU architecture: 7"
	 * without neon gives ARMV6. Any exception gives ARMV5TE.
	 */
	public static E_ARCH_TYPE getCPUArchType()
	{
		try
		{
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			char[] buffer = new char[1024];
			br.read(buffer);
			br.close();
			
			String cpuinfo = new String(buffer);
			cpuinfo = cpuinfo.toLowerCase();
			if (cpuinfo.contains("neon"))
			{
				return E_ARCH_TYPE.ARMV7A;
			}
			else
			{
				int version = 5;
				Log.d("", cpuinfo);
				// 17 is the length of "cpu architecture:". If the label is missing, indexOf
				// returns -1 and the scan starts at index 16, taking the first digit found
				// anywhere after it.
				int index = cpuinfo.indexOf("cpu architecture:") + 17;
				for (;index < cpuinfo.length(); index++)
				{
					char c1 = cpuinfo.charAt(index);
					if (c1 <= '9' && c1 >= '0')
					{
						// Only one digit is read, so a two-digit architecture number is taken by
						// its first digit.
						version = c1 - '0';
						break;
					}
				}
				Log.d("", "architecture " + version);
				if (version <= 5)
				{
					return E_ARCH_TYPE.ARMV5TE;
				}
				else
				{
					return E_ARCH_TYPE.ARMV6;
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return E_ARCH_TYPE.ARMV5TE;
		}	
	}
	
	/**
	 * Holds a table key; fields are public because buildConfigText and QueryRequiredModules read
	 * them directly. Equality is by object identity.
	 */
	private class PluginKey
	{
		public int type;
		public int subType;
		
		public PluginKey(int _type, int _subType)
		{
			type = _type;
			subType = _subType;
		}
	};

	/**
	 * configFolder is used only as the library path prefix in the text, and configFile is the
	 * output path. An existing file is overwritten from the start. An IOException ends the write
	 * without being reported to the caller.
	 */
	public void GenerateConfigFile(String configFolder, String configFile)
	{
		File file = new File(configFile);
		
		String configText = buildConfigText(configFolder);
		FileOutputStream fos = null;
		
		try
		{
			if (!file.exists())
			{
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			// getBytes uses the platform default charset.
			fos.write(configText.getBytes());
			fos.close();
		}
		catch (IOException ex)
		{
		}
	}
	
	/**
	 * Returns bare file names without directory or architecture suffix, unlike buildConfigText,
	 * which probes for suffixed files. Names are deduplicated in first-seen order, so a library
	 * shared by several subtypes (such as wmdec) appears once.
	 */
	public ArrayList QueryRequiredModules()
	{
		ArrayList result = new ArrayList();
		String libName;
		
		for (Iterator itr = playerTable.entrySet().iterator(); itr.hasNext();)
		{
			Map.Entry entry = (Map.Entry) itr.next();
			PluginKey key = (PluginKey)entry.getKey();
			libName = libPrefix + (String)entry.getValue() + ".so";
			if (!result.contains(libName))
			{
				result.add(libName);
			}
		}
		
		for (Iterator itr = codecTable.entrySet().iterator(); itr.hasNext();)
		{
			Map.Entry entry = (Map.Entry) itr.next();
			PluginKey key = (PluginKey)entry.getKey();
			libName = libPrefix + (String)entry.getValue() + ".so";
			if (!result.contains(libName))
			{
				result.add(libName);
			}
		}
		
		for (Iterator itr = fileParserTable.entrySet().iterator(); itr.hasNext();)
		{
			Map.Entry entry = (Map.Entry) itr.next();
			PluginKey key = (PluginKey)entry.getKey();
			libName = libPrefix + (String)entry.getValue() + ".so";
			if (!result.contains(libName))
			{
				result.add(libName);
			}
		}
		// common libs
        result.add(libPrefix + "platform.so");
        // The platform and common libraries are appended after the table entries in every case,
        // without a duplicate check.
        result.add(libPrefix + "common.so");
        // SDK 5 to 13, or a 64-bit ARM or x86 ABI at any SDK, selects the jni library; everything
        // else gets jni_4.0. For example, SDK 19 on an armeabi-v7a device gets libmv3_jni_4.0.so.
        if (((sdkVersion >= 5) && (sdkVersion <= 13))
        		|| (android.os.Build.CPU_ABI.contains("arm64-v8a")) || (android.os.Build.CPU_ABI.contains("x86")))
        {
        	result.add(libPrefix + "jni.so");
        }
        else
        {
        	result.add(libPrefix + "jni_4.0.so");
        }
		return result;
	}
}
