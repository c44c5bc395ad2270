package androidx.browser;

/**
 * Resource ids of the androidx.browser library.
 */
public final class R {
    /**
     * Resource ids for dimension values; the top byte 0x7f marks app-package resources and 0x07
     * the dimen type, so every value here shares the 0x7f07 prefix.
     */
    public static final class dimen {
        /**
         * Each constant is looked up through Resources, never used as a size itself; changing a
         * number without regenerating the resource table points at a different dimension or none.
         */
        public static final int browser_actions_context_menu_max_width
                = 2131165259; // 0x7f07004b
        public static final int browser_actions_context_menu_min_padding
                = 2131165260; // 0x7f07004c

        public static final int compat_button_inset_horizontal_material
                = 2131165264; // 0x7f070050
        public static final int compat_button_inset_vertical_material
                = 2131165265; // 0x7f070051
        public static final int compat_button_padding_horizontal_material
                = 2131165266; // 0x7f070052
        public static final int compat_button_padding_vertical_material
                = 2131165267; // 0x7f070053
        public static final int compat_control_corner_material
                = 2131165268; // 0x7f070054
        public static final int compat_notification_large_icon_max_height
                = 2131165269; // 0x7f070055
        public static final int compat_notification_large_icon_max_width
                = 2131165270; // 0x7f070056
        /**
         * The ids jump from 0x7f070056 to 0x7f0700c8 here, so entries are not contiguous and no
         * code should compute one id from another.
         */
        public static final int notification_action_icon_size
                = 2131165384; // 0x7f0700c8
        public static final int notification_action_text_size
                = 2131165385; // 0x7f0700c9
        public static final int notification_big_circle_margin
                = 2131165386; // 0x7f0700ca
        public static final int notification_content_margin_start
                = 2131165387; // 0x7f0700cb
        public static final int notification_large_icon_height
                = 2131165388; // 0x7f0700cc
        public static final int notification_large_icon_width
                = 2131165389; // 0x7f0700cd
        public static final int notification_main_column_padding_top
                = 2131165390; // 0x7f0700ce
        public static final int notification_media_narrow_margin
                = 2131165391; // 0x7f0700cf
        public static final int notification_right_icon_size
                = 2131165392; // 0x7f0700d0
        public static final int notification_right_side_padding_top
                = 2131165393; // 0x7f0700d1
        public static final int notification_small_icon_background_padding
                = 2131165394; // 0x7f0700d2
        public static final int notification_small_icon_size_as_large
                = 2131165395; // 0x7f0700d3
        public static final int notification_subtext_size
                = 2131165396; // 0x7f0700d4
        public static final int notification_top_pad
                = 2131165397; // 0x7f0700d5
        public static final int notification_top_pad_large_text
                = 2131165398; // 0x7f0700d6
    }
}
