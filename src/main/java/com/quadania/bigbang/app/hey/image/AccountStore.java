/*
 * Stores the app's account, settings and guide flags as a singleton over SettingsHelper's
 * key-value storage. Each getter and setter pair reads and writes one key from the constants
 * below, and a getter returns a fixed default when its key was never written. Object values (user,
 * location, update and address data) are stored as JSON text through the one shared Gson instance.
 * Some flags are kept per user by appending the uid to a key prefix. getServerTime joins the local
 * clock with the offset that setServerTimeOffset stored.
 */
package com.quadania.bigbang.app.hey.image;

import com.google.gson.Gson;
import com.quadania.bigbang.app.hey.content.SettingsHelper;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.UpdateInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.model.GeoRecord;

public class AccountStore {

	/**
	 * Each constant is the storage key for one value. Changing a key's string leaves data saved
	 * under the old string unread, so its getter falls back to the default.
	 */
	private final static String key_user_info = "key_user_info_11";
	private final static String key_location_info = "key_location_info";
	private final static String key_address_config = "key_address_config";
	private final static String key_Guide_bind_game = "key_Guide_bind_game";
	private final static String key_Guide_qiuqiu = "key_Guide_qiuqiu";
	private final static String key_backup_uid = "key_backup_uid";
	private final static String key_login_type = "key_login_type";
	private final static String key_telephone = "key_phone_number";
	private final static String key_shared_url = "key_shared_url";
	private final static String http_base_url = "http_base_url";
	private final static String key_update_info = "key_update_info";
	private final static String key_server_time_offset = "key_server_time_offset";
	/**
	 * Used as a prefix with the uid appended and no separator, so uid 42 gives
	 * "key_qiuqiu_hey_attention42" and each user keeps a separate flag.
	 */
	private final static String key_qiuqiu_hey_attention = "key_qiuqiu_hey_attention";
	private final static String key_room_config_play = "key_room_config_play";
	private final static String key_room_config_record = "key_room_config_record";
	private final static String key_music_mode = "key_music_mode";
	//导航栏高度
	private final static String key_navigation_height = "key_navigation_height";
	private final static String key_q_code = "key_q_alnbhoih";
	private final static String key_q_code_time = "key_q_alnbhoih_asd";
	private final static String key_qiuqiu_guide_in_room = "key_qiuqiu_guide_in_room";
	private final static String key_token = "key_token";
	private final static String key_user_id = "key_user_id";
	private final static String key_status = "key_status";
	private final static String key_mic_enabled = "key_mic_enabled";
	private final static String key_speaker_on = "key_speaker_on";
	private final static String key_new_friend = "key_new_friend";
	private final static String key_login_guide_shown = "key_login_guide_shown";
	/**
	 * Also a uid prefix: uid 7 maps to "key_user_initialized7".
	 */
	private final static String key_user_initialized = "key_user_initialized";

	/**
	 * One Gson is used for every JSON read and write here, so each object type is converted the
	 * same way in both directions.
	 */
	private static final Gson gson = new Gson();
	/**
	 * Created lazily by getInstance. The store keeps no values in fields; all data lives in
	 * SettingsHelper, so every reference sees the same stored values.
	 */
	private static AccountStore instance;

	private AccountStore() {
	}

	public static AccountStore getInstance() {
		if (instance == null) {
			instance = new AccountStore();
		}
		return instance;
	}

	/**
	 * 设置底部导航栏高度
	 *
	 * @param navigationHeight
	 */
	public void setNavigationHeight(int navigationHeight) {
		SettingsHelper.putInt(key_navigation_height, navigationHeight);
	}

	/**
	 * 设置服务器与本地时间相差的时间戳（毫秒）
	 *
	 * @param offset
	 */
	public void setServerTimeOffset(long offset) {
		SettingsHelper.putLong(key_server_time_offset, offset);
	}

	/**
	 * 设置喜欢秋秋声音
	 *
	 * @param uid
	 * @param isAttention
	 */
	public void setQiuqiuHeyAttention(long uid, boolean isAttention) {
		// Writes the uid-specific key that isQiuqiuHeyAttention reads.
		SettingsHelper.putBoolean(key_qiuqiu_hey_attention + uid, isAttention);
	}

	public void setLocationInfo(GeoRecord info) {
		SettingsHelper.putString(key_location_info, gson.toJson(info));
	}

	public void setUpdateInfo(UpdateInfo info) {
		SettingsHelper.putString(key_update_info, gson.toJson(info));
	}

	/**
	 * 设置是否需要引导添加秋秋
	 *
	 * @param b
	 */
	public void setGuideQiuqiu(boolean b) {
		SettingsHelper.putBoolean(key_Guide_qiuqiu, b);
	}

