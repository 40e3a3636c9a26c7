package com.fenralia.app.newsmodule.fragment.baoliao.model;

import org.json.JSONObject;

/**
 * Rules of the tip-off form, read from the meta of the tip-off column (api/content/list/{catid}):
 * which fields must be filled, which catalog(s) the tip-off goes to ("0" = the user picks from all
 * catalogs; several ids comma separated) and the statement the user must accept.
 */
public class BaoLiaoLayerField {

    public boolean contentIsMust;
    public boolean phoneMust;
    public boolean locationMust;
    public boolean realNameMust;
    private String select_catalog_id = "0";
    private Statement statement = new Statement();

    /**
     * Reads the rules from the column meta; flags are given as 1/0 or true/false. A null meta gives
     * null.
     */
    public static BaoLiaoLayerField parseMeta(JSONObject meta) {
        if (meta == null) return null;
        BaoLiaoLayerField field = new BaoLiaoLayerField();
        field.contentIsMust = flag(meta, "content_must");
        field.phoneMust = flag(meta, "phone_must");
        field.locationMust = flag(meta, "location_must");
        field.realNameMust = flag(meta, "realname_must");
        String catalogId = meta.optString("select_catalog_id", "0");
        field.select_catalog_id = catalogId.isEmpty() ? "0" : catalogId;
        JSONObject statement = meta.optJSONObject("statement");
        if (statement != null) {
            field.statement.require = flag(statement, "require");
            field.statement.title = statement.optString("title", "");
            field.statement.content = statement.optString("content", "");
        }
        return field;
    }

    private static boolean flag(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() == 1;
        return "1".equals(value) || "true".equals(value);
    }

    public String getSelect_catalog_id() {
        return select_catalog_id;
    }

    public Statement getStatement() {
        return statement;
    }

    /** The statement (terms) shown on the form; when require is set the user must tick it. */
    public static class Statement {
        private boolean require;
        private String title = "";
        private String content = "";

        public boolean isRequire() {
            return require;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
