package com.amazon.alexa.hint.client;

public final class R {
    public static final class string {

        public static final int endpoint_beta_eu = 2131492895;

        public static final int endpoint_beta_na = 2131492896;

        public static final int endpoint_gamma_eu = 2131492897;

        public static final int endpoint_gamma_fe = 2131492898;

        public static final int endpoint_gamma_na = 2131492899;

        public static final int endpoint_prod_eu = 2131492900;

        public static final int endpoint_prod_fe = 2131492901;

        public static final int endpoint_prod_na = 2131492902;

        public static final int endpoint_sim_alpha = 2131492903;

        public static final int endpoint_sim_alpha_eu = 2131492904;

        public static final int endpoint_sim_beta = 2131492905;

        public static final int endpoint_sim_beta_eu = 2131492906;

        public static final int endpoint_sim_gamma_eu = 2131492907;

        public static final int endpoint_sim_gamma_fe = 2131492908;

        public static final int endpoint_sim_gamma_na = 2131492909;

        public static final int endpoint_sim_gamma_prefix = 2131492910;

        public static final int endpoint_sim_preprod_eu = 2131492911;

        public static final int endpoint_sim_preprod_fe = 2131492912;

        public static final int endpoint_sim_preprod_na = 2131492913;

        public static final int endpoint_sim_preprod_prefix = 2131492914;

        public static final int endpoint_sim_prerelease_eu = 2131492915;

        public static final int endpoint_sim_prerelease_fe = 2131492916;

        public static final int endpoint_sim_prerelease_na = 2131492917;

        public static final int endpoint_sim_prerelease_prefix = 2131492918;

        public static final int endpoint_sim_prod_prefix = 2131492919;
    }

    public static final class layout {

        public static final int apwebviewlayout = 2131296283;

        public static final int authchallengehandleactivitylayout = 2131296284;

        public static final int enrollwebviewlayout = 2131296285;

        public static final int signupandenrollwebviewlayout = 2131296295;
    }

    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 2131230723;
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

    public static final class anim {

        public static final int delay_fade_anim = 2130771978;
    }
}
