package fun.harshit.keeldeck;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int ic_launcher_background = 2131165298;
        public static int ic_launcher_foreground = 2131165299;
    }

    public static final class string {

        private string() {
        }

        public static int app_name = 2131623964;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class style {

        private style() {
        }

        public static int Theme_KeelDeck = 2131689743;
    }

    public static final class xml {

        private xml() {
        }

        public static int data_extraction_rules = 2131820544;
        public static int shot_paths = 2131820545;
    }
}
