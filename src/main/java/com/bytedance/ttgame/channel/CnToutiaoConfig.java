/*
 * Holds channel settings that Gson fills from JSON, each field taking the value of the key named
 * in its SerializedName annotation. The class only stores values and has no logic. A field whose
 * key is absent keeps the Java default, so strings stay null and booleans stay false, and readers
 * of these fields must allow for both.
 */
package com.bytedance.ttgame.channel;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from renaming or removing the class and its fields, which Gson can
 * only reach by reflection.
 */
@Keep
public class CnToutiaoConfig {
    /**
     * The JSON key is snake_case while the Java name is camelCase. Renaming the field is harmless,
     * but changing the annotation string stops existing configs from filling it.
     */
    @SerializedName("app_id")
    public String appId;

    @SerializedName("toutiao_platform_id")
    public String toutiaoPlatformId;

    @SerializedName("toutiao_platform_key")
    public String toutiaoPlatformKey;

    @SerializedName("aweme_platform_id")
    public String awemePlatfromId;

    @SerializedName("aweme_platform_key")
    public String awemePlatformKey;

    /**
     * Unlike toutiao, aweme and huoshan, aoligame has only an id field here and no key field.
     */
    @SerializedName("aoligame_platform_id")
    public String aoligamePlatformId;

    @SerializedName("huoshan_platform_id")
    public String huoshanPlatformId;

    @SerializedName("huoshan_platform_key")
    public String huoshanPlatformKey;

    /**
     * Like the other id and key fields, a missing iap_key leaves this null.
     */
    @SerializedName("iap_key")
    public String iapKey;

    /**
     * toutiao 好友权限 布尔值 toutiao_friend_permission
     */
    @SerializedName("toutiao_friend_permission")
    public boolean toutiao_friend_permission;

    /**
     * aweme 好友相关权限布尔值 ，抖音好友权限：aweme_friend_permission
     */
    @SerializedName("aweme_friend_permission")
    public boolean aweme_friend_permission;

    /**
     * aweme 是否可以获取视频权限 布尔值 aweme_video_list_data_permission
     */
    @SerializedName("aweme_video_list_data_permission")
    public boolean aweme_video_list_data_permission;

    /**
     * aweme 关注开关 布尔值 aweme_relation_follow
     */
    @SerializedName("aweme_relation_follow")
    public boolean aweme_relation_follow;

    /**
     * aweme 关注默认勾选 布尔值 aweme_relation_follow_default_check
     */
    @SerializedName("aweme_relation_follow_default_check")
    public boolean aweme_relation_follow_default_check;

    /**
     * aweme 手机号权限 布尔值 aweme_mobile_permission
     */
    @SerializedName("aweme_mobile_permission")
    public boolean awemeMobilePermission;

    /**
     * aweme 实名权限 布尔值 aweme_dy_real_name_permission
     */
    @SerializedName("aweme_dy_real_name_permission")
    public boolean awemeDyRealNamePermission;

    /**
     * aweme 视频创建权限 布尔值 aweme_video_create
     */
    @SerializedName("aweme_video_create")
    public boolean aweme_video_create;

    /**
     * 是否啊开沙盒模式
     * 默认false
     */
    @SerializedName("is_sandbox")
    public boolean mIsSandBox;

    /**
     * 是否开启debug日志
     * 默认false
     */
    @SerializedName("is_debug")
    public boolean mIsDebug;


    /**
     * cmm sdk app_id
     */
    @SerializedName("cm_app_id")
    public String cmAppId;

    /**
     * cmm sdk app_key
     */
    @SerializedName("cm_app_key")
    public String cmAppKey;

    /**
     * cu sdk app_id
     */
    @SerializedName("cu_app_id")
    public String cuAppId;

    /**
     * cu sdk app_key
     */
    @SerializedName("cu_app_key")
    public String cuAppKey;

    /**
     * ct sdk app_id
     */
    @SerializedName("ct_app_id")
    public String ctAppId;

    /**
     * ct sdk app_key
     */
    @SerializedName("ct_app_key")
    public String ctAppKey;

    /**
     * is_private 开关，默认false
     */
    @SerializedName("is_private")
    public boolean isPrivate;
}
