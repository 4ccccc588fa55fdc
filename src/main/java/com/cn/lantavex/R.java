package com.cn.lantavex;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int dark_grey=0x7f050000;
        public static final int red=0x7f050001;
        public static final int white=0x7f050002;
        public static final int transparent=0x7f050003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int back_left=0x7f020000;
        public static final int back_right=0x7f020001;
        public static final int big=0x7f020002;
        public static final int bookshelf_layer_center=0x7f020003;
        public static final int btn_local=0x7f020004;
        public static final int buyttn=0x7f020005;
        public static final int codebackground=0x7f020006;
        public static final int cover_txt=0x7f020007;
        public static final int file_list_bg=0x7f020008;
        public static final int freebtn=0x7f020009;
        public static final int havebuybtn=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int menu_canyin=0x7f02000c;
        public static final int menu_introduction=0x7f02000d;
        public static final int menu_version=0x7f02000e;
        public static final int migu_checked=0x7f02000f;
        public static final int migu_compact_close=0x7f020010;
        public static final int migu_compact_logo=0x7f020011;
        public static final int migu_contract_press=0x7f020012;
        public static final int migu_edit_del=0x7f020013;
        public static final int migu_icon_extend=0x7f020014;
        public static final int migu_icon_shrink=0x7f020015;
        public static final int migu_piccode=0x7f020016;
        public static final int migu_piccode_refresh=0x7f020017;
        public static final int migu_unchecked=0x7f020018;
        public static final int navigation_list_arrow=0x7f020019;
        public static final int navigation_list_background=0x7f02001a;
        public static final int navigation_list_foucs=0x7f02001b;
        public static final int navigation_menu_item=0x7f02001c;
        public static final int shelves_editbook=0x7f02001d;
        public static final int shelves_editbook_d=0x7f02001e;
        public static final int small=0x7f02001f;
        public static final int sq_liebiaokuang=0x7f020020;
        public static final int ss_houtuikongjian=0x7f020021;
        public static final int start_background=0x7f020022;
        public static final int sy_biaotilan=0x7f020023;
        public static final int sy_shouyemianbeijingtu=0x7f020024;
        public static final int sz_beijing=0x7f020025;
        public static final int sz_lanxian=0x7f020026;
        public static final int titlebar_big=0x7f020027;
        public static final int welcome=0x7f020028;
        public static final int ydsz_fengexian=0x7f020029;
    }
    public static final class id {
        public static final int PicJFram=0x7f0a000b;
        public static final int action_settings=0x7f0a0018;
        public static final int autor=0x7f0a000e;
        public static final int bookShelf=0x7f0a0006;
        public static final int book_read_content=0x7f0a0000;
        public static final int book_read_tip=0x7f0a0001;
        public static final int btn_leftTop=0x7f0a0008;
        public static final int head=0x7f0a0002;
        public static final int home_scroll=0x7f0a0003;
        public static final int image=0x7f0a0014;
        public static final int imageView1=0x7f0a0007;
        public static final int img=0x7f0a000a;
        public static final int introduction=0x7f0a0011;
        public static final int ivIcon=0x7f0a0016;
        public static final int ivSelected=0x7f0a0015;
        public static final int list=0x7f0a0005;
        public static final int listJi=0x7f0a0012;
        public static final int menu=0x7f0a0004;
        public static final int productPic=0x7f0a000c;
        public static final int readNum=0x7f0a000f;
        public static final int status=0x7f0a0010;
        public static final int textview1=0x7f0a0013;
        public static final int title=0x7f0a000d;
        public static final int tvMenu=0x7f0a0017;
        public static final int tv_head=0x7f0a0009;
    }
    public static final class layout {
        public static final int activity_book_read=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int book_shelf=0x7f030002;
        public static final int book_shelfitem=0x7f030003;
        public static final int head=0x7f030004;
        public static final int image_item=0x7f030005;
        public static final int ji_detail=0x7f030006;
        public static final int jilist=0x7f030007;
        public static final int left_menu=0x7f030008;
        public static final int menu_item_list=0x7f030009;
        public static final int start=0x7f03000a;
    }
    public static final class menu {
        public static final int base=0x7f090000;
        public static final int book_read=0x7f090001;
        public static final int book_shelf=0x7f090002;
        public static final int ji_detail=0x7f090003;
        public static final int main=0x7f090004;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int canyin=0x7f07000b;
        public static final int hello_world=0x7f070002;
        public static final int introduction=0x7f070009;
        public static final int introduction_info=0x7f070007;
        public static final int title_activity_base=0x7f070003;
        public static final int title_activity_book_read=0x7f070006;
        public static final int title_activity_book_shelf=0x7f070004;
        public static final int title_activity_ji_detail=0x7f070005;
        public static final int version=0x7f07000a;
        public static final int version_info=0x7f070008;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