	/**
	 * 保存首页地址接口相关配置
	 *
	 * @param addressInfo
	 * @return
	 */
	public boolean saveAddressConfig(AddressInfo addressInfo) {
		// Returns what SettingsHelper.commitString reports, unlike the put-based setters, which
		// return nothing.
		return SettingsHelper.commitString(key_address_config, gson.toJson(addressInfo));
	}

	public boolean saveUserInfo(UserInfo userInfo) {
		// Serialized whole; getUserInfo rebuilds the object from this JSON.
		return SettingsHelper.commitString(key_user_info, gson.toJson(userInfo));
	}

	/**
	 * 设置分享的url
	 *
	 * @param url
	 */
	public void setSharedUrl(String url) {
		SettingsHelper.putString(key_shared_url, url);
	}

	/**
	 * 获取底部导航栏高度，返回0表示没有找到
	 */
	public int getNavigationHeight() {
		return SettingsHelper.getInt(key_navigation_height, 0);
	}

	/**
	 * 设置登录类型
	 */
	public void setLoginType(int loginType) {
		SettingsHelper.putInt(key_login_type, loginType);
	}

	/**
	 * 设置备份的uid
	 *
	 * @param uid
	 */
	public void setBackupUid(long uid) {
		SettingsHelper.putLong(key_backup_uid, uid);
	}

	/**
	 * 设置http 基础链接
	 */
	public void setBaseUrl(String baseUrl) {
		SettingsHelper.putString(http_base_url, baseUrl);
	}

	/**
	 * 设置是否需要引导绑定游戏
	 *
	 * @param b
	 */
	public void setGuideBindGame(boolean b) {
		SettingsHelper.putBoolean(key_Guide_bind_game, b);
	}

	/**
	 * 获取分享的url
	 *
	 * @return
	 */
	public String getSharedUrl() {
		return SettingsHelper.getString(key_shared_url, "");
	}

	public void setMusicMode(int mode) {
		SettingsHelper.putInt(key_music_mode, mode);
	}

	public void setQCode(String code) {
		SettingsHelper.putString(key_q_code, code);
	}

	public void setQiuqiuGuideInRoom(boolean guide) {
		SettingsHelper.putBoolean(key_qiuqiu_guide_in_room, guide);
	}

	/**
	 * 是否喜欢秋秋声音
	 *
	 * @param uid
	 */
	public boolean isQiuqiuHeyAttention(long uid) {
		return SettingsHelper.getBoolean(key_qiuqiu_hey_attention + uid, false);
	}

	/**
	 * 获取服务器与本地时间相差的时间戳（毫秒）
	 *
	 * @return
	 */
	public long getServerTimeOffset() {
		return SettingsHelper.getLong(key_server_time_offset, 0L);
	}

	/**
	 * 获取用户手机号
	 *
	 * @return
	 */
	public String getPhoneNumber() {
		return SettingsHelper.getString(key_telephone, "");
	}

	/**
	 * 设置用户手机号
	 *
	 * @param number
	 */
	public void setPhoneNumber(String number) {
		SettingsHelper.putString(key_telephone, number);
	}

	/**
	 * 设置房间配置
	 *
	 * @param open
	 */
	public void setRoomConfigRecord(boolean open) {
		SettingsHelper.putBoolean(key_room_config_record, open);
	}

	public String getQCode() {
		return SettingsHelper.getString(key_q_code, "");
	}

	/**
	 * 设置房间配置
	 *
	 * @param open
	 */
	public void setRoomConfigPlay(boolean open) {
		SettingsHelper.putBoolean(key_room_config_play, open);
	}

	public long getQCodeTime() {
		return SettingsHelper.getLong(key_q_code_time, 0L);
	}

	/**
	 * 记录当前时间
	 */
	public void updateQCodeTime() {
		// Stores the local wall clock in milliseconds. getQCodeTime returns 0 until this has been
		// called once.
		SettingsHelper.putLong(key_q_code_time, System.currentTimeMillis());
	}

	/**
	 * 获取http 基础链接
	 */
	public String getBaseUrl() {
		return SettingsHelper.getString(http_base_url, "");
	}

	/**
	 * 获取登录类型
	 */
	public int getLoginType() {
		// Returns 0 when no login type was saved.
		return SettingsHelper.getInt(key_login_type, 0);
	}

	/**
	 * 获取备份的uid
	 *
	 * @return
	 */
	public long getBackupUid() {
		// Returns 0 when no backup uid was saved.
		return SettingsHelper.getLong(key_backup_uid, 0l);
	}

	public GeoRecord getLocationInfo() {
		// A missing key yields "", and Gson.fromJson returns null for empty input, which leads
		// into the branch below.
		GeoRecord info = gson.fromJson(SettingsHelper.getString(key_location_info, ""), GeoRecord.class);
		if (info == null) {
			// An empty GeoRecord is created and written back, so later calls parse stored JSON and
			// never return null.
			info = new GeoRecord();
			setLocationInfo(info);
		}
		return info;
	}

