/*
 * Turns a view and a layout id into the matching ViewDataBinding object, and answers the reverse
 * lookups that a DataBinderMapper subclass must provide. A dense table first turns each known
 * layout id into a local number from 1 to 176. getDataBinder splits that number into blocks of
 * fifty and hands it to one of four group methods. Each group method checks the view's tag string
 * before it builds the binding class for that layout. Two nested holder classes keep the
 * tag-to-layout-id map used by getLayoutId and the numbered name list used by convertBrIdToString,
 * and collectDependencies returns two further mappers.
 */
package com.dratavan.erban;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.databinding.AccountSettingBinding;
import com.dratavan.erban.databinding.ActivityBillBinding;
import com.dratavan.erban.databinding.ActivityTeamWeeklyBillSearchBinding;
import com.dratavan.erban.databinding.ActivityTreasureBoxBindingImpl;
import com.dratavan.erban.databinding.ActivityTreasureBoxHonourBinding;
import com.dratavan.erban.databinding.ActivityUpdateTeamNameBindingImpl;
import com.dratavan.erban.databinding.ActivityUserInfoBinding;
import com.dratavan.erban.databinding.AitFriendBinding;
import com.dratavan.erban.databinding.AttentionItemBindingImpl;
import com.dratavan.erban.databinding.AvRoomBinding;
import com.dratavan.erban.databinding.AvatarFrameBindingImpl;
import com.dratavan.erban.databinding.AvatarGroupBindingImpl;
import com.dratavan.erban.databinding.AvatarNameItemBinding;
import com.dratavan.erban.databinding.BankCardBinding;
import com.dratavan.erban.databinding.BannerItemBindingImpl;
import com.dratavan.erban.databinding.BannerPagerBinding;
import com.dratavan.erban.databinding.ListViewBinding;
import com.dratavan.erban.databinding.BillIncomeBindingImpl;
import com.dratavan.erban.databinding.BuyKeyBinding;
import com.dratavan.erban.databinding.BuyKeyLegacyBinding;
import com.dratavan.erban.databinding.CarDetailBinding;
import com.dratavan.erban.databinding.CarDressBindingImpl;
import com.dratavan.erban.databinding.CardHintBinding;
import com.dratavan.erban.databinding.CharmRankingsBinding;
import com.dratavan.erban.databinding.CloseDialogBindingImpl;
import com.dratavan.erban.databinding.CloseLayoutBinding;
import com.dratavan.erban.databinding.ContentEditBinding;
import com.dratavan.erban.databinding.ContributeRankBinding;
import com.dratavan.erban.databinding.CountRecyclerBinding;
import com.dratavan.erban.databinding.DateListBinding;
import com.dratavan.erban.databinding.DialogButtonsBinding;
import com.dratavan.erban.databinding.DragGridViewBinding;
import com.dratavan.erban.databinding.DualAvatarBindingImpl;
import com.dratavan.erban.databinding.ExitDialogBindingImpl;
import com.dratavan.erban.databinding.ExplainBinding;
import com.dratavan.erban.databinding.FamilyCurrencyBindingImpl;
import com.dratavan.erban.databinding.FragmentXrexylerviewBinding;
import com.dratavan.erban.databinding.FrgMyDecorationCommonBinding;
import com.dratavan.erban.databinding.GameCardBindingImpl;
import com.dratavan.erban.databinding.GameImageBinding;
import com.dratavan.erban.databinding.GameIconBindingImpl;
import com.dratavan.erban.databinding.GameInfoBindingImpl;
import com.dratavan.erban.databinding.GameInviteBindingImpl;
import com.dratavan.erban.databinding.GameItemBinding2;
import com.dratavan.erban.databinding.GameItemBindingImpl;
import com.dratavan.erban.databinding.GameMatchBinding;
import com.dratavan.erban.databinding.GameMatchItemBinding;
import com.dratavan.erban.databinding.GameResultBindingImpl;
import com.dratavan.erban.databinding.GameRoomBindingImpl;
import com.dratavan.erban.databinding.GiftDialogFourBindingImpl;
import com.dratavan.erban.databinding.GiftDialogOneBindingImpl;
import com.dratavan.erban.databinding.GiftDialogThreeBindingImpl;
import com.dratavan.erban.databinding.GiftDialogTwoBindingImpl;
import com.dratavan.erban.databinding.GiftItemBinding;
import com.dratavan.erban.databinding.GiftPagerBindingImpl;
import com.dratavan.erban.databinding.GiftSendBinding;
import com.dratavan.erban.databinding.GiftServiceBinding;
import com.dratavan.erban.databinding.GiftListBinding;
import com.dratavan.erban.databinding.GoldPackageBindingImpl;
import com.dratavan.erban.databinding.HeadWearItemBindingImpl;
import com.dratavan.erban.databinding.HeadWearItemBinding2;
import com.dratavan.erban.databinding.HeaderTeamCurrencyBillBinding;
import com.dratavan.erban.databinding.HomeRoomItemBindingImpl;
import com.dratavan.erban.databinding.IconContentBindingImpl;
import com.dratavan.erban.databinding.IconsBinding;
import com.dratavan.erban.databinding.IndicatorPagerBindingImpl;
import com.dratavan.erban.databinding.ItemAddTeamMemberBinding;
import com.dratavan.erban.databinding.ItemCarGarageNormalBinding;
import com.dratavan.erban.databinding.ItemCarShopBindingImpl;
import com.dratavan.erban.databinding.LabelEditBinding;
import com.dratavan.erban.databinding.LayoutMicroViewBinding;
import com.dratavan.erban.databinding.LayoutTitleMusicBinding;
import com.dratavan.erban.databinding.LayoutUserCarStoreBindingImpl;
import com.dratavan.erban.databinding.LayoutUserMagicWallBinding;
import com.dratavan.erban.databinding.ListBinding;
import com.dratavan.erban.databinding.ListBinding2;
import com.dratavan.erban.databinding.ListItemDialogAmethystBinding;
import com.dratavan.erban.databinding.ListItemDialogGiftBinding;
import com.dratavan.erban.databinding.LocalMusicBinding;
import com.dratavan.erban.databinding.LoginBindingImpl;
import com.dratavan.erban.databinding.LevelUpBinding;
import com.dratavan.erban.databinding.LuckyMoneyDetailBindingImpl;
import com.dratavan.erban.databinding.LuckyMoneySendBindingImpl;
import com.dratavan.erban.databinding.MagicIndicatorBinding2;
import com.dratavan.erban.databinding.MagicIndicatorBindingImpl;
import com.dratavan.erban.databinding.MagicItemBinding;
import com.dratavan.erban.databinding.MainFragmentBindingImpl;
import com.dratavan.erban.databinding.MasterOnlineNotifyBindingImpl;
import com.dratavan.erban.databinding.MemberListBindingImpl;
import com.dratavan.erban.databinding.MemberListBindingImpl2;
import com.dratavan.erban.databinding.MineFragmentBindingImpl;
import com.dratavan.erban.databinding.ModelSelectBindingImpl;
import com.dratavan.erban.databinding.MoreLayoutBinding;
import com.dratavan.erban.databinding.MonsterHuntBinding;
import com.dratavan.erban.databinding.MonsterHuntingBinding;
import com.dratavan.erban.databinding.MonsterHuntingItemBinding;
import com.dratavan.erban.databinding.MsListBinding;
import com.dratavan.erban.databinding.MultiAvatarBindingImpl;
import com.dratavan.erban.databinding.MusicListBindingImpl;
import com.dratavan.erban.databinding.NobleGiftBindingImpl;
import com.dratavan.erban.databinding.PasswordSettingBinding;
import com.dratavan.erban.databinding.PhoneRegistBinding;
import com.dratavan.erban.databinding.PlatformItemBinding;
import com.dratavan.erban.databinding.PmModeBinding;
import com.dratavan.erban.databinding.PrepareGameBindingImpl;
import com.dratavan.erban.databinding.PrizeBoxBindingImpl;
import com.dratavan.erban.databinding.PrizeHistoryItemBinding;
import com.dratavan.erban.databinding.PrizeItemBinding;
import com.dratavan.erban.databinding.PrizeItemBinding2;
import com.dratavan.erban.databinding.PrizePlatformItemBinding;
import com.dratavan.erban.databinding.PrizeRecordItemBinding;
import com.dratavan.erban.databinding.PrizeTimeItemBinding;
import com.dratavan.erban.databinding.PublicChatHallBinding;
import com.dratavan.erban.databinding.PublicChatHallBindingImpl;
import com.dratavan.erban.databinding.PushRoomDialogBinding;
import com.dratavan.erban.databinding.PwdSettingBindingImpl;
import com.dratavan.erban.databinding.RadioGroupBinding;
import com.dratavan.erban.databinding.RadioTabBinding;
import com.dratavan.erban.databinding.RadioTabBinding2;
import com.dratavan.erban.databinding.ReasonDialogBinding;
import com.dratavan.erban.databinding.RecordViewBindingImpl;
import com.dratavan.erban.databinding.RecyclerClickBinding;
import com.dratavan.erban.databinding.RecyclerListBinding2;
import com.dratavan.erban.databinding.RecyclerListBindingImpl;
import com.dratavan.erban.databinding.RefreshListBinding;
import com.dratavan.erban.databinding.RefreshListBindingImpl;
import com.dratavan.erban.databinding.RichesRankBinding;
import com.dratavan.erban.databinding.RoomActionBinding;
import com.dratavan.erban.databinding.RoomDetailFullBinding;
import com.dratavan.erban.databinding.RoomMemberBinding;
import com.dratavan.erban.databinding.RoomOwnerBinding;
import com.dratavan.erban.databinding.RoomRankBinding;
import com.dratavan.erban.databinding.RoomRankTopBinding;
import com.dratavan.erban.databinding.RoomSettingsBinding;
import com.dratavan.erban.databinding.RoomSettingsBinding2;
import com.dratavan.erban.databinding.RoundBackgroundBinding;
import com.dratavan.erban.databinding.SearchBinding;
import com.dratavan.erban.databinding.SearchBindingImpl;
import com.dratavan.erban.databinding.SearchMemberBinding;
import com.dratavan.erban.databinding.SegmentPagerBindingImpl;
import com.dratavan.erban.databinding.SelectableListBindingImpl;
import com.dratavan.erban.databinding.SettingsBinding;
import com.dratavan.erban.databinding.ShareMusicEmptyBindingImpl;
import com.dratavan.erban.databinding.SimpleRecyclerBindingImpl;
import com.dratavan.erban.databinding.SkillImageBinding;
import com.dratavan.erban.databinding.SkillItemBinding;
import com.dratavan.erban.databinding.SmartRefreshListBinding;
import com.dratavan.erban.databinding.SplashAdBinding;
import com.dratavan.erban.databinding.SquareTopBinding;
import com.dratavan.erban.databinding.SvgaTimeBinding;
import com.dratavan.erban.databinding.SwipeRefreshBinding;
import com.dratavan.erban.databinding.TabBinding;
import com.dratavan.erban.databinding.TabContentBinding;
import com.dratavan.erban.databinding.TabImageBinding;
import com.dratavan.erban.databinding.TabPagerBinding;
import com.dratavan.erban.databinding.TeamInfoBindingImpl;
import com.dratavan.erban.databinding.TeamInfoItemBindingImpl;
import com.dratavan.erban.databinding.TeamMemberItemBindingImpl;
import com.dratavan.erban.databinding.TeamSettingsBindingImpl;
import com.dratavan.erban.databinding.TeamTransactionItemBindingImpl;
import com.dratavan.erban.databinding.TitleBarFragmentBinding;
import com.dratavan.erban.databinding.TitleContentBindingImpl;
import com.dratavan.erban.databinding.TitleEditBinding;
import com.dratavan.erban.databinding.TitleFragmentBinding;
import com.dratavan.erban.databinding.TitleFrameBindingImpl;
import com.dratavan.erban.databinding.TitleIndicatorBinding;
import com.dratavan.erban.databinding.TopBannerBinding;
import com.dratavan.erban.databinding.TreasureBoxBinding;
import com.dratavan.erban.databinding.TreasureBoxSimpleBinding;
import com.dratavan.erban.databinding.UserInfoBindingImpl;
import com.dratavan.erban.databinding.UserGameItemBindingImpl;
import com.dratavan.erban.databinding.VoiceBarBindingImpl;
import com.dratavan.erban.databinding.WalletBinding;
import com.dratavan.erban.databinding.WalletGoldBindingImpl;
import com.dratavan.erban.databinding.WebBinding;
import com.dratavan.erban.databinding.WebRuleLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. Every lookup reads static tables, so any instance behaves the same and
 * calls need no particular order. Adding a layout means touching places that must agree: an entry
 * in layoutIdsByResource, a case label in the group method chosen by (localId - 1) / 50, and the
 * tag key in InnerLayoutIdLookup, plus the capacity hints if the count passes them. If only the
 * table entry is added, getDataBinder falls through every switch and returns null for that layout
 * instead of throwing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by the R.layout value that a caller passes as layoutId. The value is a local number from
   * 1 to 176 that the dispatch switches use. The initial capacity of 176 equals the number of
   * entries put below, so the backing arrays are sized once. Because the local numbers are dense
   * and consecutive, getDataBinder can choose a group method with plain integer division instead
   * of a second lookup.
   */
  private static final SparseIntArray layoutIdsByResource = new SparseIntArray(176);
  static {
    // Numbering starts at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
    // hold. getDataBinder reads 0 as "unknown layout", so no real entry may use it. Entries are
    // listed in alphabetical order of layout name and numbered in that order. The same numbers
    // appear as case labels in the group methods, so a change here has to be matched there.
    layoutIdsByResource.put(R.layout.activity_about, 1);
    layoutIdsByResource.put(R.layout.activity_add_music_list, 2);
    layoutIdsByResource.put(R.layout.activity_add_team_member, 3);
    layoutIdsByResource.put(R.layout.activity_add_team_member_search_list, 4);
    layoutIdsByResource.put(R.layout.activity_audiorecord, 5);
    // Local id 6, used in the worked examples below. getDataBinder computes (6 - 1) / 50 = 0 and
    // so sends it to bindFirstGroup.
    layoutIdsByResource.put(R.layout.activity_bills, 6);
    layoutIdsByResource.put(R.layout.activity_bills_gift, 7);
    layoutIdsByResource.put(R.layout.activity_binder_bank_card, 8);
    layoutIdsByResource.put(R.layout.activity_box_help, 9);
    layoutIdsByResource.put(R.layout.activity_box_prize, 10);
    layoutIdsByResource.put(R.layout.activity_box_prize_record, 11);
    layoutIdsByResource.put(R.layout.activity_charge, 12);
    layoutIdsByResource.put(R.layout.activity_cp_model_setting, 13);
    layoutIdsByResource.put(R.layout.activity_cp_room_invite, 14);
    layoutIdsByResource.put(R.layout.activity_create_team_message, 15);
    layoutIdsByResource.put(R.layout.activity_decoration_send, 16);
    layoutIdsByResource.put(R.layout.activity_decoration_store, 17);
    layoutIdsByResource.put(R.layout.activity_erban_qq_bind_login, 18);
    layoutIdsByResource.put(R.layout.activity_gold_dialog, 19);
    layoutIdsByResource.put(R.layout.activity_gold_hua, 20);
    layoutIdsByResource.put(R.layout.activity_gold_new, 21);
    layoutIdsByResource.put(R.layout.activity_gold_package_creation, 22);
    layoutIdsByResource.put(R.layout.activity_honour_box_help, 23);
    layoutIdsByResource.put(R.layout.activity_honour_box_prize, 24);
    layoutIdsByResource.put(R.layout.activity_honour_box_prize_record, 25);
    layoutIdsByResource.put(R.layout.activity_jiaohua_dialog, 26);
    layoutIdsByResource.put(R.layout.activity_local_music_list, 27);
    layoutIdsByResource.put(R.layout.activity_lucky_money_creation, 28);
    layoutIdsByResource.put(R.layout.activity_lucky_money_detail, 29);
    layoutIdsByResource.put(R.layout.activity_main, 30);
    layoutIdsByResource.put(R.layout.activity_match, 31);
    layoutIdsByResource.put(R.layout.activity_modify_pwd, 32);
    layoutIdsByResource.put(R.layout.activity_monster_hunting, 33);
    layoutIdsByResource.put(R.layout.activity_my_decoration, 34);
    layoutIdsByResource.put(R.layout.activity_pairing_like_data, 35);
    layoutIdsByResource.put(R.layout.activity_patriarch_mode, 36);
    layoutIdsByResource.put(R.layout.activity_patriarch_pwd, 37);
    layoutIdsByResource.put(R.layout.activity_play_game, 38);
    layoutIdsByResource.put(R.layout.activity_public_chat_hall, 39);
    layoutIdsByResource.put(R.layout.activity_public_chat_hall_ait_friends, 40);
    layoutIdsByResource.put(R.layout.activity_public_chat_hall_related_to_me, 41);
    layoutIdsByResource.put(R.layout.activity_public_chat_hall_search_friends, 42);
    layoutIdsByResource.put(R.layout.activity_qq_login_select_member_type, 43);
    layoutIdsByResource.put(R.layout.activity_recyclerview_bind, 44);
    layoutIdsByResource.put(R.layout.activity_room_assistant_setting, 45);
    layoutIdsByResource.put(R.layout.activity_room_create, 46);
    layoutIdsByResource.put(R.layout.activity_room_online_user, 47);
    layoutIdsByResource.put(R.layout.activity_room_rank_list, 48);
    layoutIdsByResource.put(R.layout.activity_room_screen_ban, 49);
    // Local id 50 is the last one bindFirstGroup handles, because (50 - 1) / 50 = 0. Moving this
    // entry to 51 would send it to bindSecondGroup.
    layoutIdsByResource.put(R.layout.activity_room_setting, 50);
    // Local id 51 opens the second block. (51 - 1) / 50 = 1, so this id and the next 49 go to
    // bindSecondGroup.
    layoutIdsByResource.put(R.layout.activity_room_title_edit, 51);
    layoutIdsByResource.put(R.layout.activity_select_friend, 52);
    layoutIdsByResource.put(R.layout.activity_setting, 53);
    layoutIdsByResource.put(R.layout.activity_splash, 54);
    layoutIdsByResource.put(R.layout.activity_team_management, 55);
    layoutIdsByResource.put(R.layout.activity_team_member_list, 56);
    layoutIdsByResource.put(R.layout.activity_team_member_search_list, 57);
    layoutIdsByResource.put(R.layout.activity_team_weekly_bill, 58);
    layoutIdsByResource.put(R.layout.activity_team_weekly_bill_search, 59);
    layoutIdsByResource.put(R.layout.activity_treasure_box, 60);
    layoutIdsByResource.put(R.layout.activity_treasure_box_honour, 61);
    layoutIdsByResource.put(R.layout.activity_update_team_name, 62);
    layoutIdsByResource.put(R.layout.activity_user_info, 63);
    layoutIdsByResource.put(R.layout.activity_user_match, 64);
    layoutIdsByResource.put(R.layout.activity_verify_phone, 65);
    // activity_wallet, local id 66, is the only layout that the View[] overload of getDataBinder
    // also accepts. Both overloads build TabPagerBinding through its View-array constructor.
    layoutIdsByResource.put(R.layout.activity_wallet, 66);
    layoutIdsByResource.put(R.layout.activity_wallet_gold, 67);
    layoutIdsByResource.put(R.layout.activity_withdraw_bills, 68);
    layoutIdsByResource.put(R.layout.dialog_bottom_gift, 69);
    layoutIdsByResource.put(R.layout.dialog_buy_key, 70);
    layoutIdsByResource.put(R.layout.dialog_buy_key_honour, 71);
    layoutIdsByResource.put(R.layout.dialog_create_action, 72);
    layoutIdsByResource.put(R.layout.dialog_create_room, 73);
    layoutIdsByResource.put(R.layout.dialog_edit_text, 74);
    layoutIdsByResource.put(R.layout.dialog_filtrate, 75);
    layoutIdsByResource.put(R.layout.dialog_game_exit, 76);
    layoutIdsByResource.put(R.layout.dialog_game_result, 77);
    layoutIdsByResource.put(R.layout.dialog_game_select, 78);
    layoutIdsByResource.put(R.layout.dialog_gift_all_service, 79);
    layoutIdsByResource.put(R.layout.dialog_gift_all_service_level_four, 80);
    layoutIdsByResource.put(R.layout.dialog_gift_all_service_level_one, 81);
    layoutIdsByResource.put(R.layout.dialog_gift_all_service_level_three, 82);
    layoutIdsByResource.put(R.layout.dialog_gift_all_service_level_two, 83);
    layoutIdsByResource.put(R.layout.dialog_gold_more, 84);
    layoutIdsByResource.put(R.layout.dialog_key_deficiency, 85);
    layoutIdsByResource.put(R.layout.dialog_level_up, 86);
    layoutIdsByResource.put(R.layout.dialog_live_tag, 87);
    layoutIdsByResource.put(R.layout.dialog_medal_detail, 88);
    layoutIdsByResource.put(R.layout.dialog_monster, 89);
    layoutIdsByResource.put(R.layout.dialog_pub_room_shutup, 90);
    layoutIdsByResource.put(R.layout.dialog_push_to_home, 91);
    layoutIdsByResource.put(R.layout.dialog_room_impose, 92);
    layoutIdsByResource.put(R.layout.dialog_room_shows, 93);
    layoutIdsByResource.put(R.layout.dialog_rule, 94);
    layoutIdsByResource.put(R.layout.dialog_sex_match, 95);
    layoutIdsByResource.put(R.layout.fragment_av_room_game, 96);
    layoutIdsByResource.put(R.layout.fragment_bind_date_room, 97);
    layoutIdsByResource.put(R.layout.fragment_box_prize, 98);
    layoutIdsByResource.put(R.layout.fragment_box_prize_help, 99);
    layoutIdsByResource.put(R.layout.fragment_box_prize_record, 100);
    // Local id 101 opens the third block. (101 - 1) / 50 = 2, so bindThirdGroup handles it and the
    // ids up to 150.
    layoutIdsByResource.put(R.layout.fragment_chatroom_game_main, 101);
    layoutIdsByResource.put(R.layout.fragment_common_web_view, 102);
    layoutIdsByResource.put(R.layout.fragment_dynaimc_square_home, 103);
    layoutIdsByResource.put(R.layout.fragment_game_home, 104);
    layoutIdsByResource.put(R.layout.fragment_jiaohua_prize_help, 105);
    layoutIdsByResource.put(R.layout.fragment_jiaohua_prize_record, 106);
    layoutIdsByResource.put(R.layout.fragment_main_home, 107);
    layoutIdsByResource.put(R.layout.fragment_main_party, 108);
    layoutIdsByResource.put(R.layout.fragment_me, 109);
    layoutIdsByResource.put(R.layout.fragment_msg, 110);
    layoutIdsByResource.put(R.layout.fragment_my_car, 111);
    layoutIdsByResource.put(R.layout.fragment_public_chat_hall_my_mesage, 112);
    layoutIdsByResource.put(R.layout.fragment_radish_record, 113);
    layoutIdsByResource.put(R.layout.fragment_recycler_view_bind_no_bg, 114);
    layoutIdsByResource.put(R.layout.fragment_rexylerview_bind, 115);
    layoutIdsByResource.put(R.layout.fragment_room_charm_list, 116);
    layoutIdsByResource.put(R.layout.fragment_room_charm_ranking_list, 117);
    layoutIdsByResource.put(R.layout.fragment_room_rank_list, 118);
    layoutIdsByResource.put(R.layout.fragment_team_list, 119);
    layoutIdsByResource.put(R.layout.fragment_user_data, 120);
    layoutIdsByResource.put(R.layout.fragment_user_info_gift, 121);
    layoutIdsByResource.put(R.layout.fragment_userinfo_v2, 122);
    layoutIdsByResource.put(R.layout.fragment_wallet_gold, 123);
    layoutIdsByResource.put(R.layout.fragment_xrexylerview, 124);
    layoutIdsByResource.put(R.layout.frg_my_decoration_common, 125);
    layoutIdsByResource.put(R.layout.header_team_currency_bill, 126);
    layoutIdsByResource.put(R.layout.item_add_team_member, 127);
    layoutIdsByResource.put(R.layout.item_car_garage_normal, 128);
    layoutIdsByResource.put(R.layout.item_car_shop, 129);
    layoutIdsByResource.put(R.layout.item_head_wear, 130);
    layoutIdsByResource.put(R.layout.item_home_attention, 131);
    layoutIdsByResource.put(R.layout.item_home_game, 132);
    layoutIdsByResource.put(R.layout.item_home_two_n, 133);
    layoutIdsByResource.put(R.layout.item_im_game, 134);
    layoutIdsByResource.put(R.layout.item_im_game_select, 135);
    layoutIdsByResource.put(R.layout.item_im_tips, 136);
    layoutIdsByResource.put(R.layout.item_im_user_like_game, 137);
    layoutIdsByResource.put(R.layout.item_live_tag, 138);
    layoutIdsByResource.put(R.layout.item_live_tag_dialog, 139);
    layoutIdsByResource.put(R.layout.item_lucky_money_member_list, 140);
    layoutIdsByResource.put(R.layout.item_my_head_wear, 141);
    layoutIdsByResource.put(R.layout.item_room_game, 142);
    layoutIdsByResource.put(R.layout.item_team_list, 143);
    layoutIdsByResource.put(R.layout.item_team_member_list, 144);
    layoutIdsByResource.put(R.layout.item_team_weekly_bill_transcation_record, 145);
    layoutIdsByResource.put(R.layout.item_user_game, 146);
    layoutIdsByResource.put(R.layout.item_voice_weal, 147);
    layoutIdsByResource.put(R.layout.layout_bg_music_empty, 148);
    layoutIdsByResource.put(R.layout.layout_flicker_avatar, 149);
    layoutIdsByResource.put(R.layout.layout_game_invite_other, 150);
    // Local id 151 opens the last block, since (151 - 1) / 50 = 3. bindFourthGroup covers 151 to
    // 176 and leaves 177 to 200 of that block without entries.
    layoutIdsByResource.put(R.layout.layout_game_invite_self, 151);
    layoutIdsByResource.put(R.layout.layout_game_playing, 152);
    layoutIdsByResource.put(R.layout.layout_game_prepared, 153);
    layoutIdsByResource.put(R.layout.layout_game_result, 154);
    layoutIdsByResource.put(R.layout.layout_game_result_audience, 155);
    layoutIdsByResource.put(R.layout.layout_game_select, 156);
    layoutIdsByResource.put(R.layout.layout_master_online_notify, 157);
    layoutIdsByResource.put(R.layout.layout_micro_view, 158);
    layoutIdsByResource.put(R.layout.layout_title_music, 159);
    layoutIdsByResource.put(R.layout.layout_user_car_store, 160);
    layoutIdsByResource.put(R.layout.layout_user_magic_wall, 161);
    layoutIdsByResource.put(R.layout.list_item_dialog_amethyst, 162);
    layoutIdsByResource.put(R.layout.list_item_dialog_gift, 163);
    layoutIdsByResource.put(R.layout.list_item_dialog_luckybag, 164);
    layoutIdsByResource.put(R.layout.list_item_dialog_magic, 165);
    layoutIdsByResource.put(R.layout.list_item_hitball_record, 166);
    layoutIdsByResource.put(R.layout.list_item_home_monster, 167);
    layoutIdsByResource.put(R.layout.list_item_honour_price, 168);
    layoutIdsByResource.put(R.layout.list_item_jiaohua_price_pool, 169);
    layoutIdsByResource.put(R.layout.list_item_jiaohua_record, 170);
    layoutIdsByResource.put(R.layout.list_item_price, 171);
    layoutIdsByResource.put(R.layout.list_item_price_pool, 172);
    layoutIdsByResource.put(R.layout.list_item_price_record, 173);
    layoutIdsByResource.put(R.layout.list_item_price_record_second, 174);
    layoutIdsByResource.put(R.layout.mic_person_sub_contribute_fragment, 175);
    // 176 is the highest local id. It matches the capacity hint above and the 176 keys put into
    // InnerLayoutIdLookup.
    layoutIdsByResource.put(R.layout.user_info_gift_list_layout, 176);
  }

  /**
   * Resolves a single inflated root view, in a fixed order. First it translates layoutId through
   * layoutIdsByResource and returns null at once for layouts this mapper does not know. Then it
   * requires a non-null tag on the view. Finally it dispatches by block to a group method that
   * checks the tag and builds the binding. A known layout with a wrong tag throws rather than
   * returning null. In the current tables, a null result therefore means only that the layout id
   * is not in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
     // SparseIntArray.get gives 0 for a key that was never put, so an unknown layoutId, including
     // 0 itself, becomes local id 0. For example, R.layout.activity_bills yields 6, while a layout
     // id missing from the static block yields 0.
     int localizedLayoutId = layoutIdsByResource.get(layoutId);
    // Only ids held in the table, 1 to 176, pass this test. A 0 skips straight to the final return
    // null without looking at the view.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in the table. A tagless view paired
      // with an unknown layout id therefore still gets null rather than the exception below.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported with a plain RuntimeException. A tag that is present but does
        // not match is reported later by the group method with IllegalArgumentException. A handler
        // that catches IllegalArgumentException alone does not see this null-tag case.
        throw new RuntimeException("view must have a tag");
      }
        // Starts as null so the check after the switch can tell whether a group method produced a
        // binding.
        ViewDataBinding result = null;
        // each bind method handles a block of 50 local layout ids
        int group = (localizedLayoutId-1)/50;
        // Local ids are capped at 176, so group stays within 0 to 3. These four cases cover every
        // id the table can produce, and no default branch is reached.
        switch(group) {
          case 0: {
             // Passes the tag already read, so the group method does not call getTag again.
             result = bindFirstGroup(component, view, localizedLayoutId, tag);
            break;
          }
          case 1: {
             result = bindSecondGroup(component, view, localizedLayoutId, tag);
            break;
          }
          case 2: {
             result = bindThirdGroup(component, view, localizedLayoutId, tag);
            break;
          }
          case 3: {
             result = bindFourthGroup(component, view, localizedLayoutId, tag);
            break;
          }
       }
        // Each group method either returns a new binding or throws, for every id in its block that
        // the table holds. A null here could come only from an id that has a table entry but no
        // case label.
        if(result != null) {
          return result;
        }
    }
    // Reached for layout ids missing from the table. The null means this mapper has no binding for
    // that layout; no error is raised.
    return null;
  }

  /**
   * Handles local ids 1 to 50. Every case has the same shape. It compares the view's tag with the
   * expected tag literal for that layout and builds the binding from the component and view when
   * they match. Otherwise it throws IllegalArgumentException naming the layout and the received
   * tag. The literal is the receiver of equals, so a tag that is not a String, such as an Integer,
   * never matches and reaches the throw.
   */
  private final ViewDataBinding bindFirstGroup(DataBindingComponent component, View view,
       int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        // Trace: getDataBinder(component, view, R.layout.activity_about) reads local id 1 from the
        // table, computes group (1 - 1) / 50 = 0 and lands here.
        case 1: {
          // The expected tag is the same string that InnerLayoutIdLookup uses as its key for this
          // layout. getLayoutId with this tag therefore returns the very layout id that leads back
          // to this case.
          if ("layout/activity_about_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          // Reached when the caller's layout id and the view's tag disagree, for example layoutId
          // activity_about with a view tagged layout/activity_bills_0. The message ends with the
          // received tag's string form, so the mismatch shows in the stack trace.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/activity_add_music_list_0".equals(tag)) {
            return new LocalMusicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
        }
        // activity_add_team_member gets MemberListBindingImpl2. activity_team_member_list, at
        // local id 56, gets MemberListBindingImpl, a different class. Each case builds exactly one
        // class, so keep the two apart when editing either case.
        case 3: {
          if ("layout/activity_add_team_member_0".equals(tag)) {
            return new MemberListBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_team_member is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/activity_add_team_member_search_list_0".equals(tag)) {
            return new SearchMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_team_member_search_list is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/activity_audiorecord_0".equals(tag)) {
            return new RecordViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audiorecord is invalid. Received: " + tag);
        }
        case 6: {
          // Local id 6 lands here from getDataBinder. Only the tag layout/activity_bills_0
          // produces BillIncomeBindingImpl; any other tag throws below.
          if ("layout/activity_bills_0".equals(tag)) {
            return new BillIncomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bills is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/activity_bills_gift_0".equals(tag)) {
            return new ActivityBillBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bills_gift is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/activity_binder_bank_card_0".equals(tag)) {
            return new BankCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_binder_bank_card is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/activity_box_help_0".equals(tag)) {
            return new IconsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_box_help is invalid. Received: " + tag);
        }
        // ListBinding2 here and ListBinding at local id 115 are separate classes, each tied to its
        // own layout tag.
        case 10: {
          if ("layout/activity_box_prize_0".equals(tag)) {
            return new ListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_box_prize is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/activity_box_prize_record_0".equals(tag)) {
            return new TabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_box_prize_record is invalid. Received: " + tag);
        }
        // MagicIndicatorBinding2 serves activity_charge, while MagicIndicatorBindingImpl at local
        // id 110 serves fragment_msg.
        case 12: {
          if ("layout/activity_charge_0".equals(tag)) {
            return new MagicIndicatorBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charge is invalid. Received: " + tag);
        }
        case 13: {
          if ("layout/activity_cp_model_setting_0".equals(tag)) {
            return new ModelSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cp_model_setting is invalid. Received: " + tag);
        }
        case 14: {
          if ("layout/activity_cp_room_invite_0".equals(tag)) {
            return new TitleFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cp_room_invite is invalid. Received: " + tag);
        }
        case 15: {
          if ("layout/activity_create_team_message_0".equals(tag)) {
            return new TeamInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_team_message is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/activity_decoration_send_0".equals(tag)) {
            return new IndicatorPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_decoration_send is invalid. Received: " + tag);
        }
        case 17: {
          if ("layout/activity_decoration_store_0".equals(tag)) {
            return new CarDressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_decoration_store is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/activity_erban_qq_bind_login_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_erban_qq_bind_login is invalid. Received: " + tag);
        }
        case 19: {
          if ("layout/activity_gold_dialog_0".equals(tag)) {
            return new CloseDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gold_dialog is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/activity_gold_hua_0".equals(tag)) {
            return new TreasureBoxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gold_hua is invalid. Received: " + tag);
        }
        case 21: {
          if ("layout/activity_gold_new_0".equals(tag)) {
            return new TreasureBoxSimpleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gold_new is invalid. Received: " + tag);
        }
        case 22: {
          if ("layout/activity_gold_package_creation_0".equals(tag)) {
            return new GoldPackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gold_package_creation is invalid. Received: " + tag);
        }
        case 23: {
          if ("layout/activity_honour_box_help_0".equals(tag)) {
            return new IconContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_honour_box_help is invalid. Received: " + tag);
        }
        // RecyclerListBindingImpl is built for activity_honour_box_prize. RecyclerListBinding2 is
        // built for activity_recyclerview_bind at local id 44.
        case 24: {
          if ("layout/activity_honour_box_prize_0".equals(tag)) {
            return new RecyclerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_honour_box_prize is invalid. Received: " + tag);
        }
        case 25: {
          if ("layout/activity_honour_box_prize_record_0".equals(tag)) {
            return new SegmentPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_honour_box_prize_record is invalid. Received: " + tag);
        }
        case 26: {
          if ("layout/activity_jiaohua_dialog_0".equals(tag)) {
            return new TitleContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_jiaohua_dialog is invalid. Received: " + tag);
        }
        case 27: {
          if ("layout/activity_local_music_list_0".equals(tag)) {
            return new MusicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
        }
        case 28: {
          if ("layout/activity_lucky_money_creation_0".equals(tag)) {
            return new LuckyMoneySendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lucky_money_creation is invalid. Received: " + tag);
        }
        case 29: {
          if ("layout/activity_lucky_money_detail_0".equals(tag)) {
            return new LuckyMoneyDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lucky_money_detail is invalid. Received: " + tag);
        }
        case 30: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case 31: {
          if ("layout/activity_match_0".equals(tag)) {
            return new GameMatchItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_match is invalid. Received: " + tag);
        }
        case 32: {
          if ("layout/activity_modify_pwd_0".equals(tag)) {
            return new PasswordSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
        }
        case 33: {
          if ("layout/activity_monster_hunting_0".equals(tag)) {
            return new MonsterHuntingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_monster_hunting is invalid. Received: " + tag);
        }
        case 34: {
          if ("layout/activity_my_decoration_0".equals(tag)) {
            return new CarDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_decoration is invalid. Received: " + tag);
        }
        // RefreshListBinding here and RefreshListBindingImpl at local id 111 are distinct classes
        // bound to distinct layouts.
        case 35: {
          if ("layout/activity_pairing_like_data_0".equals(tag)) {
            return new RefreshListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pairing_like_data is invalid. Received: " + tag);
        }
        case 36: {
          if ("layout/activity_patriarch_mode_0".equals(tag)) {
            return new PmModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_patriarch_mode is invalid. Received: " + tag);
        }
        case 37: {
          if ("layout/activity_patriarch_pwd_0".equals(tag)) {
            return new PwdSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_patriarch_pwd is invalid. Received: " + tag);
        }
        case 38: {
          if ("layout/activity_play_game_0".equals(tag)) {
            return new GameRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_play_game is invalid. Received: " + tag);
        }
        case 39: {
          if ("layout/activity_public_chat_hall_0".equals(tag)) {
            return new GiftServiceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_public_chat_hall is invalid. Received: " + tag);
        }
        case 40: {
          if ("layout/activity_public_chat_hall_ait_friends_0".equals(tag)) {
            return new AitFriendBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_public_chat_hall_ait_friends is invalid. Received: " + tag);
        }
        // activity_public_chat_hall_related_to_me builds PublicChatHallBinding.
        // fragment_public_chat_hall_my_mesage, at local id 112, builds PublicChatHallBindingImpl.
        // The plain activity_public_chat_hall, at local id 39, uses GiftServiceBinding.
        case 41: {
          if ("layout/activity_public_chat_hall_related_to_me_0".equals(tag)) {
            return new PublicChatHallBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_public_chat_hall_related_to_me is invalid. Received: " + tag);
        }
        // SearchBinding serves this layout, while SearchBindingImpl at local id 57 serves
        // activity_team_member_search_list.
        case 42: {
          if ("layout/activity_public_chat_hall_search_friends_0".equals(tag)) {
            return new SearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_public_chat_hall_search_friends is invalid. Received: " + tag);
        }
        case 43: {
          if ("layout/activity_qq_login_select_member_type_0".equals(tag)) {
            return new DialogButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qq_login_select_member_type is invalid. Received: " + tag);
        }
        case 44: {
          if ("layout/activity_recyclerview_bind_0".equals(tag)) {
            return new RecyclerListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recyclerview_bind is invalid. Received: " + tag);
        }
        // RoomSettingsBinding here and RoomSettingsBinding2 at local id 50 are separate classes
        // for two room settings layouts.
        case 45: {
          if ("layout/activity_room_assistant_setting_0".equals(tag)) {
            return new RoomSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_assistant_setting is invalid. Received: " + tag);
        }
        case 46: {
          if ("layout/activity_room_create_0".equals(tag)) {
            return new LabelEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_create is invalid. Received: " + tag);
        }
        case 47: {
          if ("layout/activity_room_online_user_0".equals(tag)) {
            return new TitleFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_online_user is invalid. Received: " + tag);
        }
        case 48: {
          if ("layout/activity_room_rank_list_0".equals(tag)) {
            return new BannerPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_rank_list is invalid. Received: " + tag);
        }
        case 49: {
          if ("layout/activity_room_screen_ban_0".equals(tag)) {
            return new CountRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_screen_ban is invalid. Received: " + tag);
        }
        // Last case of the first block. getDataBinder only sends ids 1 to 50 here, so a case label
        // above 50 added to this method would never be reached.
        case 50: {
          if ("layout/activity_room_setting_0".equals(tag)) {
            return new RoomSettingsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_setting is invalid. Received: " + tag);
        }
      }
    // getDataBinder calls this method only with ids 1 to 50, and each has a case above. This
    // return is hit only if the switch lacks a label for an id in that range.
    return null;
  }

  /**
   * Handles local ids 51 to 100, with the same compare, build or throw shape as bindFirstGroup.
   * Local id 66 is the only case here whose constructor takes a View array instead of a single
   * View.
   */
  private final ViewDataBinding bindSecondGroup(DataBindingComponent component, View view,
       int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        // Trace: a layout id whose table value is 51 gives (51 - 1) / 50 = 1 in getDataBinder, so
        // it is the first id routed here.
        case 51: {
          if ("layout/activity_room_title_edit_0".equals(tag)) {
            return new TitleEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_title_edit is invalid. Received: " + tag);
        }
        case 52: {
          if ("layout/activity_select_friend_0".equals(tag)) {
            return new TitleIndicatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_friend is invalid. Received: " + tag);
        }
        case 53: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new AccountSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case 54: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new SplashAdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case 55: {
          if ("layout/activity_team_management_0".equals(tag)) {
            return new TeamSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_team_management is invalid. Received: " + tag);
        }
        case 56: {
          if ("layout/activity_team_member_list_0".equals(tag)) {
            return new MemberListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_team_member_list is invalid. Received: " + tag);
        }
        case 57: {
          if ("layout/activity_team_member_search_list_0".equals(tag)) {
            return new SearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_team_member_search_list is invalid. Received: " + tag);
        }
        case 58: {
          if ("layout/activity_team_weekly_bill_0".equals(tag)) {
            return new FamilyCurrencyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_team_weekly_bill is invalid. Received: " + tag);
        }
        case 59: {
          if ("layout/activity_team_weekly_bill_search_0".equals(tag)) {
            return new ActivityTeamWeeklyBillSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_team_weekly_bill_search is invalid. Received: " + tag);
        }
        case 60: {
          if ("layout/activity_treasure_box_0".equals(tag)) {
            return new ActivityTreasureBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_treasure_box is invalid. Received: " + tag);
        }
        case 61: {
          if ("layout/activity_treasure_box_honour_0".equals(tag)) {
            return new ActivityTreasureBoxHonourBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_treasure_box_honour is invalid. Received: " + tag);
        }
        case 62: {
          if ("layout/activity_update_team_name_0".equals(tag)) {
            return new ActivityUpdateTeamNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_team_name is invalid. Received: " + tag);
        }
        case 63: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case 64: {
          if ("layout/activity_user_match_0".equals(tag)) {
            return new GameMatchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_match is invalid. Received: " + tag);
        }
        case 65: {
          if ("layout/activity_verify_phone_0".equals(tag)) {
            return new PhoneRegistBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_phone is invalid. Received: " + tag);
        }
        case 66: {
          if ("layout/activity_wallet_0".equals(tag)) {
            // The single view is wrapped in a one-element array. The same View[] constructor then
            // serves both this path and the View[] overload of getDataBinder, which passes on
            // every view it receives.
            return new TabPagerBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
        }
        case 67: {
          if ("layout/activity_wallet_gold_0".equals(tag)) {
            return new WalletBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wallet_gold is invalid. Received: " + tag);
        }
        case 68: {
          if ("layout/activity_withdraw_bills_0".equals(tag)) {
            return new TitleBarFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_withdraw_bills is invalid. Received: " + tag);
        }
        case 69: {
          if ("layout/dialog_bottom_gift_0".equals(tag)) {
            return new GiftSendBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_gift is invalid. Received: " + tag);
        }
        case 70: {
          if ("layout/dialog_buy_key_0".equals(tag)) {
            return new BuyKeyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_buy_key is invalid. Received: " + tag);
        }
        case 71: {
          if ("layout/dialog_buy_key_honour_0".equals(tag)) {
            return new BuyKeyLegacyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_buy_key_honour is invalid. Received: " + tag);
        }
        case 72: {
          if ("layout/dialog_create_action_0".equals(tag)) {
            return new RoomActionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_create_action is invalid. Received: " + tag);
        }
        case 73: {
          if ("layout/dialog_create_room_0".equals(tag)) {
            return new ExplainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_create_room is invalid. Received: " + tag);
        }
        case 74: {
          if ("layout/dialog_edit_text_0".equals(tag)) {
            return new ContentEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_text is invalid. Received: " + tag);
        }
        case 75: {
          if ("layout/dialog_filtrate_0".equals(tag)) {
            return new RadioGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_filtrate is invalid. Received: " + tag);
        }
        case 76: {
          if ("layout/dialog_game_exit_0".equals(tag)) {
            return new ExitDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_game_exit is invalid. Received: " + tag);
        }
        case 77: {
          if ("layout/dialog_game_result_0".equals(tag)) {
            return new GameResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_game_result is invalid. Received: " + tag);
        }
        case 78: {
          if ("layout/dialog_game_select_0".equals(tag)) {
            return new GiftPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_game_select is invalid. Received: " + tag);
        }
        case 79: {
          if ("layout/dialog_gift_all_service_0".equals(tag)) {
            return new NobleGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service is invalid. Received: " + tag);
        }
        // The four level layouts sit in alphabetical order of their names: four, one, three, two.
        // That is why their local ids run from 80 to 83 in that sequence.
        case 80: {
          if ("layout/dialog_gift_all_service_level_four_0".equals(tag)) {
            return new GiftDialogOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_four is invalid. Received: " + tag);
        }
        case 81: {
          if ("layout/dialog_gift_all_service_level_one_0".equals(tag)) {
            return new GiftDialogTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_one is invalid. Received: " + tag);
        }
        case 82: {
          if ("layout/dialog_gift_all_service_level_three_0".equals(tag)) {
            return new GiftDialogThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_three is invalid. Received: " + tag);
        }
        case 83: {
          if ("layout/dialog_gift_all_service_level_two_0".equals(tag)) {
            return new GiftDialogFourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_two is invalid. Received: " + tag);
        }
        case 84: {
          if ("layout/dialog_gold_more_0".equals(tag)) {
            return new PrizeBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gold_more is invalid. Received: " + tag);
        }
        case 85: {
          if ("layout/dialog_key_deficiency_0".equals(tag)) {
            return new CardHintBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_key_deficiency is invalid. Received: " + tag);
        }
        case 86: {
          if ("layout/dialog_level_up_0".equals(tag)) {
            return new LevelUpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_level_up is invalid. Received: " + tag);
        }
        case 87: {
          if ("layout/dialog_live_tag_0".equals(tag)) {
            return new RecyclerClickBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_live_tag is invalid. Received: " + tag);
        }
        case 88: {
          if ("layout/dialog_medal_detail_0".equals(tag)) {
            return new DragGridViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_medal_detail is invalid. Received: " + tag);
        }
        case 89: {
          if ("layout/dialog_monster_0".equals(tag)) {
            return new MonsterHuntBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_monster is invalid. Received: " + tag);
        }
        case 90: {
          if ("layout/dialog_pub_room_shutup_0".equals(tag)) {
            return new ReasonDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pub_room_shutup is invalid. Received: " + tag);
        }
        case 91: {
          if ("layout/dialog_push_to_home_0".equals(tag)) {
            return new PushRoomDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_push_to_home is invalid. Received: " + tag);
        }
        case 92: {
          if ("layout/dialog_room_impose_0".equals(tag)) {
            return new MoreLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_room_impose is invalid. Received: " + tag);
        }
        case 93: {
          if ("layout/dialog_room_shows_0".equals(tag)) {
            return new CloseLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_room_shows is invalid. Received: " + tag);
        }
        case 94: {
          if ("layout/dialog_rule_0".equals(tag)) {
            return new WebRuleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rule is invalid. Received: " + tag);
        }
        case 95: {
          if ("layout/dialog_sex_match_0".equals(tag)) {
            return new SvgaTimeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sex_match is invalid. Received: " + tag);
        }
        case 96: {
          if ("layout/fragment_av_room_game_0".equals(tag)) {
            return new RoomDetailFullBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
        }
        case 97: {
          if ("layout/fragment_bind_date_room_0".equals(tag)) {
            return new AvRoomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_date_room is invalid. Received: " + tag);
        }
        case 98: {
          if ("layout/fragment_box_prize_0".equals(tag)) {
            return new ListViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_box_prize is invalid. Received: " + tag);
        }
        case 99: {
          if ("layout/fragment_box_prize_help_0".equals(tag)) {
            return new TabImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_box_prize_help is invalid. Received: " + tag);
        }
        // Case 100 closes the second block, since (100 - 1) / 50 = 1. Id 101 goes to
        // bindThirdGroup instead.
        case 100: {
          if ("layout/fragment_box_prize_record_0".equals(tag)) {
            return new RadioTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_box_prize_record is invalid. Received: " + tag);
        }
      }
    // Reached only for an id between 51 and 100 that has no case label. getDataBinder never passes
    // ids outside that range to this method.
    return null;
  }

  /**
   * Handles local ids 101 to 150 in the same way. None of its cases builds from a View array.
   */
  private final ViewDataBinding bindThirdGroup(DataBindingComponent component, View view,
       int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        // First id of the third block: (101 - 1) / 50 = 2.
        case 101: {
          if ("layout/fragment_chatroom_game_main_0".equals(tag)) {
            return new RoomOwnerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
        }
        case 102: {
          if ("layout/fragment_common_web_view_0".equals(tag)) {
            return new WebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_web_view is invalid. Received: " + tag);
        }
        case 103: {
          if ("layout/fragment_dynaimc_square_home_0".equals(tag)) {
            return new SquareTopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dynaimc_square_home is invalid. Received: " + tag);
        }
        case 104: {
          if ("layout/fragment_game_home_0".equals(tag)) {
            return new TopBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_home is invalid. Received: " + tag);
        }
        case 105: {
          if ("layout/fragment_jiaohua_prize_help_0".equals(tag)) {
            return new TabContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_jiaohua_prize_help is invalid. Received: " + tag);
        }
        case 106: {
          if ("layout/fragment_jiaohua_prize_record_0".equals(tag)) {
            return new RadioTabBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_jiaohua_prize_record is invalid. Received: " + tag);
        }
        case 107: {
          if ("layout/fragment_main_home_0".equals(tag)) {
            return new RoomRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_home is invalid. Received: " + tag);
        }
        case 108: {
          if ("layout/fragment_main_party_0".equals(tag)) {
            return new RichesRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_party is invalid. Received: " + tag);
        }
        case 109: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new MineFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case 110: {
          if ("layout/fragment_msg_0".equals(tag)) {
            return new MagicIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_msg is invalid. Received: " + tag);
        }
        // RefreshListBindingImpl serves fragment_my_car, while RefreshListBinding at local id 35
        // serves activity_pairing_like_data.
        case 111: {
          if ("layout/fragment_my_car_0".equals(tag)) {
            return new RefreshListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_car is invalid. Received: " + tag);
        }
        // PublicChatHallBindingImpl is built here, and PublicChatHallBinding is built at local id
        // 41. The two cases check different tags.
        case 112: {
          if ("layout/fragment_public_chat_hall_my_mesage_0".equals(tag)) {
            return new PublicChatHallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_public_chat_hall_my_mesage is invalid. Received: " + tag);
        }
        case 113: {
          if ("layout/fragment_radish_record_0".equals(tag)) {
            return new DateListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_radish_record is invalid. Received: " + tag);
        }
        case 114: {
          if ("layout/fragment_recycler_view_bind_no_bg_0".equals(tag)) {
            return new MsListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_view_bind_no_bg is invalid. Received: " + tag);
        }
        // ListBinding serves fragment_rexylerview_bind, while ListBinding2 at local id 10 serves
        // activity_box_prize.
        case 115: {
          if ("layout/fragment_rexylerview_bind_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rexylerview_bind is invalid. Received: " + tag);
        }
        case 116: {
          if ("layout/fragment_room_charm_list_0".equals(tag)) {
            return new CharmRankingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_charm_list is invalid. Received: " + tag);
        }
        case 117: {
          if ("layout/fragment_room_charm_ranking_list_0".equals(tag)) {
            return new SmartRefreshListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_charm_ranking_list is invalid. Received: " + tag);
        }
        case 118: {
          if ("layout/fragment_room_rank_list_0".equals(tag)) {
            return new RoomRankTopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_rank_list is invalid. Received: " + tag);
        }
        case 119: {
          if ("layout/fragment_team_list_0".equals(tag)) {
            return new SwipeRefreshBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_team_list is invalid. Received: " + tag);
        }
        case 120: {
          if ("layout/fragment_user_data_0".equals(tag)) {
            return new VoiceBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_data is invalid. Received: " + tag);
        }
        case 121: {
          if ("layout/fragment_user_info_gift_0".equals(tag)) {
            return new SimpleRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_info_gift is invalid. Received: " + tag);
        }
        case 122: {
          if ("layout/fragment_userinfo_v2_0".equals(tag)) {
            return new UserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_userinfo_v2 is invalid. Received: " + tag);
        }
        case 123: {
          if ("layout/fragment_wallet_gold_0".equals(tag)) {
            return new WalletGoldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wallet_gold is invalid. Received: " + tag);
        }
        case 124: {
          if ("layout/fragment_xrexylerview_0".equals(tag)) {
            return new FragmentXrexylerviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_xrexylerview is invalid. Received: " + tag);
        }
        case 125: {
          if ("layout/frg_my_decoration_common_0".equals(tag)) {
            return new FrgMyDecorationCommonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frg_my_decoration_common is invalid. Received: " + tag);
        }
        case 126: {
          if ("layout/header_team_currency_bill_0".equals(tag)) {
            return new HeaderTeamCurrencyBillBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for header_team_currency_bill is invalid. Received: " + tag);
        }
        case 127: {
          if ("layout/item_add_team_member_0".equals(tag)) {
            return new ItemAddTeamMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_team_member is invalid. Received: " + tag);
        }
        case 128: {
          if ("layout/item_car_garage_normal_0".equals(tag)) {
            return new ItemCarGarageNormalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_garage_normal is invalid. Received: " + tag);
        }
        case 129: {
          if ("layout/item_car_shop_0".equals(tag)) {
            return new ItemCarShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_shop is invalid. Received: " + tag);
        }
        // HeadWearItemBindingImpl serves item_head_wear, while HeadWearItemBinding2 at local id
        // 141 serves item_my_head_wear.
        case 130: {
          if ("layout/item_head_wear_0".equals(tag)) {
            return new HeadWearItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_head_wear is invalid. Received: " + tag);
        }
        case 131: {
          if ("layout/item_home_attention_0".equals(tag)) {
            return new AttentionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_attention is invalid. Received: " + tag);
        }
        case 132: {
          if ("layout/item_home_game_0".equals(tag)) {
            return new GameIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_game is invalid. Received: " + tag);
        }
        case 133: {
          if ("layout/item_home_two_n_0".equals(tag)) {
            return new HomeRoomItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_two_n is invalid. Received: " + tag);
        }
        case 134: {
          if ("layout/item_im_game_0".equals(tag)) {
            return new GameCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_game is invalid. Received: " + tag);
        }
        case 135: {
          if ("layout/item_im_game_select_0".equals(tag)) {
            return new GameInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_game_select is invalid. Received: " + tag);
        }
        case 136: {
          if ("layout/item_im_tips_0".equals(tag)) {
            return new RoundBackgroundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_tips is invalid. Received: " + tag);
        }
        case 137: {
          if ("layout/item_im_user_like_game_0".equals(tag)) {
            return new GameImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_user_like_game is invalid. Received: " + tag);
        }
        case 138: {
          if ("layout/item_live_tag_0".equals(tag)) {
            return new SkillItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_tag is invalid. Received: " + tag);
        }
        case 139: {
          if ("layout/item_live_tag_dialog_0".equals(tag)) {
            return new SkillImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_tag_dialog is invalid. Received: " + tag);
        }
        case 140: {
          if ("layout/item_lucky_money_member_list_0".equals(tag)) {
            return new RoomMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lucky_money_member_list is invalid. Received: " + tag);
        }
        case 141: {
          if ("layout/item_my_head_wear_0".equals(tag)) {
            return new HeadWearItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_head_wear is invalid. Received: " + tag);
        }
        // GameItemBinding2 serves item_room_game, while GameItemBindingImpl at local id 153 serves
        // layout_game_prepared.
        case 142: {
          if ("layout/item_room_game_0".equals(tag)) {
            return new GameItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_room_game is invalid. Received: " + tag);
        }
        case 143: {
          if ("layout/item_team_list_0".equals(tag)) {
            return new TeamInfoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_team_list is invalid. Received: " + tag);
        }
        case 144: {
          if ("layout/item_team_member_list_0".equals(tag)) {
            return new TeamMemberItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_team_member_list is invalid. Received: " + tag);
        }
        case 145: {
          if ("layout/item_team_weekly_bill_transcation_record_0".equals(tag)) {
            return new TeamTransactionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_team_weekly_bill_transcation_record is invalid. Received: " + tag);
        }
        case 146: {
          if ("layout/item_user_game_0".equals(tag)) {
            return new UserGameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_game is invalid. Received: " + tag);
        }
        case 147: {
          if ("layout/item_voice_weal_0".equals(tag)) {
            return new BannerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voice_weal is invalid. Received: " + tag);
        }
        case 148: {
          if ("layout/layout_bg_music_empty_0".equals(tag)) {
            return new ShareMusicEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bg_music_empty is invalid. Received: " + tag);
        }
        case 149: {
          if ("layout/layout_flicker_avatar_0".equals(tag)) {
            return new AvatarGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_flicker_avatar is invalid. Received: " + tag);
        }
        // Case 150 ends the third block, since (150 - 1) / 50 = 2. Id 151 moves to the fourth.
        case 150: {
          if ("layout/layout_game_invite_other_0".equals(tag)) {
            return new GameInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_game_invite_other is invalid. Received: " + tag);
        }
      }
    // Reached only for an id between 101 and 150 without a case label. No such id exists in the
    // current table.
    return null;
  }

  /**
   * Handles local ids 151 to 176. The block formula would send ids up to 200 here, so layouts
   * added to the table after id 176 need their case labels in this method.
   */
  private final ViewDataBinding bindFourthGroup(DataBindingComponent component, View view,
       int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        // First id of the last block: (151 - 1) / 50 = 3.
        case 151: {
          if ("layout/layout_game_invite_self_0".equals(tag)) {
            return new PrepareGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_game_invite_self is invalid. Received: " + tag);
        }
        case 152: {
          if ("layout/layout_game_playing_0".equals(tag)) {
            return new DualAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_game_playing is invalid. Received: " + tag);
        }
        case 153: {
          if ("layout/layout_game_prepared_0".equals(tag)) {
            return new GameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_game_prepared is invalid. Received: " + tag);
        }
        case 154: {
          if ("layout/layout_game_result_0".equals(tag)) {
            return new AvatarFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_game_result is invalid. Received: " + tag);
        }
        case 155: {
          if ("layout/layout_game_result_audience_0".equals(tag)) {
            return new MultiAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_game_result_audience is invalid. Received: " + tag);
        }
        case 156: {
          if ("layout/layout_game_select_0".equals(tag)) {
            return new SelectableListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_game_select is invalid. Received: " + tag);
        }
        case 157: {
          if ("layout/layout_master_online_notify_0".equals(tag)) {
            return new MasterOnlineNotifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_master_online_notify is invalid. Received: " + tag);
        }
        case 158: {
          if ("layout/layout_micro_view_0".equals(tag)) {
            return new LayoutMicroViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_micro_view is invalid. Received: " + tag);
        }
        case 159: {
          if ("layout/layout_title_music_0".equals(tag)) {
            return new LayoutTitleMusicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_music is invalid. Received: " + tag);
        }
        case 160: {
          if ("layout/layout_user_car_store_0".equals(tag)) {
            return new LayoutUserCarStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_car_store is invalid. Received: " + tag);
        }
        case 161: {
          if ("layout/layout_user_magic_wall_0".equals(tag)) {
            return new LayoutUserMagicWallBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_magic_wall is invalid. Received: " + tag);
        }
        case 162: {
          if ("layout/list_item_dialog_amethyst_0".equals(tag)) {
            return new ListItemDialogAmethystBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_dialog_amethyst is invalid. Received: " + tag);
        }
        case 163: {
          if ("layout/list_item_dialog_gift_0".equals(tag)) {
            return new ListItemDialogGiftBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_dialog_gift is invalid. Received: " + tag);
        }
        case 164: {
          if ("layout/list_item_dialog_luckybag_0".equals(tag)) {
            return new GiftItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_dialog_luckybag is invalid. Received: " + tag);
        }
        case 165: {
          if ("layout/list_item_dialog_magic_0".equals(tag)) {
            return new MagicItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_dialog_magic is invalid. Received: " + tag);
        }
        case 166: {
          if ("layout/list_item_hitball_record_0".equals(tag)) {
            return new PrizeRecordItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_hitball_record is invalid. Received: " + tag);
        }
        case 167: {
          if ("layout/list_item_home_monster_0".equals(tag)) {
            return new MonsterHuntingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_home_monster is invalid. Received: " + tag);
        }
        // PrizeItemBinding serves list_item_honour_price, while PrizeItemBinding2 at local id 171
        // serves list_item_price.
        case 168: {
          if ("layout/list_item_honour_price_0".equals(tag)) {
            return new PrizeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_honour_price is invalid. Received: " + tag);
        }
        case 169: {
          if ("layout/list_item_jiaohua_price_pool_0".equals(tag)) {
            return new AvatarNameItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_jiaohua_price_pool is invalid. Received: " + tag);
        }
        case 170: {
          if ("layout/list_item_jiaohua_record_0".equals(tag)) {
            return new PrizeHistoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_jiaohua_record is invalid. Received: " + tag);
        }
        case 171: {
          if ("layout/list_item_price_0".equals(tag)) {
            return new PrizeItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_price is invalid. Received: " + tag);
        }
        case 172: {
          if ("layout/list_item_price_pool_0".equals(tag)) {
            return new PlatformItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_price_pool is invalid. Received: " + tag);
        }
        case 173: {
          if ("layout/list_item_price_record_0".equals(tag)) {
            return new PrizeTimeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_price_record is invalid. Received: " + tag);
        }
        case 174: {
          if ("layout/list_item_price_record_second_0".equals(tag)) {
            return new PrizePlatformItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_price_record_second is invalid. Received: " + tag);
        }
        case 175: {
          if ("layout/mic_person_sub_contribute_fragment_0".equals(tag)) {
            return new ContributeRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mic_person_sub_contribute_fragment is invalid. Received: " + tag);
        }
        // Highest local id in the table, since (176 - 1) / 50 = 3. It is also the last key of
        // InnerLayoutIdLookup.
        case 176: {
          if ("layout/user_info_gift_list_layout_0".equals(tag)) {
            return new GiftListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for user_info_gift_list_layout is invalid. Received: " + tag);
        }
      }
    // Ids 177 to 200 would fall through to here and make getDataBinder return null. The table
    // holds none of them, so this return is not reached in practice.
    return null;
  }

  /**
   * Resolves a layout whose root is given as several views in an array. Only activity_wallet,
   * local id 66, is handled. Any other layout in the table returns null here instead of throwing.
   * In the single-view overload, by contrast, every table id produces a binding or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before the table lookup and before views[0] is read. A null or empty array therefore
    // returns null without an ArrayIndexOutOfBoundsException, even for a known layout.
    if(views == null || views.length == 0) {
      return null;
    }
      // Same translation as in the single-view overload. Unknown ids become 0 and skip to the
      // final null.
      int localizedLayoutId = layoutIdsByResource.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on the remaining views are not checked here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Thrown for any table layout whose first view lacks a tag, even a layout that the switch
        // below would not handle. For example, local id 6 with a tagless first view throws instead
        // of returning null.
        throw new RuntimeException("view must have a tag");
      }
        // No block dispatch is needed here because the switch has a single case.
        switch(localizedLayoutId) {
          case 66: {
            if ("layout/activity_wallet_0".equals(tag)) {
              // The whole array goes to the constructor, not just views[0]. The single-view path
              // reaches the same constructor by wrapping its one view.
              return new TabPagerBinding(component, views);
            }
            // Same message format as the group methods, so a tag mismatch reads the same whichever
            // overload was called.
            throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
          }
        }
    }
    // Returned for unknown layout ids and for every known layout except activity_wallet.
    return null;
  }

  /**
   * Maps a tag string such as layout/activity_bills_0 back to its layout id. It is the inverse of
   * the tag checks in the group methods and uses the same literal strings. Worked example:
   * layout/activity_about_0 returns R.layout.activity_about, which getDataBinder then turns into
   * local id 1.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that class's static block. The 176-entry
    // map is therefore built on the first call, not when this mapper's class is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The unboxing is guarded. A tag missing from the map, for example one ending in a suffix
    // other than _0, yields a null Integer. The method then returns 0 instead of throwing
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a numeric id in InnerBrLookup, from _all at 0 to walletInfo at 30.
   * Ids outside 0 to 30 return null, because SparseArray.get yields null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call triggers InnerBrLookup's static block. The result is passed back as-is, so a
    // null from the lookup reaches the caller unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns two further mappers. One comes from the data binding library's baseAdapters package
   * and one from another module's package. Both are built anew on every call, and the list keeps
   * the order in which they are added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dratavan.xchat_android_library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static block runs on the first read of sKeys, from convertBrIdToString. It
   * does not run when the outer class initializes, so a mapper that never converts ids never
   * builds this table.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the dense ids 0 to 30, which is 31 entries and matches the capacity hint.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(31);

    static {
      // _all sits at id 0, below every named entry. The rest follow in character order of their
      // names, so id 1 is attentionInfo and id 30 is walletInfo.
      sKeys.put(0, "_all");
      sKeys.put(1, "attentionInfo");
      sKeys.put(2, "bannerInfo");
      sKeys.put(3, "carInfo");
      sKeys.put(4, "click");
      sKeys.put(5, "gameInfo");
      sKeys.put(6, "giftBean");
      sKeys.put(7, "hasAnimationEffect");
      sKeys.put(8, "hasLockRoom");
      sKeys.put(9, "headWearInfo");
      sKeys.put(10, "homeInfo");
      sKeys.put(11, "isExper");
      sKeys.put(12, "isMedalSequenceChange");
      sKeys.put(13, "isMyself");
      sKeys.put(14, "isSelf");
      sKeys.put(15, "item");
      sKeys.put(16, "memberInfo");
      sKeys.put(17, "monsterInfo");
      sKeys.put(18, "position");
      sKeys.put(19, "prizeRecord");
      sKeys.put(20, "roomInfo");
      sKeys.put(21, "select_position");
      sKeys.put(22, "silverInfo");
      sKeys.put(23, "tagInfo");
      sKeys.put(24, "teamInfo");
      sKeys.put(25, "topinfo");
      sKeys.put(26, "transactionRecordInfo");
      sKeys.put(27, "userAvatar");
      // viewModel and viewmodel differ only in case and are separate entries, ids 28 and 29. The
      // uppercase M sorts before the lowercase one in character order.
      sKeys.put(28, "viewModel");
      sKeys.put(29, "viewmodel");
      sKeys.put(30, "walletInfo");
    }
  }

  /**
   * Second holder class: the tag-to-layout-id map read by getLayoutId. It too is built on the
   * first use of sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(176) rounds its table up to 256 buckets, giving a resize threshold of 192 at the
     * default load factor of 0.75. The 176 puts below therefore never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(176);

    static {
      // Each key is the exact literal compared in the matching group-method case. Each value is
      // the key that layoutIdsByResource turns into the same local id. Here activity_about maps to
      // the layout id that the outer table turns into 1.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_add_music_list_0", R.layout.activity_add_music_list);
      sKeys.put("layout/activity_add_team_member_0", R.layout.activity_add_team_member);
      sKeys.put("layout/activity_add_team_member_search_list_0", R.layout.activity_add_team_member_search_list);
      sKeys.put("layout/activity_audiorecord_0", R.layout.activity_audiorecord);
      sKeys.put("layout/activity_bills_0", R.layout.activity_bills);
      sKeys.put("layout/activity_bills_gift_0", R.layout.activity_bills_gift);
      sKeys.put("layout/activity_binder_bank_card_0", R.layout.activity_binder_bank_card);
      sKeys.put("layout/activity_box_help_0", R.layout.activity_box_help);
      sKeys.put("layout/activity_box_prize_0", R.layout.activity_box_prize);
      sKeys.put("layout/activity_box_prize_record_0", R.layout.activity_box_prize_record);
      sKeys.put("layout/activity_charge_0", R.layout.activity_charge);
      sKeys.put("layout/activity_cp_model_setting_0", R.layout.activity_cp_model_setting);
      sKeys.put("layout/activity_cp_room_invite_0", R.layout.activity_cp_room_invite);
      sKeys.put("layout/activity_create_team_message_0", R.layout.activity_create_team_message);
      sKeys.put("layout/activity_decoration_send_0", R.layout.activity_decoration_send);
      sKeys.put("layout/activity_decoration_store_0", R.layout.activity_decoration_store);
      sKeys.put("layout/activity_erban_qq_bind_login_0", R.layout.activity_erban_qq_bind_login);
      sKeys.put("layout/activity_gold_dialog_0", R.layout.activity_gold_dialog);
      sKeys.put("layout/activity_gold_hua_0", R.layout.activity_gold_hua);
      sKeys.put("layout/activity_gold_new_0", R.layout.activity_gold_new);
      sKeys.put("layout/activity_gold_package_creation_0", R.layout.activity_gold_package_creation);
      sKeys.put("layout/activity_honour_box_help_0", R.layout.activity_honour_box_help);
      sKeys.put("layout/activity_honour_box_prize_0", R.layout.activity_honour_box_prize);
      sKeys.put("layout/activity_honour_box_prize_record_0", R.layout.activity_honour_box_prize_record);
      sKeys.put("layout/activity_jiaohua_dialog_0", R.layout.activity_jiaohua_dialog);
      sKeys.put("layout/activity_local_music_list_0", R.layout.activity_local_music_list);
      sKeys.put("layout/activity_lucky_money_creation_0", R.layout.activity_lucky_money_creation);
      sKeys.put("layout/activity_lucky_money_detail_0", R.layout.activity_lucky_money_detail);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_match_0", R.layout.activity_match);
      sKeys.put("layout/activity_modify_pwd_0", R.layout.activity_modify_pwd);
      sKeys.put("layout/activity_monster_hunting_0", R.layout.activity_monster_hunting);
      sKeys.put("layout/activity_my_decoration_0", R.layout.activity_my_decoration);
      sKeys.put("layout/activity_pairing_like_data_0", R.layout.activity_pairing_like_data);
      sKeys.put("layout/activity_patriarch_mode_0", R.layout.activity_patriarch_mode);
      sKeys.put("layout/activity_patriarch_pwd_0", R.layout.activity_patriarch_pwd);
      sKeys.put("layout/activity_play_game_0", R.layout.activity_play_game);
      sKeys.put("layout/activity_public_chat_hall_0", R.layout.activity_public_chat_hall);
      sKeys.put("layout/activity_public_chat_hall_ait_friends_0", R.layout.activity_public_chat_hall_ait_friends);
      sKeys.put("layout/activity_public_chat_hall_related_to_me_0", R.layout.activity_public_chat_hall_related_to_me);
      sKeys.put("layout/activity_public_chat_hall_search_friends_0", R.layout.activity_public_chat_hall_search_friends);
      sKeys.put("layout/activity_qq_login_select_member_type_0", R.layout.activity_qq_login_select_member_type);
      sKeys.put("layout/activity_recyclerview_bind_0", R.layout.activity_recyclerview_bind);
      sKeys.put("layout/activity_room_assistant_setting_0", R.layout.activity_room_assistant_setting);
      sKeys.put("layout/activity_room_create_0", R.layout.activity_room_create);
      sKeys.put("layout/activity_room_online_user_0", R.layout.activity_room_online_user);
      sKeys.put("layout/activity_room_rank_list_0", R.layout.activity_room_rank_list);
      sKeys.put("layout/activity_room_screen_ban_0", R.layout.activity_room_screen_ban);
      sKeys.put("layout/activity_room_setting_0", R.layout.activity_room_setting);
      sKeys.put("layout/activity_room_title_edit_0", R.layout.activity_room_title_edit);
      sKeys.put("layout/activity_select_friend_0", R.layout.activity_select_friend);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_team_management_0", R.layout.activity_team_management);
      sKeys.put("layout/activity_team_member_list_0", R.layout.activity_team_member_list);
      sKeys.put("layout/activity_team_member_search_list_0", R.layout.activity_team_member_search_list);
      sKeys.put("layout/activity_team_weekly_bill_0", R.layout.activity_team_weekly_bill);
      sKeys.put("layout/activity_team_weekly_bill_search_0", R.layout.activity_team_weekly_bill_search);
      sKeys.put("layout/activity_treasure_box_0", R.layout.activity_treasure_box);
      sKeys.put("layout/activity_treasure_box_honour_0", R.layout.activity_treasure_box_honour);
      sKeys.put("layout/activity_update_team_name_0", R.layout.activity_update_team_name);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_user_match_0", R.layout.activity_user_match);
      sKeys.put("layout/activity_verify_phone_0", R.layout.activity_verify_phone);
      // This key serves both getDataBinder overloads. The single-view path wraps its view in an
      // array, and the View[] path passes its array directly.
      sKeys.put("layout/activity_wallet_0", R.layout.activity_wallet);
      sKeys.put("layout/activity_wallet_gold_0", R.layout.activity_wallet_gold);
      sKeys.put("layout/activity_withdraw_bills_0", R.layout.activity_withdraw_bills);
      sKeys.put("layout/dialog_bottom_gift_0", R.layout.dialog_bottom_gift);
      sKeys.put("layout/dialog_buy_key_0", R.layout.dialog_buy_key);
      sKeys.put("layout/dialog_buy_key_honour_0", R.layout.dialog_buy_key_honour);
      sKeys.put("layout/dialog_create_action_0", R.layout.dialog_create_action);
      sKeys.put("layout/dialog_create_room_0", R.layout.dialog_create_room);
      sKeys.put("layout/dialog_edit_text_0", R.layout.dialog_edit_text);
      sKeys.put("layout/dialog_filtrate_0", R.layout.dialog_filtrate);
      sKeys.put("layout/dialog_game_exit_0", R.layout.dialog_game_exit);
      sKeys.put("layout/dialog_game_result_0", R.layout.dialog_game_result);
      sKeys.put("layout/dialog_game_select_0", R.layout.dialog_game_select);
      sKeys.put("layout/dialog_gift_all_service_0", R.layout.dialog_gift_all_service);
      sKeys.put("layout/dialog_gift_all_service_level_four_0", R.layout.dialog_gift_all_service_level_four);
      sKeys.put("layout/dialog_gift_all_service_level_one_0", R.layout.dialog_gift_all_service_level_one);
      sKeys.put("layout/dialog_gift_all_service_level_three_0", R.layout.dialog_gift_all_service_level_three);
      sKeys.put("layout/dialog_gift_all_service_level_two_0", R.layout.dialog_gift_all_service_level_two);
      sKeys.put("layout/dialog_gold_more_0", R.layout.dialog_gold_more);
      sKeys.put("layout/dialog_key_deficiency_0", R.layout.dialog_key_deficiency);
      sKeys.put("layout/dialog_level_up_0", R.layout.dialog_level_up);
      sKeys.put("layout/dialog_live_tag_0", R.layout.dialog_live_tag);
      sKeys.put("layout/dialog_medal_detail_0", R.layout.dialog_medal_detail);
      sKeys.put("layout/dialog_monster_0", R.layout.dialog_monster);
      sKeys.put("layout/dialog_pub_room_shutup_0", R.layout.dialog_pub_room_shutup);
      sKeys.put("layout/dialog_push_to_home_0", R.layout.dialog_push_to_home);
      sKeys.put("layout/dialog_room_impose_0", R.layout.dialog_room_impose);
      sKeys.put("layout/dialog_room_shows_0", R.layout.dialog_room_shows);
      sKeys.put("layout/dialog_rule_0", R.layout.dialog_rule);
      sKeys.put("layout/dialog_sex_match_0", R.layout.dialog_sex_match);
      sKeys.put("layout/fragment_av_room_game_0", R.layout.fragment_av_room_game);
      sKeys.put("layout/fragment_bind_date_room_0", R.layout.fragment_bind_date_room);
      sKeys.put("layout/fragment_box_prize_0", R.layout.fragment_box_prize);
      sKeys.put("layout/fragment_box_prize_help_0", R.layout.fragment_box_prize_help);
      sKeys.put("layout/fragment_box_prize_record_0", R.layout.fragment_box_prize_record);
      sKeys.put("layout/fragment_chatroom_game_main_0", R.layout.fragment_chatroom_game_main);
      sKeys.put("layout/fragment_common_web_view_0", R.layout.fragment_common_web_view);
      sKeys.put("layout/fragment_dynaimc_square_home_0", R.layout.fragment_dynaimc_square_home);
      sKeys.put("layout/fragment_game_home_0", R.layout.fragment_game_home);
      sKeys.put("layout/fragment_jiaohua_prize_help_0", R.layout.fragment_jiaohua_prize_help);
      sKeys.put("layout/fragment_jiaohua_prize_record_0", R.layout.fragment_jiaohua_prize_record);
      sKeys.put("layout/fragment_main_home_0", R.layout.fragment_main_home);
      sKeys.put("layout/fragment_main_party_0", R.layout.fragment_main_party);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_msg_0", R.layout.fragment_msg);
      sKeys.put("layout/fragment_my_car_0", R.layout.fragment_my_car);
      sKeys.put("layout/fragment_public_chat_hall_my_mesage_0", R.layout.fragment_public_chat_hall_my_mesage);
      sKeys.put("layout/fragment_radish_record_0", R.layout.fragment_radish_record);
      sKeys.put("layout/fragment_recycler_view_bind_no_bg_0", R.layout.fragment_recycler_view_bind_no_bg);
      sKeys.put("layout/fragment_rexylerview_bind_0", R.layout.fragment_rexylerview_bind);
      sKeys.put("layout/fragment_room_charm_list_0", R.layout.fragment_room_charm_list);
      sKeys.put("layout/fragment_room_charm_ranking_list_0", R.layout.fragment_room_charm_ranking_list);
      sKeys.put("layout/fragment_room_rank_list_0", R.layout.fragment_room_rank_list);
      sKeys.put("layout/fragment_team_list_0", R.layout.fragment_team_list);
      sKeys.put("layout/fragment_user_data_0", R.layout.fragment_user_data);
      sKeys.put("layout/fragment_user_info_gift_0", R.layout.fragment_user_info_gift);
      sKeys.put("layout/fragment_userinfo_v2_0", R.layout.fragment_userinfo_v2);
      sKeys.put("layout/fragment_wallet_gold_0", R.layout.fragment_wallet_gold);
      sKeys.put("layout/fragment_xrexylerview_0", R.layout.fragment_xrexylerview);
      sKeys.put("layout/frg_my_decoration_common_0", R.layout.frg_my_decoration_common);
      sKeys.put("layout/header_team_currency_bill_0", R.layout.header_team_currency_bill);
      sKeys.put("layout/item_add_team_member_0", R.layout.item_add_team_member);
      sKeys.put("layout/item_car_garage_normal_0", R.layout.item_car_garage_normal);
      sKeys.put("layout/item_car_shop_0", R.layout.item_car_shop);
      sKeys.put("layout/item_head_wear_0", R.layout.item_head_wear);
      sKeys.put("layout/item_home_attention_0", R.layout.item_home_attention);
      sKeys.put("layout/item_home_game_0", R.layout.item_home_game);
      sKeys.put("layout/item_home_two_n_0", R.layout.item_home_two_n);
      sKeys.put("layout/item_im_game_0", R.layout.item_im_game);
      sKeys.put("layout/item_im_game_select_0", R.layout.item_im_game_select);
      sKeys.put("layout/item_im_tips_0", R.layout.item_im_tips);
      sKeys.put("layout/item_im_user_like_game_0", R.layout.item_im_user_like_game);
      sKeys.put("layout/item_live_tag_0", R.layout.item_live_tag);
      sKeys.put("layout/item_live_tag_dialog_0", R.layout.item_live_tag_dialog);
      sKeys.put("layout/item_lucky_money_member_list_0", R.layout.item_lucky_money_member_list);
      sKeys.put("layout/item_my_head_wear_0", R.layout.item_my_head_wear);
      sKeys.put("layout/item_room_game_0", R.layout.item_room_game);
      sKeys.put("layout/item_team_list_0", R.layout.item_team_list);
      sKeys.put("layout/item_team_member_list_0", R.layout.item_team_member_list);
      sKeys.put("layout/item_team_weekly_bill_transcation_record_0", R.layout.item_team_weekly_bill_transcation_record);
      sKeys.put("layout/item_user_game_0", R.layout.item_user_game);
      sKeys.put("layout/item_voice_weal_0", R.layout.item_voice_weal);
      sKeys.put("layout/layout_bg_music_empty_0", R.layout.layout_bg_music_empty);
      sKeys.put("layout/layout_flicker_avatar_0", R.layout.layout_flicker_avatar);
      sKeys.put("layout/layout_game_invite_other_0", R.layout.layout_game_invite_other);
      sKeys.put("layout/layout_game_invite_self_0", R.layout.layout_game_invite_self);
      sKeys.put("layout/layout_game_playing_0", R.layout.layout_game_playing);
      sKeys.put("layout/layout_game_prepared_0", R.layout.layout_game_prepared);
      sKeys.put("layout/layout_game_result_0", R.layout.layout_game_result);
      sKeys.put("layout/layout_game_result_audience_0", R.layout.layout_game_result_audience);
      sKeys.put("layout/layout_game_select_0", R.layout.layout_game_select);
      sKeys.put("layout/layout_master_online_notify_0", R.layout.layout_master_online_notify);
      sKeys.put("layout/layout_micro_view_0", R.layout.layout_micro_view);
      sKeys.put("layout/layout_title_music_0", R.layout.layout_title_music);
      sKeys.put("layout/layout_user_car_store_0", R.layout.layout_user_car_store);
      sKeys.put("layout/layout_user_magic_wall_0", R.layout.layout_user_magic_wall);
      sKeys.put("layout/list_item_dialog_amethyst_0", R.layout.list_item_dialog_amethyst);
      sKeys.put("layout/list_item_dialog_gift_0", R.layout.list_item_dialog_gift);
      sKeys.put("layout/list_item_dialog_luckybag_0", R.layout.list_item_dialog_luckybag);
      sKeys.put("layout/list_item_dialog_magic_0", R.layout.list_item_dialog_magic);
      sKeys.put("layout/list_item_hitball_record_0", R.layout.list_item_hitball_record);
      sKeys.put("layout/list_item_home_monster_0", R.layout.list_item_home_monster);
      sKeys.put("layout/list_item_honour_price_0", R.layout.list_item_honour_price);
      sKeys.put("layout/list_item_jiaohua_price_pool_0", R.layout.list_item_jiaohua_price_pool);
      sKeys.put("layout/list_item_jiaohua_record_0", R.layout.list_item_jiaohua_record);
      sKeys.put("layout/list_item_price_0", R.layout.list_item_price);
      sKeys.put("layout/list_item_price_pool_0", R.layout.list_item_price_pool);
      sKeys.put("layout/list_item_price_record_0", R.layout.list_item_price_record);
      sKeys.put("layout/list_item_price_record_second_0", R.layout.list_item_price_record_second);
      sKeys.put("layout/mic_person_sub_contribute_fragment_0", R.layout.mic_person_sub_contribute_fragment);
      // Last of the 176 keys. It pairs with local id 176 in the outer table and with case 176 in
      // bindFourthGroup.
      sKeys.put("layout/user_info_gift_list_layout_0", R.layout.user_info_gift_list_layout);
    }
  }
}
