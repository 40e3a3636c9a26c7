/*
 * A data holder for the reply of the spider token request, read through its getters and setters;
 * the access token is reached as getData().getMeta().getAccess_token().
 */
package com.fenralia.app.user.model.token;

/**
 * Reply of the spider (self-media) token request: {"state":true,"data":{"meta":{"access_token":..}}}.
 */
public class SpiderResult {
    private boolean state;
    /**
     * Stays null when the reply has no data object, so check it before calling getMeta.
     */
    private Data data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }

        public void setMeta(Meta meta) {
            this.meta = meta;
        }
    }

    public static class Meta {
        /**
         * Named exactly like the JSON key, so a mapper that binds by field name reads it without
         * annotations; renaming it stops the value from arriving.
         */
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
