// Stand-in for the app's API server (not public): the organisation paths (yunfu) and the phone book paths (com.zc)
// of part "qa", with their data in org.json.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Organisations: api/member/org-structure/{my-org, org-list, org-crumbs, member-list-by-orgid, join-org, out-org,
 * update-org, batch-save, user-verify, delete-org-member, message-list, message-log, deal-opration, read-message,
 * wait-message-num}, api/member/get-member-list. Phone book: api/cucedu/{userbyphone, department, department-user,
 * user, show-phone}. Join requests become messages for the organisation's administrators; an approval adds the member.
 */
public class OrgPart implements Part {
    final Store store;
    public final JsonObject data;
    long nextId = 1760;

    public OrgPart(Store store) {
        this.store = store;
        try {
            data = Store.read(store.dir, "org.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        if (path.startsWith("api/cucedu/")) return contacts(path.substring(11), p);
        if (path.equals("api/member/get-member-list")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.users) {
                JsonObject u = e.getAsJsonObject(), item = new JsonObject();
                if (!QaPart.empty(p.get("keyword")) && !QaPart.str(u, "nickname").contains(p.get("keyword"))) continue;
                item.addProperty("id", QaPart.str(u, "userid"));
                item.addProperty("nickname", QaPart.str(u, "nickname"));
                item.addProperty("avatar", QaPart.str(u, "avatar"));
                list.add(item);
            }
            return QaPart.page(list, p.get("page"), p.get("perPage"));
        }
        if (!path.startsWith("api/member/org-structure/")) return null;
        String uid = p.get("user_id");
        JsonObject org = org(p.get("org_id"));
        switch (path.substring(25)) {
            case "my-org": {
                JsonArray list = new JsonArray();
                for (JsonElement o : data.getAsJsonArray("orgs")) {
                    if (member(o.getAsJsonObject(), uid) != null) list.add(group(o.getAsJsonObject()));
                }
                return QaPart.page(list, p.get("page"), p.get("perPage"));
            }
            case "org-list": {
                JsonArray list = new JsonArray();
                String name = p.get("org_name");
                for (JsonElement e : data.getAsJsonArray("orgs")) {
                    JsonObject o = e.getAsJsonObject();
                    if (org != null ? org.get("id").getAsInt() != o.get("parentId").getAsInt()
                            : !QaPart.empty(name) && !QaPart.str(o, "orgName").contains(name)) continue;
                    list.add(group(o));
                }
                return QaPart.page(list, p.get("page"), p.get("perPage"));
            }
            case "org-crumbs": {
                JsonArray list = new JsonArray();
                for (JsonObject o = org; o != null; o = org(QaPart.str(o, "parentId"))) list.add(group(o));
                JsonArray path2 = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) path2.add(list.get(i));
                return Store.ok(Store.meta(path2));
            }
            case "member-list-by-orgid": {
                if (org == null) return Store.fail(4004, "组织不存在");
                JsonArray list = new JsonArray();
                for (JsonElement m : members(org)) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("userId", QaPart.str(m.getAsJsonObject(), "userId"));
                    bean.addProperty("isAdmin", m.getAsJsonObject().get("isAdmin").getAsInt());
                    bean.addProperty("userName", nickname(QaPart.str(m.getAsJsonObject(), "userId")));
                    bean.addProperty("imgUrl", "");
                    list.add(bean);
                }
                int n = QaPart.number(p.get("page"), 1), size = QaPart.number(p.get("perPage"), 20);
                JsonObject d = Store.meta(Store.slice(list, n, size));
                d.addProperty("isOfOrg", member(org, uid) != null);
                JsonObject page = new JsonObject();
                page.addProperty("total", list.size());
                page.addProperty("currentPage", n);
                page.addProperty("lastPage", Math.max(1, (list.size() + size - 1) / size));
                d.add("page", page);
                return Store.ok(d);
            }
            case "join-org": {
                if (org == null) return Store.fail(4004, "组织不存在");
                if (member(org, uid) != null || pending(org, uid)) return Store.fail(4001, "已申请或已加入");
                JsonObject msg = new JsonObject();
                msg.addProperty("id", String.valueOf(++nextId));
                msg.addProperty("org_id", org.get("id").getAsInt());
                msg.addProperty("applicant", uid);
                msg.addProperty("userStatus", "3");
                msg.addProperty("waitRead", true);
                msg.addProperty("orgName", QaPart.str(org, "orgName"));
                msg.addProperty("parentId", QaPart.str(org, "parentId"));
                msg.addProperty("nickName", nickname(String.valueOf(uid)));
                msg.addProperty("realName", p.get("real_name"));
                msg.addProperty("mobile", p.get("mobile"));
                msg.addProperty("imgUrl", "");
                msg.addProperty("ofParty", p.get("is_party_member"));
                JsonArray log = new JsonArray();
                log.add(log("0", QaPart.str(msg, "nickName")));
                msg.add("log", log);
                data.getAsJsonArray("messages").add(msg);
                return Store.ok(Store.meta(new JsonArray()));
            }
            case "out-org": {
                JsonElement m = org == null ? null : member(org, uid);
                if (m == null) return Store.fail(4001, "不是组织成员");
                members(org).remove(m);
                return Store.ok(Store.meta(new JsonArray()));
            }
            case "update-org": {
                if (org == null || !admin(org, uid)) return Store.fail(4003, "没有权限");
                if (QaPart.empty(p.get("org_name"))) return Store.fail(4001, "请输入组织名称");
                org.addProperty("orgName", p.get("org_name"));
                return Store.ok(new JsonObject());
            }
            case "user-verify":
                return org == null || member(org, uid) != null ? Store.fail(4001, "该用户已在组织中") : Store.ok(new JsonObject());
            case "batch-save": {
                if (org == null) return Store.fail(4004, "组织不存在");
                for (String id : String.valueOf(p.get("user_ids")).split(",")) {
                    if (member(org, id) == null) members(org).add(newMember(id, 0));
                }
                return Store.ok(new JsonObject());
            }
            case "delete-org-member": {
                JsonElement m = org == null || !admin(org, uid) ? null : member(org, p.get("be_user_id"));
                if (m == null) return Store.fail(4001, "删除失败");
                members(org).remove(m);
                return Store.ok(new JsonObject());
            }
            case "message-list": {
                JsonArray list = new JsonArray();
                for (JsonObject m : messages(uid)) {
                    JsonObject item = m.deepCopy();
                    item.remove("log");
                    list.add(item);
                }
                JsonObject reply = QaPart.page(list, p.get("page"), p.get("perPage"));
                reply.getAsJsonObject("data").addProperty("dataType", 1); // join requests
                return reply;
            }
            case "message-log": {
                JsonObject m = message(p.get("id"));
                return m == null ? Store.fail(4004, "消息不存在") : Store.ok(Store.meta(m.get("log")));
            }
            case "wait-message-num": {
                int n = 0;
                for (JsonObject m : messages(uid)) if (m.get("waitRead").getAsBoolean()) n++;
                JsonObject reply = new JsonObject();
                reply.addProperty("state", true);
                reply.addProperty("data", n);
                return reply;
            }
            case "read-message": {
                JsonObject m = message(p.get("id"));
                if (m == null) return Store.fail(4004, "消息不存在");
                m.addProperty("waitRead", false);
                return Store.ok(new JsonObject());
            }
            case "deal-opration": {
                JsonObject m = message(p.get("id"));
                JsonObject to = m == null ? null : org(QaPart.str(m, "org_id"));
                if (to == null || !admin(to, uid)) return Store.fail(4003, "没有权限");
                if (!"3".equals(QaPart.str(m, "userStatus"))) return Store.fail(4001, "已处理");
                m.addProperty("userStatus", p.get("user_status"));
                m.addProperty("waitRead", false);
                JsonArray log = new JsonArray();
                log.add(log(p.get("user_status"), nickname(uid)));
                log.addAll(m.getAsJsonArray("log"));
                m.add("log", log);
                if ("1".equals(p.get("user_status")) && member(to, QaPart.str(m, "applicant")) == null) {
                    members(to).add(newMember(QaPart.str(m, "applicant"), 0));
                }
                return Store.ok(new JsonObject());
            }
            default:
                return null;
        }
    }

    String nickname(String uid) {
        for (JsonElement u : store.users) {
            if (QaPart.str(u.getAsJsonObject(), "userid").equals(uid)) return QaPart.str(u.getAsJsonObject(), "nickname");
        }
        return uid;
    }

    JsonObject org(String id) {
        for (JsonElement o : data.getAsJsonArray("orgs")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject();
        }
        return null;
    }

    JsonArray members(JsonObject org) {
        JsonObject all = data.getAsJsonObject("members");
        String id = org.get("id").getAsString();
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }

    /** The member entry of that user in the organisation, or null. */
    public JsonElement member(JsonObject org, String uid) {
        for (JsonElement m : members(org)) {
            if (QaPart.str(m.getAsJsonObject(), "userId").equals(uid)) return m;
        }
        return null;
    }

    boolean admin(JsonObject org, String uid) {
        JsonElement m = member(org, uid);
        return m != null && m.getAsJsonObject().get("isAdmin").getAsInt() > 0;
    }

    boolean pending(JsonObject org, String uid) {
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (QaPart.str(m, "org_id").equals(org.get("id").getAsString()) && QaPart.str(m, "applicant").equals(uid)
                    && "3".equals(QaPart.str(m, "userStatus"))) return true;
        }
        return false;
    }

    /** The join requests to the organisations that the user administers, newest first. */
    java.util.List<JsonObject> messages(String uid) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject to = org(QaPart.str(e.getAsJsonObject(), "org_id"));
            if (to != null && admin(to, uid)) list.add(0, e.getAsJsonObject());
        }
        return list;
    }

    JsonObject message(String id) {
        for (JsonElement e : data.getAsJsonArray("messages")) {
            if (QaPart.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject group(JsonObject o) {
        JsonObject g = o.deepCopy();
        int children = 0;
        for (JsonElement c : data.getAsJsonArray("orgs")) {
            if (c.getAsJsonObject().get("parentId").getAsInt() == o.get("id").getAsInt()) children++;
        }
        g.addProperty("allOrgNum", members(o).size());
        g.addProperty("childStructureNum", children);
        return g;
    }

    static JsonObject newMember(String uid, int isAdmin) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", uid);
        m.addProperty("isAdmin", isAdmin);
        return m;
    }

    static JsonObject log(String type, String user) {
        JsonObject entry = new JsonObject();
        entry.addProperty("oprationType", type);
        entry.addProperty("oprationTime", QaPart.now());
        entry.addProperty("userName", user);
        return entry;
    }

    // ---- phone book ----
    JsonElement contacts(String path, Map<String, String> p) {
        JsonArray people = data.getAsJsonArray("contacts");
        switch (path) {
            case "userbyphone": {
                JsonObject c = contact(p.get("mobile"));
                return c == null ? Store.fail(4004, "用户不存在") : Store.ok(Store.meta(c));
            }
            case "department": {
                String pid = QaPart.empty(p.get("pid")) ? "0" : p.get("pid");
                JsonArray list = new JsonArray();
                for (JsonElement d : data.getAsJsonArray("departments")) {
                    if (!pid.equals(QaPart.str(d.getAsJsonObject(), "pid"))) continue;
                    JsonObject item = d.getAsJsonObject().deepCopy();
                    item.addProperty("usercnt", inDepartment(QaPart.str(item, "id")).size());
                    list.add(item);
                }
                return Store.ok(Store.meta(list));
            }
            case "department-user":
                return QaPart.page(inDepartment(p.get("department")), p.get("page"), p.get("perPage"));
            case "user": {
                JsonArray list = new JsonArray();
                for (JsonElement c : people) {
                    JsonObject item = c.getAsJsonObject();
                    if (!QaPart.empty(p.get("realname")) && !QaPart.str(item, "realname").contains(p.get("realname"))) continue;
                    list.add(item);
                }
                return QaPart.page(list, p.get("page"), p.get("perPage"));
            }
            case "show-phone": {
                JsonObject c = contact(p.get("mobile"));
                if (c == null) return Store.fail(4004, "用户不存在");
                c.addProperty("showphone", "1".equals(p.get("show_mobile")) ? "1" : "0");
                return Store.ok(Store.meta(new JsonObject()));
            }
            default:
                return null;
        }
    }

    JsonObject contact(String mobile) {
        for (JsonElement c : data.getAsJsonArray("contacts")) {
            if (QaPart.str(c.getAsJsonObject(), "phone").equals(mobile)) return c.getAsJsonObject();
        }
        return null;
    }

    JsonArray inDepartment(String id) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("contacts")) {
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("department")) {
                if (QaPart.str(d.getAsJsonObject(), "id").equals(id)) list.add(c);
            }
        }
        return list;
    }
}
