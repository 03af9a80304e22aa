package com.jalnetix;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int app_name = 2131623966;

        // Firebase Services
        public static int default_web_client_id = 2131623998;
        public static int gcm_defaultSenderId = 2131624005;
        public static int google_api_key = 2131624006;
        public static int google_app_id = 2131624007;
        public static int google_storage_bucket = 2131624009;
        public static int project_id = 2131624016;
        public static int google_crash_reporting_api_key = 2131624008;

        // Electrode Guide
        public static int why_trigeminal_stimulation = 2131624017;
        public static int why_trigeminal_text = 2131624018;
        public static int upper_electrodes = 2131624019;
    }

    public static final class style {
        private style() {}
        public static int Theme_JalneTix = 2131689742;
    }

    public static final class drawable {
        private drawable() {}
        public static int neuropulse_logo = 2131165328;
        public static int logo = 2131165314;

        // MVC Exercise Images
        public static int placement_ff01 = 2131165344;
        public static int placement_leg = 2131165346;
        public static int placement_arm = 2131165343;
        public static int placement_hand = 2131165345;

        public static int placement_real_1 = 2131165347;
        public static int placement_real_2 = 2131165348;

        public static int debuggers_squad = 2131165297;

        // Interactive Guide
        public static int guide_full = 2131165303;

        // EMG Placement Guides
        public static int knee_emg_placement_guide = 2131165313;
        public static int electrode_placement_guide = 2131165300;

        // Muscle Icons
        public static int muscle_quadriceps = 2131165325;
        public static int muscle_hamstrings = 2131165322;
        public static int muscle_shoulders = 2131165326;
        public static int muscle_chest = 2131165319;

        public static int neurotrain_game_preview = 2131165329;
        public static int device_kit = 2131165298;
        public static int device_on_arm = 2131165299;

        // Body-part outline avatars
        public static int avatar_upper_arm = 2131165269;
        public static int avatar_lower_arm = 2131165265;
        public static int avatar_torso = 2131165268;
        public static int avatar_male_torso = 2131165267;
        public static int avatar_female_torso = 2131165264;
        public static int avatar_male_forearm = 2131165266;
        public static int avatar_female_forearm = 2131165263;

        // Body-part icon drawables
        public static int muscle_foot = 2131165320;
        public static int muscle_calves = 2131165318;
        public static int muscle_triceps = 2131165327;
        public static int muscle_forearm = 2131165321;
        public static int muscle_palm = 2131165324;
        public static int muscle_biceps = 2131165317;
        public static int muscle_abs = 2131165315;
        public static int muscle_back = 2131165316;
        public static int muscle_neck = 2131165323;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths = 2131820544;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;
    }
}
