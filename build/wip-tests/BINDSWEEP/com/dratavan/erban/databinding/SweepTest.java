package com.dratavan.erban.databinding;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SweepTest {
    @Test
    public void sweep() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] names = {"activity_about","activity_add_music_list","activity_add_team_member","activity_add_team_member_search_list","activity_audiorecord","activity_bills","activity_bills_gift","activity_binder_bank_card","activity_box_help","activity_box_prize","activity_box_prize_record","activity_charge","activity_cp_model_setting","activity_cp_room_invite","activity_create_team_message","activity_decoration_send","activity_decoration_store","activity_erban_qq_bind_login","activity_gold_dialog","activity_gold_hua","activity_gold_new","activity_gold_package_creation","activity_honour_box_help","activity_honour_box_prize","activity_honour_box_prize_record","activity_jiaohua_dialog","activity_local_music_list","activity_lucky_money_creation","activity_lucky_money_detail","activity_main","activity_match","activity_modify_pwd","activity_monster_hunting","activity_my_decoration","activity_pairing_like_data","activity_patriarch_mode","activity_patriarch_pwd","activity_play_game","activity_public_chat_hall","activity_public_chat_hall_ait_friends","activity_public_chat_hall_related_to_me","activity_public_chat_hall_search_friends","activity_qq_login_select_member_type","activity_recyclerview_bind","activity_room_assistant_setting","activity_room_create","activity_room_online_user","activity_room_rank_list","activity_room_screen_ban","activity_room_setting","activity_room_title_edit","activity_select_friend","activity_setting","activity_splash","activity_team_management","activity_team_member_list","activity_team_member_search_list","activity_team_weekly_bill","activity_team_weekly_bill_search","activity_treasure_box","activity_treasure_box_honour","activity_update_team_name","activity_user_info","activity_user_match","activity_verify_phone","activity_wallet","activity_wallet_gold","activity_withdraw_bills","dialog_bottom_gift","dialog_buy_key","dialog_buy_key_honour","dialog_create_action","dialog_create_room","dialog_edit_text","dialog_filtrate","dialog_game_exit","dialog_game_result","dialog_game_select","dialog_gift_all_service","dialog_gift_all_service_level_four","dialog_gift_all_service_level_one","dialog_gift_all_service_level_three","dialog_gift_all_service_level_two","dialog_gold_more","dialog_key_deficiency","dialog_level_up","dialog_live_tag","dialog_medal_detail","dialog_monster","dialog_pub_room_shutup","dialog_push_to_home","dialog_room_impose","dialog_room_shows","dialog_rule","dialog_sex_match","fragment_av_room_game","fragment_bind_date_room","fragment_box_prize","fragment_box_prize_help","fragment_box_prize_record","fragment_chatroom_game_main","fragment_common_web_view","fragment_dynaimc_square_home","fragment_game_home","fragment_jiaohua_prize_help","fragment_jiaohua_prize_record","fragment_main_home","fragment_main_party","fragment_me","fragment_msg","fragment_my_car","fragment_public_chat_hall_my_mesage","fragment_radish_record","fragment_recycler_view_bind_no_bg","fragment_rexylerview_bind","fragment_room_charm_list","fragment_room_charm_ranking_list","fragment_room_rank_list","fragment_team_list","fragment_user_data","fragment_user_info_gift","fragment_userinfo_v2","fragment_wallet_gold","fragment_xrexylerview","frg_my_decoration_common","header_team_currency_bill","item_add_team_member","item_car_garage_normal","item_car_shop","item_head_wear","item_home_attention","item_home_game","item_home_two_n","item_im_game","item_im_game_select","item_im_tips","item_im_user_like_game","item_live_tag","item_live_tag_dialog","item_lucky_money_member_list","item_my_head_wear","item_room_game","item_team_list","item_team_member_list","item_team_weekly_bill_transcation_record","item_user_game","item_voice_weal","layout_bg_music_empty","layout_flicker_avatar","layout_game_invite_other","layout_game_invite_self","layout_game_playing","layout_game_prepared","layout_game_result","layout_game_result_audience","layout_game_select","layout_master_online_notify","layout_micro_view","layout_title_music","layout_user_car_store","layout_user_magic_wall","list_item_dialog_amethyst","list_item_dialog_gift","list_item_dialog_luckybag","list_item_dialog_magic","list_item_hitball_record","list_item_home_monster","list_item_honour_price","list_item_jiaohua_price_pool","list_item_jiaohua_record","list_item_price","list_item_price_pool","list_item_price_record","list_item_price_record_second","mic_person_sub_contribute_fragment","user_info_gift_list_layout",};
        StringBuilder sb = new StringBuilder();
        int ok = 0;
        for (String n : names) {
            int id = activity.getResources().getIdentifier(n, "layout", activity.getPackageName());
            try {
                FrameLayout parent = new FrameLayout(activity);
                ViewDataBinding b = DataBindingUtil.inflate(LayoutInflater.from(activity), id, parent, !n.equals("activity_wallet") ? false : true);
                if (b == null) { sb.append("NULL ").append(n).append('\n'); continue; }
                b.executePendingBindings();
                ok++;
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null && c.getCause() != c) c = c.getCause();
                sb.append("FAIL ").append(n).append(": ").append(t.getClass().getSimpleName()).append(' ').append(String.valueOf(t.getMessage()).split("\n")[0]).append(" | cause ").append(c.getClass().getSimpleName()).append(' ').append(String.valueOf(c.getMessage()).split("\n")[0]).append('\n');
            }
        }
        System.out.println("SWEEP ok=" + ok + "\n" + sb);
    }
}
