// Stand-in for the app's API server (not public): the accounts part (codes, passwords, profile, settings, messages).
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Accounts (data: accounts.json). The app RSA-encrypts phone, password and codes with R.string.rsa_public_key;
 * this part holds its private key and reads such fields in plain. Texted codes are always sms_code (nobody
 * is texted); the picture code is picture_code. Paths: GET api/mobile-verify (mobile, type),
 * api/check-verify (mobile, type, verify), api/img-verify; POST api/img-verify (verify), api/smg-login
 * (mobile, verify_msg), api/password (reset: mobile, verify, password; change: user_id, token, old_password,
 * password), api/member/nickname, api/avatar, api/outward-login-bind, api/outward-bind-mobile,
 * api/member/user-info, api/member/invitation-code, api/outward-list, api/member/bind-other,
 * api/outward-delete, api/member/{id}/logoff, api/member/appeal, api/feedback; GET api/member/feedback,
 * api/about/slogan, api/about/statement, api/about/account-logoff, api/other-interface (user-centre entries),
 * api/{uid}/msg, api/msg/{id}.
 */
public class AccountsPart implements Part {
    final Store store;
    final JsonObject data;
    final PrivateKey key;
    /** mobile + "/" + type: the code texted to it. */
    final Map<String, String> sent = new HashMap<>();
    /** What the app posted: feedback, appeals, invitation codes. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> appeals = new ArrayList<>();

    public AccountsPart(Store store) {
        this.store = store;
        try {
            data = Store.read(store.dir, "accounts.json").getAsJsonObject();
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getDecoder().decode(data.get("rsa_private_key").getAsString())));
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement user : store.users) { // the id of the user's notices (api/{messageUserId}/msg)
            if (!user.getAsJsonObject().has("messageUserId")) {
                user.getAsJsonObject().add("messageUserId", user.getAsJsonObject().get("userid"));
            }
        }
    }

    /** A field as the user typed it: an RSA-encrypted value decrypted, any other as it is. */
    public String plain(String value) {
        if (value == null || value.length() < 100) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.replace(' ', '+'))), "UTF-8");
        } catch (Exception notEncrypted) {
            return value;
        }
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        path = path.trim();
        String[] part = path.split("/");
        String mobile = plain(p.get("mobile"));
        switch (path) {
            case "api/mobile-verify":
                return sendCode(mobile, p.get("type"));
            case "api/check-verify":
                return checkCode(mobile, p.get("type"), plain(p.get("verify"))) ? Store.ok(new JsonObject()) : Store.fail(4003, "验证码错误");
            case "api/img-verify":
                if ("POST".equals(method)) {
                    return data.get("picture_code").getAsString().equalsIgnoreCase(plain(p.get("verify")))
                            ? Store.ok(new JsonObject()) : Store.fail(4003, "图形验证码错误");
                }
                return Store.ok(Store.meta(new com.google.gson.JsonPrimitive(picture(data.get("picture_code").getAsString()))));
            case "api/smg-login":
                return smsLogin(mobile, plain(p.get("verify_msg")), p.get("platform"));
            case "api/password":
                return password(p, mobile);
            case "api/member/nickname":
                return change(p, "nickname", p.get("nickname"));
            case "api/avatar":
                return change(p, "avatar", p.get("avatar") == null ? null : store.upload(p, "avatar", "avatar-" + p.get("user_id") + ".png"));
            case "api/outward-login-bind":
                return store.socialLogin(p.get("platform"), p.get("openid"), p.get("nickname"), p.get("avatar"));
            case "api/outward-bind-mobile":
                return bindMobile(mobile, p.get("openid"), p.get("platform"), plain(p.get("verify")));
            case "api/member/user-info":
                JsonObject reply = change(p, "nickname", p.get("nickname"));
                if (reply.get("state").getAsBoolean() && p.get("password") != null && !p.get("password").isEmpty()) {
                    store.find("userid", p.get("user_id")).addProperty("password", plain(p.get("password")));
                }
                return reply;
            case "api/member/invitation-code":
                return change(p, "invited_by", p.get("invitation_code"));
            case "api/outward-list":
                return user(p) == null ? Store.fail(4001, "登录已失效，请重新登录") : Store.ok(Store.meta(bindings(user(p))));
            case "api/member/bind-other":
            case "api/outward-delete":
                return bindOther(p, path.endsWith("delete"));
            case "api/member/appeal":
                appeals.add(p);
                return Store.ok(new JsonObject());
            case "api/member/feedback":
                return Store.ok(data.get("feedback_types").deepCopy());
            case "api/feedback":
                if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                    return Store.fail(4002, "请填写反馈内容");
                }
                feedback.add(p);
                return Store.ok(new JsonObject());
            case "api/about/slogan":
            case "api/about/statement":
                JsonObject about = new JsonObject();
                about.add(part[2], data.get(part[2]));
                return Store.ok(about);
            case "api/about/account-logoff":
                JsonObject notes = new JsonObject();
                notes.add("account_log_off", data.get("account_log_off"));
                return Store.ok(Store.meta(notes));
            case "api/other-interface":
                return Store.ok(data.get("links").deepCopy());
            default:
                break;
        }
        if (part.length == 4 && path.startsWith("api/member/") && part[3].equals("logoff")) {
            return logoff(part[2], mobile, plain(p.get("verify")));
        }
        if (part.length == 3 && part[0].equals("api") && part[2].equals("msg")) {
            return messages(part[1], StubServer.number(p.get("page"), 1), StubServer.number(p.get("perPage"), 20));
        }
        if (part.length == 3 && path.startsWith("api/msg/")) {
            return message(part[2], p.get("msg_user_id"));
        }
        return null;
    }

    /** The picture code as the app shows it: a PNG (Base64) with the code drawn on it. */
    static String picture(String code) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        try {
            g.setColor(new java.awt.Color(0x33, 0x55, 0x99));
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 28));
            g.drawString(code, 18, 30);
        } catch (Throwable noFonts) { // a JDK without fonts: the plain picture
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    JsonObject sendCode(String mobile, String type) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Store.fail(4002, "请输入正确的手机号");
        }
        boolean registered = store.find("mobile", mobile) != null;
        if (("2".equals(type) || "5".equals(type) || "9".equals(type)) && !registered) {
            return Store.fail(4004, "该手机号尚未注册");
        }
        sent.put(mobile + "/" + type, data.get("sms_code").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("description", "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
        return Store.ok(reply);
    }

    boolean checkCode(String mobile, String type, String code) {
        return code != null && code.equals(sent.get(mobile + "/" + type));
    }

    JsonObject smsLogin(String mobile, String code, String platform) {
        if (!checkCode(mobile, "5", code)) {
            return Store.fail(4003, "验证码错误或已失效");
        }
        JsonObject user = store.find("mobile", mobile);
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        if (platform != null) {
            user.addProperty("platform", platform);
        }
        sent.remove(mobile + "/5");
        return Store.ok(Store.meta(Store.publicUser(user)));
    }

    JsonObject password(Map<String, String> p, String mobile) {
        String password = plain(p.get("password"));
        if (password == null || password.length() < 6) {
            return Store.fail(4002, "密码至少6位");
        }
        if (p.get("password_confirmation") != null && !password.equals(plain(p.get("password_confirmation")))) {
            return Store.fail(4002, "两次输入的密码不一致");
        }
        JsonObject user;
        if (p.get("old_password") != null) {
            user = user(p);
            if (user == null) {
                return Store.fail(4001, "登录已失效，请重新登录");
            }
            if (!user.get("password").getAsString().equals(plain(p.get("old_password")))) {
                return Store.fail(4002, "原密码错误");
            }
        } else {
            if (!checkCode(mobile, "2", plain(p.get("verify")))) {
                return Store.fail(4003, "验证码错误或已失效");
            }
            user = store.find("mobile", mobile);
            sent.remove(mobile + "/2");
        }
        user.addProperty("password", password);
        return Store.ok(new JsonObject());
    }

    /** The logged-in user of a request (user_id and token), or null. */
    JsonObject user(Map<String, String> p) {
        JsonObject user = store.find("userid", p.get("user_id"));
        String token = p.get("token");
        return user != null && token != null && user.has("token") && token.equals(user.get("token").getAsString()) ? user : null;
    }

    JsonObject change(Map<String, String> p, String field, String value) {
        JsonObject user = user(p);
        if (user == null) {
            return Store.fail(4001, "登录已失效，请重新登录");
        }
        if (value == null || value.trim().isEmpty()) {
            return Store.fail(4002, "内容不能为空");
        }
        user.addProperty(field, value.trim());
        JsonObject meta = Store.publicUser(user);
        if (field.equals("avatar")) {
            meta.addProperty("avatarURL", value);
        }
        JsonObject reply = Store.ok(Store.meta(meta));
        reply.getAsJsonObject("data").addProperty(field, value.trim());
        return reply;
    }

    JsonObject bindMobile(String mobile, String openid, String platform, String code) {
        if (!checkCode(mobile, "6", code)) {
            return Store.fail(4003, "验证码错误或已失效");
        }
        for (JsonElement element : store.users) {
            JsonObject user = element.getAsJsonObject();
            // the sign-up stores the social platform ("wechat"), the binding page sends the login's ("appfactory_wechat")
            if (user.has("openid") && user.get("openid").getAsString().equals(openid) && String.valueOf(platform).endsWith(user.get("platform").getAsString())) {
                boolean first = !user.has("mobile") || user.get("mobile").getAsString().isEmpty();
                user.addProperty("mobile", mobile);
                user.addProperty("username", mobile);
                user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                JsonObject meta = Store.publicUser(user);
                meta.addProperty("isInsert", first ? "1" : "0"); // 1: a new member (the app asks for an invitation code)
                return Store.ok(Store.meta(meta));
            }
        }
        return Store.fail(4004, "第三方账号不存在");
    }

    JsonArray bindings(JsonObject user) {
        return user.has("bindings") ? user.getAsJsonArray("bindings") : new JsonArray();
    }

    JsonObject bindOther(Map<String, String> p, boolean delete) {
        JsonObject user = user(p);
        if (user == null) {
            return Store.fail(4001, "登录已失效，请重新登录");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement binding : bindings(user)) {
            if (!binding.getAsJsonObject().get("openid").getAsString().equals(p.get("openid"))) {
                kept.add(binding);
            }
        }
        if (!delete) {
            JsonObject binding = new JsonObject();
            binding.addProperty("openid", p.get("openid"));
            binding.addProperty("platform", p.get("platform"));
            binding.addProperty("nickname", p.get("nickname"));
            kept.add(binding);
        }
        user.add("bindings", kept);
        return Store.ok(Store.meta(kept));
    }

    JsonObject logoff(String userId, String mobile, String code) {
        JsonObject user = store.find("userid", userId);
        if (user == null || !user.has("mobile") || !user.get("mobile").getAsString().equals(mobile)) {
            return Store.fail(4002, "手机号与账号不符");
        }
        if (!checkCode(mobile, "9", code)) {
            return Store.fail(4003, "验证码错误或已失效");
        }
        store.users.remove(user);
        return Store.ok(new JsonObject());
    }

    JsonArray messageList(String userId) {
        JsonObject all = data.getAsJsonObject("messages");
        if (!all.has(userId)) {
            all.add(userId, new JsonArray());
        }
        return all.getAsJsonArray(userId);
    }

    JsonObject messages(String userId, int page, int perPage) {
        JsonArray list = messageList(userId);
        for (JsonElement item : list) {
            item.getAsJsonObject().addProperty("user_id", userId);
        }
        JsonObject reply = Store.meta(Store.slice(list, page, perPage));
        JsonObject paging = new JsonObject();
        paging.addProperty("currentPage", page);
        paging.addProperty("lastPage", Math.max(1, (list.size() + perPage - 1) / perPage));
        paging.addProperty("total", list.size());
        paging.addProperty("perPage", perPage);
        reply.add("paging", paging);
        return Store.ok(reply);
    }

    JsonObject message(String msgId, String userId) {
        for (JsonElement item : messageList(String.valueOf(userId))) {
            if (item.getAsJsonObject().get("msg_id").getAsString().equals(msgId)) {
                item.getAsJsonObject().addProperty("is_read", 1);
                return Store.ok(Store.meta(item.deepCopy()));
            }
        }
        return Store.fail(4004, "消息不存在");
    }
}
