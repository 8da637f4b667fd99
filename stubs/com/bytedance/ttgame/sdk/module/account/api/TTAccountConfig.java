/* Stand-in for the host game SDK (not part of this module): the account service's configuration. */
package com.bytedance.ttgame.sdk.module.account.api;

public class TTAccountConfig {
    public String awemePlatfromId;
    public String toutiaoPlatformId;
    public String aoligamePlatformId;
    public String awemePlatformKey;
    public String toutiaoPlatformKey;
    public boolean toutiaoFriendPermission;
    public boolean awemeFriendPermission;
    public boolean awemeVideoListDataPermission;
    public boolean awemeRelationFollow;
    public boolean awemeRelationFollowDefaultCheck;
    public boolean awemeDyRealNamePermission;
    public boolean awemeMobilePermission;
    public boolean awemeVideoCreate;
    public String cmAppId;
    public String cmAppKey;
    public String cuAppId;
    public String cuAppKey;
    public String ctAppId;
    public String ctAppKey;
    public String huoShanPlatformId;
    public String huoShanPlatformKey;

    public static class Builder {
        private final TTAccountConfig config = new TTAccountConfig();

        public Builder setAwemePlatfromId(String value) {
            config.awemePlatfromId = value;
            return this;
        }

        public Builder setToutiaoPlatformId(String value) {
            config.toutiaoPlatformId = value;
            return this;
        }

        public Builder setAoligamePlatformId(String value) {
            config.aoligamePlatformId = value;
            return this;
        }

        public Builder setAwemePlatformKey(String value) {
            config.awemePlatformKey = value;
            return this;
        }

        public Builder setToutiaoPlatformKey(String value) {
            config.toutiaoPlatformKey = value;
            return this;
        }

        public Builder setToutiaofriend_permission(boolean value) {
            config.toutiaoFriendPermission = value;
            return this;
        }

        public Builder setAwemefriend_permission(boolean value) {
            config.awemeFriendPermission = value;
            return this;
        }

        public Builder setAwemeVideo_list_data_permission(boolean value) {
            config.awemeVideoListDataPermission = value;
            return this;
        }

        public Builder setAwemeRelationFollow(boolean value) {
            config.awemeRelationFollow = value;
            return this;
        }

        public Builder setAwemeRelationFollowDefaultCheck(boolean value) {
            config.awemeRelationFollowDefaultCheck = value;
            return this;
        }

        public Builder setAwemeDyRealNamePermission(boolean value) {
            config.awemeDyRealNamePermission = value;
            return this;
        }

        public Builder setAwemeMobilePermission(boolean value) {
            config.awemeMobilePermission = value;
            return this;
        }

        public Builder setAwemeVideoCreate(boolean value) {
            config.awemeVideoCreate = value;
            return this;
        }

        public Builder setCmAppId(String value) {
            config.cmAppId = value;
            return this;
        }

        public Builder setCmAppKey(String value) {
            config.cmAppKey = value;
            return this;
        }

        public Builder setCuAppId(String value) {
            config.cuAppId = value;
            return this;
        }

        public Builder setCuAppKey(String value) {
            config.cuAppKey = value;
            return this;
        }

        public Builder setCtAppId(String value) {
            config.ctAppId = value;
            return this;
        }

        public Builder setCtAppKey(String value) {
            config.ctAppKey = value;
            return this;
        }

        public Builder setHuoShanPlatformId(String value) {
            config.huoShanPlatformId = value;
            return this;
        }

        public Builder setHuoShanPlatformKey(String value) {
            config.huoShanPlatformKey = value;
            return this;
        }

        public TTAccountConfig build() {
            return config;
        }
    }
}
