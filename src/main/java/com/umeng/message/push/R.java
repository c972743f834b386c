package com.umeng.message.push;

public final class R {

    public static final class drawable {
        public static final int umeng_union_close = 0x7f0801e8;
        public static final int umeng_union_mark = 0x7f0801e9;

        private drawable() {
        }
    }

    public static final class id {
        public static final int notification_bar_image = 0x7f09035e;
        public static final int u_push_notification_banner_image = 0x7f0906a1;
        public static final int u_push_notification_content = 0x7f0906a2;
        public static final int u_push_notification_icon = 0x7f0906a3;
        public static final int u_push_notification_title = 0x7f0906a4;
        public static final int u_push_notification_top = 0x7f0906a5;

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 0x7f0c010b;
        public static final int upush_notification_banner = 0x7f0c010c;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10003f;

        private string() {
        }
    }

    public static final class style {
        public static final int UPushNotifyActivity = 0x7f110186;

        private style() {
        }
    }

    private R() {
    }

}