	public UserInfo getUserInfo() {
		// Unlike getLocationInfo, this returns null when no user info was saved, so callers must
		// check for null.
		return gson.fromJson(SettingsHelper.getString(key_user_info, ""), UserInfo.class);
	}

	public UpdateInfo getUpdateInfo() {
		// Returns null if setUpdateInfo was never called.
		return gson.fromJson(SettingsHelper.getString(key_update_info, ""), UpdateInfo.class);
	}

	/**
	 * 获取首页地址接口相关配置
	 *
	 * @return
	 */
	public AddressInfo getAddressConfig() {
		// Returns null if saveAddressConfig was never called.
		return gson.fromJson(SettingsHelper.getString(key_address_config, ""), AddressInfo.class);
	}

	public int getMusicMode() {
		return SettingsHelper.getInt(key_music_mode, 0);
	}

	/**
	 * 是否引导添加秋秋
	 *
	 * @return
	 */
	public boolean isGuideQiuqiu() {
		// Defaults to true, so the guide counts as pending until setGuideQiuqiu(false) is called.
		return SettingsHelper.getBoolean(key_Guide_qiuqiu, true);
	}

	/**
	 * 是否引导绑定游戏
	 *
	 * @return
	 */
	public boolean isGuideBindGame() {
		// Defaults to true until setGuideBindGame(false) is called.
		return SettingsHelper.getBoolean(key_Guide_bind_game, true);
	}

	public boolean isQiuqiuGuideInRoom() {
		// Defaults to false, unlike the two guide flags above.
		return SettingsHelper.getBoolean(key_qiuqiu_guide_in_room, false);
	}

	/**
	 * 获取房间配置
	 */
	public boolean isRoomConfigRecord() {
		// Both room settings default to true when nothing was saved.
		return SettingsHelper.getBoolean(key_room_config_record, true);
	}

	/**
	 * 获取房间配置
	 */
	public boolean isRoomConfigPlay() {
		return SettingsHelper.getBoolean(key_room_config_play, true);
	}

	public String getToken() {
		return SettingsHelper.getString(key_token, "");
	}

	public void setToken(String token) {
		SettingsHelper.putString(key_token, token);
	}

	public long getUserId() {
		// Returns 0 when no user id was saved.
		return SettingsHelper.getLong(key_user_id, 0L);
	}

	public void setUserId(long userId) {
		SettingsHelper.putLong(key_user_id, userId);
	}

	/**
	 * 获取账号状态
	 */
	public int getStatus() {
		return SettingsHelper.getInt(key_status, 0);
	}

	public void setStatus(int status) {
		SettingsHelper.putInt(key_status, status);
	}

	/**
	 * 按服务器时间计算的当前时间（毫秒）
	 */
	public long getServerTime() {
		// Example: local clock 1,000,000 and a stored offset of 1,500 give 1,001,500. With no
		// offset saved, the offset is 0 and this returns the local time.
		return System.currentTimeMillis() + getServerTimeOffset();
	}

	/**
	 * 保存麦克风开关，true 为打开
	 */
	public void saveMicEnabled(boolean enabled) {
		SettingsHelper.putBoolean(key_mic_enabled, enabled);
	}

	/**
	 * 返回 saveMicEnabled 保存的麦克风开关（true 为打开）
	 */
	public boolean isMicEnabled() {
		return SettingsHelper.getBoolean(key_mic_enabled, true);
	}

	public void saveSpeakerEnabled(boolean enabled) {
		SettingsHelper.putBoolean(key_speaker_on, enabled);
	}

	public boolean isSpeakerOn() {
		// Defaults to true, like the microphone flag.
		return SettingsHelper.getBoolean(key_speaker_on, true);
	}

	/**
	 * 设置是否有新好友提示
	 */
	public void setNewFriend(boolean newFriend) {
		SettingsHelper.putBoolean(key_new_friend, newFriend);
	}

	public boolean hasNewFriend() {
		// Defaults to false when setNewFriend was never called.
		return SettingsHelper.getBoolean(key_new_friend, false);
	}

	public void setLoginGuideShown(boolean shown) {
		SettingsHelper.putBoolean(key_login_guide_shown, shown);
	}

	public boolean isLoginGuideShown() {
		return SettingsHelper.getBoolean(key_login_guide_shown, false);
	}

	/**
	 * 记录该用户是否已在本机初始化过
	 */
	public void setUserInitialized(long uid, boolean initialized) {
		SettingsHelper.putBoolean(key_user_initialized + uid, initialized);
	}

	public boolean isUserInitialized(long uid) {
		// Defaults to false for any uid never set, so each new user starts as not initialized.
		return SettingsHelper.getBoolean(key_user_initialized + uid, false);
	}

}
