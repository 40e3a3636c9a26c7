// Stand-in for the app's API server (not public): the media part's paths (live programme lists, replay,
// albums, dramas, micro-live), from media.json and what the app posts.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * GET api/content/component/{id}?article_id&vid: a live channel's programme list, the seven days up to today (each day
 * the programme of the playbill, dated that day); GET api/content/look-back?url&start_time&end_time: the replay line
 * of a past programme (the channel's review url with the programme's times); GET api/content/micro-live/{id}?order
 * (desc, the default, or asc): a micro-live's feed ("micro_live" of media.json: its kind, cover and posts), one page; GET api/content/special/{id}?page&perPage of an album catalog (1200-1299): its items, as its list, with
 * the album's name; GET api/content/drama-content?drama_id: a drama ("dramas" of media.json: title, profiles and
 * its episodes, feature, trailer and tidbit, as article/catalog ids); GET api/content/drama-info?article_id&catalog_id:
 * an episode's title and video lines ("episodes" of media.json); GET vod/{name}.mp4, audio/{name}.mp3: a clip as long as
 * the item of that id says (its prop4, "hh:mm:ss"; else 10 s), as an MP4's movie header or an MP3's ID3 length, no
 * frames; GET live/.../{name}.m3u8: a live HLS playlist (its last three 10 s segments, not ended); GET
 * review/.../{name}.m3u8?start&end: a replay, an ended HLS playlist of 10 s segments as long as end - start (ms, the
 * look-back line's programme times).
 */
public class MediaPart implements Part {
    final Store store;
    final JsonObject data;

    public MediaPart(Store store) throws IOException {
        this.store = store;
        data = new File(store.dir, "media.json").exists() ? Store.read(store.dir, "media.json").getAsJsonObject() : new JsonObject();
    }

    @Override
    public Object route(String path, Map<String, String> p, String method) {
        String[] part = path.split("/");
        if (part.length == 4 && path.startsWith("api/content/component/")) {
            return programmeWeek(p.get("vid"));
        }
        if (part.length == 4 && path.startsWith("api/content/micro-live/")) {
            return microLive(part[3], p.get("order"));
        }
        if (part.length == 4 && path.startsWith("api/content/special/") && part[3].matches("12\\d\\d")) {
            return album(part[3], StubServer.number(p.get("page"), 1), StubServer.number(p.get("perPage"), 20));
        }
        if (path.equals("api/content/drama-content")) {
            return drama(p.get("drama_id"));
        }
        if (path.equals("api/content/drama-info")) {
            return episode(p.get("article_id"));
        }
        if (part.length == 2 && part[0].equals("vod") && part[1].endsWith(".mp4")) {
            return mp4(length(part[1]));   // downloads save these bytes; players read the length
        }
        if (part.length == 2 && part[0].equals("audio") && part[1].endsWith(".mp3")) {
            return mp3(length(part[1]));
        }
        if (part[0].equals("live") && path.endsWith(".m3u8")) {
            long sequence = System.currentTimeMillis() / 10000;
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
            for (long segment = sequence; segment < sequence + 3; segment++) {
                playlist.append("#EXTINF:10.0,\n").append(segment).append(".ts\n");
            }
            return playlist.toString();
        }
        if (part[0].equals("review") && path.endsWith(".m3u8") && p.get("start") != null && p.get("end") != null) {
            long ms = Long.parseLong(p.get("end")) - Long.parseLong(p.get("start"));
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (long segment = 0; segment * 10000 < ms; segment++) {
                playlist.append("#EXTINF:").append(Math.min(10000, ms - segment * 10000) / 1000.0).append(",\n").append(segment).append(".ts\n");
            }
            return playlist.append("#EXT-X-ENDLIST\n").toString();
        }
        if (path.equals("api/content/look-back")) {
            return lookBack(p.get("url"), p.get("start_time"), p.get("end_time"));
        }
        return null;
    }

    /** The length in ms of the item that the file names by its id: its prop4 ("hh:mm:ss"), else 10 s. */
    long length(String file) {
        try {
            JsonObject item = store.pages.article(file.substring(0, file.lastIndexOf('.'))).getAsJsonObject("data").getAsJsonObject("meta");
            String[] hms = item.get("prop4").getAsString().split(":");
            return ((Long.parseLong(hms[0]) * 60 + Long.parseLong(hms[1])) * 60 + Long.parseLong(hms[2])) * 1000;
        } catch (RuntimeException none) {
            return 10000;
        }
    }

    /** An MP4 of that length: its file type and a movie header (mvhd, time scale 1000), no tracks. */
    static byte[] mp4(long ms) {
        ByteBuffer mp4 = ByteBuffer.allocate(24 + 116);
        mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        mp4.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
        mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) ms).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int matrix : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
            mp4.putInt(matrix);
        }
        return mp4.put(new byte[24]).putInt(1).array();
    }

    /** An MP3 of that length: an ID3v2.3 tag with its TLEN frame (ms), no audio frames. */
    static byte[] mp3(long ms) {
        byte[] length = ("\0" + ms).getBytes(StandardCharsets.ISO_8859_1);   // text encoding 0, the digits
        int tag = 10 + length.length;   // < 128: the same in the tag's 7-bit size bytes
        return ByteBuffer.allocate(10 + tag).put("ID3".getBytes(StandardCharsets.US_ASCII)).put(new byte[]{3, 0, 0}).putInt(tag)
                .put("TLEN".getBytes(StandardCharsets.US_ASCII)).putInt(length.length).putShort((short) 0).put(length).array();
    }

    /** Seven days, six days ago to today, each the playbill of that day. */
    JsonObject programmeWeek(String vid) {
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(day.getTime());
            days.addAll(store.pages.playbill(String.valueOf(vid), date).getAsJsonArray("data"));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Store.ok(days);
    }

    synchronized JsonObject microLive(String id, String order) {
        JsonObject lives = data.has("micro_live") ? data.getAsJsonObject("micro_live") : new JsonObject();
        if (!lives.has(id)) {
            return Store.fail(4004, "直播不存在");
        }
        JsonObject meta = lives.getAsJsonObject(id).deepCopy();
        if ("asc".equals(order)) {   // stored newest first
            JsonArray posts = new JsonArray();
            JsonArray stored = meta.getAsJsonArray("lives");
            for (int i = stored.size() - 1; i >= 0; i--) {
                posts.add(stored.get(i));
            }
            meta.add("lives", posts);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("refresh_time", 0);
        reply.add("meta", meta);
        JsonObject paging = new JsonObject();
        paging.addProperty("currentPage", 1);
        paging.addProperty("last_page", 1);
        reply.add("paging", paging);
        return Store.ok(reply);
    }

    JsonObject album(String catalogId, int page, int perPage) {
        JsonObject reply = store.articleList(catalogId, page, perPage);
        synchronized (store) {
            for (Map.Entry<String, JsonElement> list : store.articles.entrySet()) {
                for (JsonElement album : list.getValue().getAsJsonArray()) {
                    if (album.getAsJsonObject().has("catname") && catalogId.equals(album.getAsJsonObject().get("catid").getAsString())) {
                        reply.getAsJsonObject("data").addProperty("name", album.getAsJsonObject().get("catname").getAsString());
                    }
                }
            }
        }
        return reply;
    }

    JsonObject drama(String id) {
        JsonObject dramas = data.has("dramas") ? data.getAsJsonObject("dramas") : new JsonObject();
        return id != null && dramas.has(id) ? Store.ok(dramas.get(id).deepCopy()) : Store.fail(4004, "剧集不存在");
    }

    JsonObject episode(String articleId) {
        JsonObject episodes = data.has("episodes") ? data.getAsJsonObject("episodes") : new JsonObject();
        return articleId != null && episodes.has(articleId) ? Store.ok(episodes.get(articleId).deepCopy()) : Store.fail(4004, "视频不存在");
    }

    synchronized JsonObject lookBack(String url, String start, String end) {
        if (url == null || url.isEmpty() || start == null || end == null) {
            return Store.fail(4002, "缺少回看地址");
        }
        JsonObject line = new JsonObject();
        line.addProperty("url", url + (url.contains("?") ? "&" : "?") + "start=" + start + "&end=" + end);
        return Store.ok(line);
    }
}
