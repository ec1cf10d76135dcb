package com.amazon.identity.auth.device.MAPClientLib;

public final class R {
    public static final class anim {
        public static final int delay_fade_anim = 2130771978;
    }

    public static final class id {
        public static final int apimageview = 2131165212;
        public static final int apparentlayout = 2131165213;
        public static final int approgressbar = 2131165214;
        public static final int apspinner_progressbar = 2131165215;
        public static final int apwebview = 2131165216;
        public static final int authchallengehandleactivitywebview = 2131165218;
        public static final int enrollwebview = 2131165235;
        public static final int signupandenrollwebview = 2131165285;
    }

    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 2131230723;
    }

    public static final class layout {
        public static final int apwebviewlayout = 2131296283;
        public static final int authchallengehandleactivitylayout = 2131296284;
        public static final int enrollwebviewlayout = 2131296285;
        public static final int signupandenrollwebviewlayout = 2131296295;
    }
}
