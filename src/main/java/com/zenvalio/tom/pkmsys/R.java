package com.zenvalio.tom.pkmsys;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icon_right=0x7f020001;
        public static final int pkgame_btn_bg_b=0x7f020002;
        public static final int pkgame_btn_bg_r=0x7f020003;
        public static final int pkgame_layout_bg=0x7f020004;
        public static final int pkgame_layout_bg_down=0x7f020005;
        public static final int pkgame_layout_bg_head=0x7f020006;
        public static final int pkgame_layout_bg_up=0x7f020007;
        public static final int pkgame_notify_icon=0x7f020008;
        public static final int tompay_bg_bottom=0x7f020009;
        public static final int tompay_bg_top=0x7f02000a;
        public static final int tompay_btn_cancel=0x7f02000b;
        public static final int tompay_btn_cl_focus=0x7f02000c;
        public static final int tompay_btn_ok_focus=0x7f02000d;
        public static final int tompay_btn_pk=0x7f02000e;
        public static final int tompay_divider=0x7f02000f;
        public static final int tompay_icon_title=0x7f020010;
        public static final int tompay_list_focus=0x7f020011;
        public static final int tompay_list_icon=0x7f020012;
        public static final int tompay_list_press=0x7f020013;
        public static final int tompay_notify_icon=0x7f020014;
        public static final int tompay_pay_focus=0x7f020015;
        public static final int tompay_pay_press=0x7f020016;
    }
    public static final class id {
        public static final int button1=0x7f070006;
        public static final int button2=0x7f070007;
        public static final int editText1=0x7f070001;
        public static final int editText2=0x7f070003;
        public static final int editText3=0x7f070005;
        public static final int textView1=0x7f070000;
        public static final int textView2=0x7f070002;
        public static final int textView3=0x7f070004;
        public static final int tompay_notify_content=0x7f07000a;
        public static final int tompay_notify_image=0x7f070008;
        public static final int tompay_notify_title=0x7f070009;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int myform=0x7f030001;
        public static final int tompay_layout_notification=0x7f030002;
    }
    public static final class raw {
        public static final int b1=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class style {
        public static final int tompaystyledialog=0x7f060000;
    }
}
