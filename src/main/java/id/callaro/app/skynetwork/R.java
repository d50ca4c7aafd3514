package id.callaro.app.skynetwork;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int ic_launcher_background = 0x7f05005f;
        public static final int primaryColor = 0x7f050234;
        public static final int white = 0x7f05024f;
        private color() {}
    }

    public static final class drawable {
        public static final int background = 0x7f070058;
        public static final int home = 0x7f070066;
        public static final int ic_action_add = 0x7f070067;
        public static final int ic_action_add_dark = 0x7f070068;
        public static final int ic_action_detail = 0x7f070069;
        public static final int ic_action_detail_dark = 0x7f07006a;
        public static final int ic_action_less = 0x7f07006b;
        public static final int ic_action_less_dark = 0x7f07006c;
        public static final int ic_action_login = 0x7f07006d;
        public static final int ic_action_remove = 0x7f07006e;
        public static final int ic_action_remove_dark = 0x7f07006f;
        public static final int ic_action_search = 0x7f070070;
        public static final int ic_launcher_foreground = 0x7f070073;
        public static final int icon_add = 0x7f07007b;
        public static final int icon_detail = 0x7f07007c;
        public static final int icon_less = 0x7f07007d;
        public static final int icon_remove = 0x7f07007e;
        private drawable() {}
    }

    public static final class id {
        public static final int actionClear = 0x7f080030;
        public static final int actionRefresh = 0x7f080033;
        public static final int actionSearch = 0x7f080034;
        public static final int btnAdd = 0x7f080065;
        public static final int btnDetail = 0x7f080066;
        public static final int btnRemove = 0x7f080067;
        public static final int button = 0x7f080068;
        public static final int cardJenjangKarir = 0x7f08006d;
        public static final int cardLoginMitra = 0x7f08006e;
        public static final int cardLoginStockist = 0x7f08006f;
        public static final int cardView = 0x7f080070;
        public static final int cardWil1 = 0x7f080071;
        public static final int cardWil2 = 0x7f080072;
        public static final int cardWil3 = 0x7f080073;
        public static final int cardWil4 = 0x7f080074;
        public static final int cardWilJawa = 0x7f080075;
        public static final int count = 0x7f080096;
        public static final int errorText = 0x7f0800c3;
        public static final int grid1 = 0x7f0800d8;
        public static final int grid2 = 0x7f0800d9;
        public static final int hargaHD = 0x7f0800de;
        public static final int hargaHK = 0x7f0800df;
        public static final int hargaTotalHD = 0x7f0800e0;
        public static final int hargaTotalHK = 0x7f0800e1;
        public static final int hargaTotalProfit = 0x7f0800e2;
        public static final int hd = 0x7f0800e3;
        public static final int header = 0x7f0800e4;
        public static final int hk = 0x7f0800e7;
        public static final int iconLogin1 = 0x7f0800ed;
        public static final int iconLogin2 = 0x7f0800ee;
        public static final int iconLogin3 = 0x7f0800ef;
        public static final int imageView = 0x7f0800f5;
        public static final int inputPassword = 0x7f0800f9;
        public static final int isi = 0x7f0800fc;
        public static final int jumlahHD = 0x7f080103;
        public static final int jumlahHK = 0x7f080104;
        public static final int kode = 0x7f080107;
        public static final int labelAllPV = 0x7f080108;
        public static final int labelHD = 0x7f080109;
        public static final int labelHK = 0x7f08010a;
        public static final int labelIsi = 0x7f08010b;
        public static final int labelKode = 0x7f08010c;
        public static final int labelPV = 0x7f08010d;
        public static final int labelProfit = 0x7f08010e;
        public static final int labelRpHD = 0x7f08010f;
        public static final int labelRpHK = 0x7f080110;
        public static final int labelRpProfit = 0x7f080111;
        public static final int labelT2PV = 0x7f080112;
        public static final int labelT2Profit = 0x7f080113;
        public static final int labelT2TotalHD = 0x7f080114;
        public static final int labelT2TotalHK = 0x7f080115;
        public static final int labelTotalHD = 0x7f080116;
        public static final int labelTotalHK = 0x7f080117;
        public static final int layoutDetail = 0x7f08011a;
        public static final int layoutTotal = 0x7f08011b;
        public static final int linearLayout = 0x7f080122;
        public static final int nama_produk = 0x7f08015d;
        public static final int parentLayout = 0x7f080179;
        public static final int price_list = 0x7f080185;
        public static final int profit = 0x7f080186;
        public static final int pv = 0x7f080189;
        public static final int scrollView = 0x7f08019c;
        public static final int separator = 0x7f0801ab;
        public static final int separator2 = 0x7f0801ac;
        public static final int textArticleLastUpdate = 0x7f0801e7;
        public static final int textDataLastUpdate = 0x7f0801e8;
        public static final int textLoading = 0x7f0801ea;
        public static final int textLogin1 = 0x7f0801eb;
        public static final int textLogin2 = 0x7f0801ec;
        public static final int textLogin3 = 0x7f0801ed;
        public static final int textView = 0x7f0801f2;
        public static final int toolbar = 0x7f080201;
        public static final int totalAllPV = 0x7f080204;
        public static final int totalHD = 0x7f080205;
        public static final int totalHK = 0x7f080206;
        public static final int totalPV = 0x7f080207;
        public static final int totalProfit = 0x7f080208;
        public static final int webView = 0x7f08021f;
        private id() {}
    }

    public static final class layout {
        public static final int activity_article = 0x7f0b001c;
        public static final int activity_calculator = 0x7f0b001d;
        public static final int activity_main = 0x7f0b001e;
        public static final int activity_pricelist = 0x7f0b001f;
        public static final int activity_welcome = 0x7f0b0020;
        public static final int card_view_item = 0x7f0b0021;
        public static final int card_view_price = 0x7f0b0022;
        private layout() {}
    }

    public static final class menu {
        public static final int menu_calculator = 0x7f0c0002;
        public static final int menu_pricelist = 0x7f0c0003;
        public static final int menu_welcome = 0x7f0c0004;
        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_foreground = 0x7f0d0001;
        public static final int ic_launcher_round = 0x7f0d0002;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0f001c;
        private string() {}
    }

    public static final class style {
        public static final int MyActionBar = 0x7f100128;
        public static final int Theme_myTheme = 0x7f10023e;
        public static final int Theme_myThemeNoActionBar = 0x7f10023f;
        public static final int articleTheme = 0x7f1003fd;
        public static final int noAnimTheme = 0x7f1003fe;
        private style() {}
    }
}
