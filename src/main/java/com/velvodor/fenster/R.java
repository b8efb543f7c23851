package com.velvodor.fenster;

public final class R {
    public static final class attr {
        /** Corresponds to the scale type: none, fitXY, fitStart, fitCenter, fitEnd, center, centerCrop, centerInside
         */
        public static final int fen_scaleType=0x7f010013;
    }
    public static final class color {
        public static final int fen__default_bg=0x7f0e0057;
    }
    public static final class dimen {
        public static final int fen__media_controller_bottom_margin=0x7f0b00b0;
        public static final int fen__media_controller_button_height=0x7f0b00b1;
        public static final int fen__media_controller_button_width=0x7f0b00b2;
        public static final int fen__media_controller_seekbar_height=0x7f0b00b3;
        public static final int fen__media_controller_seekbar_width=0x7f0b00b4;
        public static final int fen__media_controller_text_size=0x7f0b00b5;
        public static final int fen__media_controller_top_margin=0x7f0b00b6;
        public static final int fen__padding_extra_large=0x7f0b00b7;
        public static final int fen__padding_medium=0x7f0b00b8;
        public static final int fen__padding_none=0x7f0b00b9;
        public static final int fen__padding_small=0x7f0b00ba;
    }
    public static final class drawable {
        public static final int fen__ic_action_bulb=0x7f0200ae;
        public static final int fen__ic_action_music_2=0x7f0200af;
    }
    public static final class id {
        public static final int crop=0x7f0f0014;
        /**  === Media controller === 
         */
        public static final int fen__media_controller_bottom_area=0x7f0f0136;
        public static final int fen__media_controller_brightness=0x7f0f013b;
        public static final int fen__media_controller_controls=0x7f0f013a;
        public static final int fen__media_controller_loading_view=0x7f0f0132;
        public static final int fen__media_controller_next=0x7f0f013e;
        public static final int fen__media_controller_pause=0x7f0f013d;
        public static final int fen__media_controller_previous=0x7f0f013c;
        public static final int fen__media_controller_progress=0x7f0f0138;
        public static final int fen__media_controller_time=0x7f0f0139;
        public static final int fen__media_controller_time_current=0x7f0f0137;
        public static final int fen__media_controller_volume=0x7f0f013f;
        /** // === Gestures ===
         */
        public static final int fen__play_gesture_controller=0x7f0f012c;
        /** // === Gesture's Seek Bars ===
         */
        public static final int fen__play_gesture_horizontal_seekbar=0x7f0f012d;
        public static final int fen__play_gesture_vertical_seekbar=0x7f0f012e;
        /** === Fragment video ===
         */
        public static final int fen__play_video_controller=0x7f0f0130;
        public static final int fen__play_video_loading=0x7f0f0131;
        public static final int fen__play_video_texture=0x7f0f012f;
        public static final int media_controller_bottom_root=0x7f0f0135;
        public static final int media_controller_controls_root=0x7f0f0141;
        public static final int media_controller_gestures_area=0x7f0f0134;
        /** === General ===
         */
        public static final int media_controller_root=0x7f0f0133;
        public static final int media_controller_touch_root=0x7f0f0140;
        public static final int scaleToFit=0x7f0f0015;
    }
    public static final class layout {
        /** === Media controller ===
         */
        public static final int fen__fragment_fenster_gesture=0x7f040042;
        public static final int fen__fragment_fenster_video=0x7f040043;
        public static final int fen__view_loading=0x7f040044;
        public static final int fen__view_media_controller=0x7f040045;
        public static final int fen__view_simple_media_controller=0x7f040046;
    }
    public static final class string {
        public static final int fen__app_name=0x7f080074;
        public static final int fen__play_error_message=0x7f080075;
        public static final int fen__play_progressive_error_message=0x7f080076;
    }
    public static final class style {
        public static final int fen_MediaButton=0x7f0c01e2;
        public static final int fen_MediaButton_Next=0x7f0c01e3;
        public static final int fen_MediaButton_Play=0x7f0c01e4;
        public static final int fen_MediaButton_Previous=0x7f0c01e5;
        public static final int fen_MediaText=0x7f0c01e6;
    }
    public static final class styleable {
        /** Attributes that can be used with a FensterVideoView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FensterVideoView_fen_scaleType com.velvodor.fenster:fen_scaleType}</code></td><td>Corresponds to the scale type: none, fitXY, fitStart, fitCenter, fitEnd, center, centerCrop, centerInside</td></tr>
           </table>
           @see #FensterVideoView_fen_scaleType
         */
        public static final int[] FensterVideoView={
            0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link com.velvodor.fenster.R.attr#fen_scaleType}
          attribute's value can be found in the {@link #FensterVideoView} array.


          <p>Corresponds to the scale type: none, fitXY, fitStart, fitCenter, fitEnd, center, centerCrop, centerInside
          <p>Must be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>fitXY</code></td><td>0</td><td></td></tr>
          <tr><td><code>fitStart</code></td><td>1</td><td></td></tr>
          <tr><td><code>fitCenter</code></td><td>2</td><td></td></tr>
          <tr><td><code>fitEnd</code></td><td>3</td><td></td></tr>
          <tr><td><code>center</code></td><td>4</td><td></td></tr>
          <tr><td><code>centerCrop</code></td><td>5</td><td></td></tr>
          <tr><td><code>centerInside</code></td><td>6</td><td></td></tr>
          </table>

          @attr description
          @see #FensterVideoView
         */
        public static final int FensterVideoView_fen_scaleType=0;
    }
}
