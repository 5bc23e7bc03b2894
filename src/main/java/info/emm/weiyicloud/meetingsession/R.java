package info.emm.weiyicloud.meetingsession;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131427359;

        public static final int activity_vertical_margin = 2131427417;
    }
    public static final class string {
        public static final int app_name = 2131297691;
        public static final int action_settings = 2131297689;
        public static final int hello_world = 2131297761;
    }
}
