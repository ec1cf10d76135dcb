package amazon.knight.utils;

public final class R {
    public static final class layout {
        public static final int apwebviewlayout=0x7f09001b;

        public static final int authchallengehandleactivitylayout=0x7f09001c;

        public static final int enrollwebviewlayout=0x7f09001d;

        public static final int signupandenrollwebviewlayout=0x7f090027;

    }
    public static final class id {
        public static final int apimageview=0x7f07001c;

        public static final int apparentlayout=0x7f07001d;

        public static final int approgressbar=0x7f07001e;

        public static final int apspinner_progressbar=0x7f07001f;

        public static final int apwebview=0x7f070020;

        public static final int authchallengehandleactivitywebview=0x7f070022;

        public static final int enrollwebview=0x7f070033;

        public static final int signupandenrollwebview=0x7f070065;

    }
    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize=0x7f080003;

    }
    public static final class anim {
        public static final int delay_fade_anim=0x7f01000a;

    }
}
