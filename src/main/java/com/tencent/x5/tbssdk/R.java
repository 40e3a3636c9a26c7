package com.tencent.x5.tbssdk;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }
        public static final int app_name=0x7f1300a3;

    }
}
