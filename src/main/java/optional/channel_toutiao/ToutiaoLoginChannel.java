/*
 * Wraps the account service and a few helper classes behind a channel-facing API for login,
 * account switching, real-name verification, user center, passwords and account binding. Each
 * public method fetches a service from ModuleManager.INSTANCE on every call and passes an
 * anonymous ICallback whose onSuccess and onFailed hand the result to private handleSuccess and
 * handleFailure helpers. Those helpers turn the service result into a status code plus a JSON
 * string or a ChannelRealNameVerifyInfo for the caller's IChannelCallback. Most paths report 0 on
 * success and, on failure, the service's code when it is nonzero, else 1. isLoggedIn reads the
 * unique id from IGameSdkConfigService and gates the real-name, user-center and account-management
 * calls. Shared state lives outside the class: UserInfoStore's singleton and the shared preference
 * key login_success_passport_uid, which several login paths write.
 */
package optional.channel_toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channel.CnToutiaoConfig;
import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.channelapi.ChannelRealNameVerifyInfo;
import com.bytedance.ttgame.channelapi.IChannelAccountBindCallback;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.sdk.module.account.api.AccountManageResult;
import com.bytedance.ttgame.sdk.module.account.api.ChannelUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTRealNameInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.usercenter.pojo.SyncDouyinResponse;
import com.bytedance.ttgame.sdk.module.account.utils.SetPasswordWrapper;
import com.google.gson.Gson;

import g.tt_sdk_account.PhonePasswordHelper;
import g.tt_sdk_account.ToastHelper;
import g.tt_sdk_account.UserInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Declares no fields, so an instance carries no state of its own. Every method looks up the
 * services it needs at call time, and results reach the caller only through the callback objects
 * passed in. The int-returning methods report gating results synchronously instead.
 */
public class ToutiaoLoginChannel {

    /**
     * 初始化sdk
     *
     * @param config 参数
     */
    public void initSdk(CnToutiaoConfig config) {
        // Copies each field of CnToutiaoConfig one-to-one into the builder, so config must be
        // non-null because its fields are read directly. Nothing here validates or defaults the
        // values; whatever the config holds, empty or not, goes to the account service unchanged.
        TTAccountConfig ttAccountConfig = new TTAccountConfig.Builder()
                .setAwemePlatfromId(config.awemePlatfromId)
                .setToutiaoPlatformId(config.toutiaoPlatformId)
                .setAoligamePlatformId(config.aoligamePlatformId)
                .setAwemePlatformKey(config.awemePlatformKey)
                .setToutiaoPlatformKey(config.toutiaoPlatformKey)
                .setToutiaofriend_permission(config.toutiao_friend_permission)
                .setAwemefriend_permission(config.aweme_friend_permission)
                .setAwemeVideo_list_data_permission(config.aweme_video_list_data_permission)
                .setAwemeRelationFollow(config.aweme_relation_follow)
                .setAwemeRelationFollowDefaultCheck(config.aweme_relation_follow_default_check)
                .setAwemeDyRealNamePermission(config.awemeDyRealNamePermission)
                .setAwemeMobilePermission(config.awemeMobilePermission)
                .setAwemeVideoCreate(config.aweme_video_create)
                .setCmAppId(config.cmAppId)
                .setCmAppKey(config.cmAppKey)
                .setCuAppId(config.cuAppId)
                .setCuAppKey(config.cuAppKey)
                .setCtAppId(config.ctAppId)
                .setCtAppKey(config.ctAppKey)
                .setHuoShanPlatformId(config.huoshanPlatformId)
                .setHuoShanPlatformKey(config.huoshanPlatformKey)
                .build();


        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // The whole built configuration is handed over in one init call. The service instance is
        // not kept; later methods fetch it again from ModuleManager.
        accountService.init(ttAccountConfig);

    }

    /**
     * 调用 SDK 登录面板
     *
     * @param callback 登录结果回调
     */
    public void loginByPanel(Context context, IChannelCallback<String> callback) {
        // Opens the login panel and returns at once. The login outcome arrives later through this
        // anonymous callback, while the reportNow call at the end of the method runs right after
        // the panel is requested, without waiting for the user to finish.
        ModuleManager.INSTANCE.getService(ITTAccountService.class).openLoginPanel(context, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            // Builds a JSON object with user_id and token for the caller and records the passport
            // uid when one is present. This path always reports status 0, even if a JSON put fails
            // part way.
            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    // String.valueOf makes the id a JSON string rather than a number, so a user id
                    // of 42 reaches the caller as "user_id":"42".
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());
                    if (data != null && data.data != null) {
                        Timber.tag("gsdk").i("puid:" + data.data.getPassportUid());
                        // A passport uid of 0 is treated as absent and leaves the stored
                        // preference untouched, so an earlier value survives this login.
                        if (data.data.getPassportUid() != 0) {
                            // Persists under the key login_success_passport_uid in the application
                            // context's shared preferences. switchAccount and loginWithoutUI write
                            // the same key the same way.
                            SpUtil.setSharedPreferences("login_success_passport_uid", data.data.getPassportUid(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed. The callback below still fires with
                    // whatever fields were put before the failure.
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            // Produces a plain text message rather than JSON, built from the result's code and
            // message. With null data the message stays empty.
            private void handleFailure(@Nullable TTUserInfoResult data) {
                String callbackMessage = "";
                if (data != null) {
                    callbackMessage = "登录失败, 错误码 = " + data.code + "错误信息 = " + data.message;
                }
                // Status mapping shared by most failure paths here: code -5 gives -5, code 0 gives
                // 1, and a null result gives 1. Failure therefore never reports 0 to the caller.
                callback.onResult((data != null && data.code != 0) ? data.code : 1, callbackMessage);
            }
        });
        // Triggers the secure-service report tagged "login" right after the panel request,
        // independent of whether the login later succeeds.
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("login");
    }

    /**
     * 判断当前是否已登录（uniqueId 非空）
     */
    public boolean isLoggedIn() {

        // TextUtils.isEmpty treats both null and "" as empty, so a missing unique id and an empty
        // one both count as logged out.
        return !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
    }

    /**
     * 切换账号
     *
     * @param callback 切换结果回调
     */
    public void switchAccount(final Activity activity, final IChannelCallback<String> callback) {
        // Clears the stored user info and refreshes app-log headers before the switch panel even
        // opens, so these two steps happen even if the user cancels the switch or it fails.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
        // Same success and failure handling as loginByPanel, including persisting a nonzero
        // passport uid. Only the failure message text differs.
        ICallback<TTUserInfoResult> switchAccountCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());
                    if (data != null && data.data != null) {
                        Timber.tag("gsdk").i("puid:" + data.data.getPassportUid());
                        if (data.data.getPassportUid() != 0) {
                            SpUtil.setSharedPreferences("login_success_passport_uid", data.data.getPassportUid(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            private void handleFailure(@Nullable TTUserInfoResult data) {
                String callbackMessage = "";
                if (data != null) {
                    callbackMessage = "切换账号失败," + " 错误码 = " + data.code + "错误信息 = " + data.message;
                }
                callback.onResult((data != null && data.code != 0) ? data.code : 1, callbackMessage);
            }
        };
        // The switch panel takes the activity, and its callback does not trigger a secure-service
        // report the way loginByPanel does.
        ModuleManager.INSTANCE.getService(ITTAccountService.class).openSwitchAccountPanel(activity, switchAccountCallback);
    }


    /**
     * 实名认证
     *
     * @param callback 认证结果回调
     */
    public void realNameVerify(final Activity activity, int closeMode, final IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        // The logged-out early exit needs a non-null activity because it reads the string resource
        // and shows a toast through it. With a null activity, a logged-out caller falls through to
        // the checks below.
        if (!isLoggedIn() && activity != null) {
            String errorMessage = activity.getApplicationContext().getString(R.string.gsdk_account_not_login);
            ToastHelper.show(activity.getApplicationContext(), errorMessage);
            ChannelRealNameVerifyInfo errorRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
            errorRealNameVerifyInfo.isVerify = false;
            errorRealNameVerifyInfo.message = errorMessage;
            errorRealNameVerifyInfo.code = ErrorCodes.ERROR_CODE;
            // Status 1 is returned to the caller, while the info object carries
            // ErrorCodes.ERROR_CODE as its own code, so callers can tell this case from a service
            // failure.
            callback.onResult(1, errorRealNameVerifyInfo);
            return;
        }

        // When the locally cached flag already says verified, the service is never called. The
        // caller gets status 0 with isVerify true but no age or anti-addiction tips.
        if (checkRealNameVerified() && activity != null) {
            ChannelRealNameVerifyInfo alreadyRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
            alreadyRealNameVerifyInfo.isVerify = true;
            callback.onResult(0, alreadyRealNameVerifyInfo);
            return;
        }
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // closeMode is passed through unchanged, and the activity may be null on this path.
        accountService.realNameVerify(activity, closeMode, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            // On success the age and anti-addiction tips come from the nested user data. code and
            // message keep the defaults of a new ChannelRealNameVerifyInfo.
            private void handleSuccess(@Nullable TTUserInfoResult data) {
                ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
                channelRealNameVerifyInfo.isVerify = true;
                channelRealNameVerifyInfo.age = data.data.getAge();
                channelRealNameVerifyInfo.anti_messgae = data.data.getAnti_addiction_tips();
                callback.onResult(0, channelRealNameVerifyInfo);
            }

            // Only the message is copied from a non-null result. The result's code travels as the
            // callback status instead, using the usual zero-to-1 mapping.
            private void handleFailure(@Nullable TTUserInfoResult data) {
                ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
                channelRealNameVerifyInfo.isVerify = false;
                if (data != null) {
                    channelRealNameVerifyInfo.message = data.message;
                }

                callback.onResult((data != null && data.code != 0) ? data.code : 1, channelRealNameVerifyInfo);
            }
        });
    }

    /**
     * Answers from local state only, with no network call. When logged out and an application
     * context exists, it shows the not-logged-in toast and returns false. If the context is null,
     * it falls through to the cached flag from getsIsVerify.
     */
    public boolean checkRealNameVerified() {
        if ((!this.isLoggedIn()) && null != ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()) {
            ToastHelper.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_not_login));
            return false;
        }
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsIsVerify();
    }

    /**
     * 查询当前登录账号是否已经完成实名认证
     *
     * @param callback 认证结果回调
     */
    public void queryRealNameStatus(final Activity activity, final IChannelCallback<ChannelRealNameVerifyInfo> callback) {

        // Asks the service for the current verification state. The logged-out branch below never
        // calls the service.
        if (isLoggedIn()) {
            ModuleManager.INSTANCE.getService(ITTAccountService.class).isVerify(new ICallback<TTRealNameInfo>() {
                @Override
                public void onSuccess(@Nullable TTRealNameInfo data) {
                    handleSuccess(data);
                }

                @Override
                public void onFailed(@Nullable TTRealNameInfo data) {
                    handleFailure(data);
                }

                // Copies every field, including isVerify, and reports status 0 for any successful
                // query. So status 0 means the query worked, not that the user is verified;
                // callers must read isVerify.
                private void handleSuccess(@Nullable TTRealNameInfo data) {
                    ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
                    channelRealNameVerifyInfo.code = data.code;
                    channelRealNameVerifyInfo.message = data.message;
                    channelRealNameVerifyInfo.realName = data.realName;
                    channelRealNameVerifyInfo.identityNumber = data.identityNumber;
                    channelRealNameVerifyInfo.isVerify = data.isVerify;
                    callback.onResult(0, channelRealNameVerifyInfo);
                }

                private void handleFailure(@Nullable TTRealNameInfo data) {
                    ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
                    // Same zero-to-1 mapping as elsewhere, but stored in the info object's code
                    // while the callback status below is fixed.
                    channelRealNameVerifyInfo.code = (data != null && data.code != 0) ? data.code : 1;
                    // A code equal to ErrorCodes.ERROR_CODE gets the not-logged-in string, and
                    // isVerify stays at its default.
                    if (channelRealNameVerifyInfo.code == ErrorCodes.ERROR_CODE) {
                        channelRealNameVerifyInfo.message = activity.getApplicationContext().getString(R.string.gsdk_account_not_login);
                    } else if (data != null && data.code == -3000) {
                        // 网络错误时回退到本地记录的实名状态
                        channelRealNameVerifyInfo.message = activity.getApplicationContext().getString(R.string.gsdk_account_network_error);
                        // checkRealNameVerified may itself show the not-logged-in toast if the
                        // login state changed meanwhile.
                        channelRealNameVerifyInfo.isVerify = checkRealNameVerified();
                    } else if (data != null && data.code == 0) {
                        channelRealNameVerifyInfo.message = data.message;
                        channelRealNameVerifyInfo.isVerify = data.isVerify;
                    } else {
                        // Any other code keeps the service message (null for null data) and
                        // answers isVerify from the locally cached flag.
                        channelRealNameVerifyInfo.message = data == null ? null : data.message;
                        channelRealNameVerifyInfo.isVerify = checkRealNameVerified();
                    }

                    // Every failure reports status 1 here, not the service code; the detailed code
                    // is only in the info object.
                    callback.onResult(1, channelRealNameVerifyInfo);
                }
            });
        } else {
            // The logged-out case uses status 2, distinct from the failure status 1. It
            // dereferences the activity for resources, so a null activity is not handled here.
            ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
            channelRealNameVerifyInfo.code = ErrorCodes.ERROR_CODE;
            channelRealNameVerifyInfo.message = activity.getApplicationContext().getString(R.string.gsdk_account_not_login);
            String errorMessage = activity.getApplicationContext().getString(R.string.gsdk_account_not_login);
            ToastHelper.show(activity.getApplicationContext(), errorMessage);
            channelRealNameVerifyInfo.isVerify = false;
            callback.onResult(2, channelRealNameVerifyInfo);
        }
    }

    /**
     * 打开用户中心
     *
     * @param callback 操作结果回调
     * @return 未登录时返回 -109800，否则返回 openUserCenter 的结果
     */
    public int openUserCenter(Activity activity, final IChannelCallback<String> callback) {
        // When logged out, returns ErrorCodes.ERROR_CODE synchronously and never invokes the
        // callback. Otherwise it returns the service's own return value unchanged.
        if (!isLoggedIn()) {
            return ErrorCodes.ERROR_CODE;
        }

        return ModuleManager.INSTANCE.getService(ITTAccountService.class).openUserCenter(activity, new ICallback<TTUserInfoResult>() {

            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                // A successful result with null data is reported as next_action "logout". Non-null
                // data is reported as "realName" with age and anti-addiction tips. Both report
                // status 0.
                if (data == null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("next_action", "logout");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(0, object.toString());
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("next_action", "realName");
                        object.put("age", data.data.getAge());
                        object.put("anti_addiction_tips", data.data.getAnti_addiction_tips());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(0, object.toString());
                }
            }

            // Plain text failure message, empty for null data, with the standard zero-to-1 status
            // mapping.
            private void handleFailure(@Nullable TTUserInfoResult data) {
                String callbackMessage = "";
                if (data != null) {
                    callbackMessage = "调用用户中心失败," + " 错误码 = " + data.code + "错误信息 = " + data.message;
                }
                callback.onResult((data != null && data.code != 0) ? data.code : 1, callbackMessage);
            }
        });
    }

    /**
     * Gated the same way as openUserCenter, but after opening the panel it always returns 0,
     * ignoring anything the service call might return.
     */
    public int openUserCenterOperate(Activity activity, final IChannelCallback<String> callback) {

        if (!isLoggedIn()) {
            return ErrorCodes.ERROR_CODE;
        }


        ModuleManager.INSTANCE.getService(ITTAccountService.class).openUserCenterWithOperateType(activity, new ICallback<TTUserInfoResult>() {

            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {

                JSONObject object = new JSONObject();
                try {
                    // operation_type and message are put for every successful result, so the
                    // caller can branch on the type.
                    object.put("operation_type", data.operationType);
                    object.put("message", data.message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only one operation type adds extra fields; every other value leaves the object
                // with just type and message.
                switch (data.operationType) {

                    // operationType 为 7 时附带年龄与防沉迷提示
                    case 7:
                        try {
                            object.put("age", data.data.getAge());
                            object.put("anti_addiction_tips", data.data.getAnti_addiction_tips());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;

                }
                callback.onResult(0, object.toString());
            }

            // Defaults of "fail" and -1 stand in when data is null. Third-party error details are
            // copied only when detailErrorInfo is present.
            private void handleFailure(@Nullable TTUserInfoResult data) {

                JSONObject object = null;


                try {
                    object = new JSONObject();
                    String message = "fail";
                    int opType = -1;
                    if (data != null) {
                        message = data.message;
                        opType = data.operationType;
                        if (data.detailErrorInfo != null) {
                            object.put("thirdErrorCode", data.detailErrorInfo.errorCode);
                            object.put("thirdErrorMsg", data.detailErrorInfo.errorMsg);
                            object.put("thirdDetailErrorCode", data.detailErrorInfo.detailErrorCode);
                            object.put("thirdDetailErrorMsg", data.detailErrorInfo.detailErrorMsg);
                        }
                    }
                    object.put("message", message);
                    object.put("operation_type", opType);

                    // The callback sits inside the try block. If a JSON put throws, the exception
                    // is only logged and the caller receives no result at all.
                    callback.onResult((data != null && data.code != 0) ? data.code : 1, object.toString());
                } catch (Exception e) {
                    Timber.tag("gsdk").e(e);
                }

            }
        });

        // 0 here only means the panel was requested; the outcome comes later through the callback.
        return 0;
    }

    /**
     * 头条登录
     */

    public void loginToutiao(final Activity activity, final IChannelCallback<String> callback) {
        // Unlike loginByPanel, this path neither records the passport uid nor sends a
        // secure-service report.
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.loginToutiao(activity, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            // Failure is reported as JSON rather than plain text. For null data it is "{}" with
            // status 1; otherwise it has message and, when detailErrorInfo is present, the four
            // third-party error fields.
            private void handleFailure(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    if (data != null) {
                        object.put("message", data.message);
                        if (data.detailErrorInfo != null) {
                            object.put("thirdErrorCode", data.detailErrorInfo.errorCode);
                            object.put("thirdErrorMsg", data.detailErrorInfo.errorMsg);
                            object.put("thirdDetailErrorCode", data.detailErrorInfo.detailErrorCode);
                            object.put("thirdDetailErrorMsg", data.detailErrorInfo.detailErrorMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onResult((data != null && data.code != 0) ? data.code : 1, object.toString());
            }
        });
    }

    /**
     * 抖音登录
     */
    public void loginDouyin(final Activity activity, final IChannelCallback<String> callback) {
        // Same handling as loginToutiao: user_id and token on success, JSON error details on
        // failure, and no passport uid recording.
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.loginDouyin(activity, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            private void handleFailure(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();

                try {

                    if (data != null) {
                        object.put("message", data.message);
                        if (data.detailErrorInfo != null) {
                            object.put("thirdErrorCode", data.detailErrorInfo.errorCode);
                            object.put("thirdErrorMsg", data.detailErrorInfo.errorMsg);
                            object.put("thirdDetailErrorCode", data.detailErrorInfo.detailErrorCode);
                            object.put("thirdDetailErrorMsg", data.detailErrorInfo.detailErrorMsg);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onResult((data != null && data.code != 0) ? data.code : 1, object.toString());
            }
        });
    }

    /**
     * 无UI的游客登录，在 UI 线程发起
     */
    public void loginVisitor(Activity activity, final IChannelCallback<String> callback) {

        // The service reference is captured by the Runnable below, so the actual login call runs
        // on the activity's UI thread.
        ITTAccountService loginSdk = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // Declared final so the Runnable can capture it. Its failure path returns plain text
        // instead of JSON.
        final ICallback<TTUserInfoResult> loginVisitorCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());

            }

            private void handleFailure(@Nullable TTUserInfoResult data) {
                String callbackMessage = "";
                if (data != null) {
                    callbackMessage = "头条无UI登录失败," + " 错误码 = " + data.code + "错误信息 = " + data.message;
                }

                callback.onResult((data != null && data.code != 0) ? data.code : 1, callbackMessage);
            }
        };
        // With a null activity only an error is logged: the service is never called and the
        // callback never fires, so the caller gets no result.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // loginVistor is the service's own method name.
                    loginSdk.loginVistor(activity, loginVisitorCallback);
                }
            });
        } else {
            Timber.tag("gsdk").e("loginVistor activity is null");
        }
    }

    /**
     * 无 UI 手机验证码登录。 Callback 方式
     */
    public void loginByPhoneCode(Activity activity, String phoneNumber, String verifyCode, final IChannelCallback<String> callback) {
        // Phone number and code are passed unchanged, with no format check and no thread switch,
        // so the call runs on the caller's thread.
        ITTAccountService sdk = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        sdk.loginPhoneWithCode(activity, phoneNumber, verifyCode, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            private void handleFailure(@Nullable TTUserInfoResult data) {
                String callbackMessage = "";
                if (data != null) {
                    callbackMessage = "手机验证码无UI登录失败," + " 错误码 = " + data.code + "错误信息 = " + data.message;
                }

                callback.onResult((data != null && data.code != 0) ? data.code : 1, callbackMessage);
            }
        });

    }

    /**
     * 授权码登录，在 UI 线程发起
     */
    public void loginWithAuthCode(Activity activity, int userType, String authCode, final IChannelCallback<String> callback) {
        // userType and authCode are captured by the Runnable, which is why the service call can be
        // posted to the UI thread after this method returns.
        ITTAccountService sdk = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        final ICallback<TTUserInfoResult> authCodeCallback = new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            private void handleFailure(@Nullable TTUserInfoResult data) {
                String callbackMessage = "";
                if (data != null) {
                    callbackMessage = "authCode登录失败," + " 错误码 = " + data.code + "错误信息 = " + data.message;
                }
                callback.onResult((data != null && data.code != 0) ? data.code : 1, callbackMessage);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    sdk.loginWithAuthCode(activity, userType, authCode, authCodeCallback);
                }
            });
        } else {
            // As in loginVisitor, a null activity means the callback is never invoked.
            Timber.tag("gsdk").e("loginWithAuthCode activity is null");
        }
    }

    /**
     * 获取授权码
     */
    public void getAuthCode(final Activity activity, int typeId, final IChannelCallback<String> callback) {
        // The service's string is passed straight through: status 0 with its value on success,
        // status 1 with whatever string arrives on failure, possibly null.
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.getAuthCode(activity, typeId, new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(String msg) {
                handleFailure(msg);
            }

            private void handleSuccess(String data) {
                callback.onResult(0, data);
            }

            private void handleFailure(String data) {
                callback.onResult(1, data);
            }

        });
    }

    /**
     * 判断手机号是否已设置密码  Callback 方式
     */
    public void checkPhoneHasPassword(final Activity activity, String phoneNumber, final IChannelCallback<Boolean> callback) {
        // The Boolean the helper delivers is ignored. Success always reports true and failure
        // always reports false, so the reported value depends only on which callback method fires.
        PhonePasswordHelper.checkPhoneNumberHasPassword(phoneNumber, activity, new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(Boolean data) {
                handleFailure(data);
            }

            private void handleSuccess(Boolean data) {
                callback.onResult(0, true);
            }

            private void handleFailure(Boolean data) {
                callback.onResult(1, false);
            }
        });

    }

    /**
     * 给手机号设置密码  Callback 方式
     */
    public void setPassword(final Activity activity, String password, final IChannelCallback<Boolean> callback) {

        // Same fixed mapping as checkPhoneHasPassword: success gives (0, true) and failure gives
        // (1, false), whatever the Boolean payload.
        ICallback<Boolean> setPasswordCallback = new ICallback<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(Boolean data) {
                handleFailure(data);
            }

            private void handleSuccess(Boolean data) {
                callback.onResult(0, true);
            }

            private void handleFailure(Boolean data) {
                callback.onResult(1, false);
            }

        };
        // A new wrapper is built per call around the activity and password. The callback is handed
        // to setPassword, which reports through it.
        SetPasswordWrapper setPasswordWrapper = new SetPasswordWrapper(activity, password);
        setPasswordWrapper.setPassword(setPasswordCallback);
    }

    /**
     * 重置手机号密码  Callback 方式
     */
    public void resetPassword(final Activity activity, String newPassword, String smsCode, final IChannelCallback<Boolean> callback) {

        // Uses the same fixed true/false mapping as setPassword.
        ICallback<Boolean> resetCallback = new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(Boolean data) {
                handleFailure(data);
            }

            private void handleSuccess(Boolean data) {
                callback.onResult(0, true);
            }

            private void handleFailure(Boolean data) {
                callback.onResult(1, false);
            }

        };
        // The wrapper is built with the new password, and the SMS code is passed separately to
        // resetPassword.
        SetPasswordWrapper setPasswordWrapper = new SetPasswordWrapper(activity, newPassword);
        setPasswordWrapper.resetPassword(resetCallback, smsCode);
    }

    /**
     * Same result shape as the other no-UI logins: user_id and token JSON on success, plain text
     * message on failure.
     */
    public void loginByPhonePassword(Activity activity, String phoneNumber, String password, final IChannelCallback<String> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.loginPhoneWithPassword(activity, phoneNumber, password, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            private void handleFailure(@Nullable TTUserInfoResult data) {
                String callbackMessage = "";
                if (data != null) {
                    callbackMessage = "手机密码无UI登录失败," + " 错误码 = " + data.code + "错误信息 = " + data.message;
                }

                callback.onResult((data != null && data.code != 0) ? data.code : 1, callbackMessage);
            }
        });

    }


    /**
     * Calls the service's visitorBindPhoneSuccess. On success the caller receives the user_id and
     * token of the result, in the same JSON shape as a login.
     */
    public void bindVisitorPhone(final Activity activity, final IChannelCallback<String> callback) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.visitorBindPhoneSuccess(activity, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_id", String.valueOf(data.data.getUserId()));
                    object.put("token", data.data.getToken());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            private void handleFailure(@Nullable TTUserInfoResult data) {
                String callbackMessage = "";
                if (data != null) {
                    callbackMessage = "游客绑定失败," + " 错误码 = " + data.code + "错误信息 = " + data.message;
                }

                callback.onResult((data != null && data.code != 0) ? data.code : 1, callbackMessage);
            }
        });
    }


    /**
     * 无 UI 登录
     * Callback 方式
     */
    public void loginWithoutUI(Activity activity, int loginType, final IChannelCallback<String> callback) {
        // loginType is passed through uninterpreted. The reportNow call after the request runs
        // without waiting for the outcome.
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.loginWithoutUI(activity, loginType, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            // Unlike the other success handlers, this one checks data and data.data first. A null
            // result therefore still reports status 0, with "{}" as the JSON.
            private void handleSuccess(@Nullable TTUserInfoResult data) {
                JSONObject object = new JSONObject();
                try {
                    if (data != null && data.data != null) {
                        object.put("user_id", String.valueOf(data.data.getUserId()));
                        object.put("token", data.data.getToken());

                        if (data != null && data.data != null) {
                            Timber.tag("gsdk").i("puid:" + data.data.getPassportUid());
                            if (data.data.getPassportUid() != 0) {
                                SpUtil.setSharedPreferences("login_success_passport_uid", data.data.getPassportUid(), ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }

            // Builds the same JSON error shape as loginToutiao. For null data it sends "{}" with
            // status 1.
            private void handleFailure(@Nullable TTUserInfoResult data) {

                JSONObject object = new JSONObject();
                if (data != null) {
                    try {
                        object.put("message", data.message);
                        if (data.detailErrorInfo != null) {
                            object.put("thirdErrorCode", data.detailErrorInfo.errorCode);
                            object.put("thirdErrorMsg", data.detailErrorInfo.errorMsg);
                            object.put("thirdDetailErrorCode", data.detailErrorInfo.detailErrorCode);
                            object.put("thirdDetailErrorMsg", data.detailErrorInfo.detailErrorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                callback.onResult((data != null && data.code != 0) ? data.code : 1, object.toString());
            }
        });
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("login");
    }

    /**
     * The logged-out check applies only when an activity is given. A null activity skips it and
     * the panel is requested anyway. 0 is returned once the panel is requested.
     */
    public int openAccountManagement(Activity activity, final IChannelAccountBindCallback callback) {

        if (activity != null && !isLoggedIn()) {
            return ErrorCodes.ERROR_CODE;
        }

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.openAccountManagementPanel(activity, new ICallback<AccountManageResult>() {
            @Override
            public void onSuccess(@Nullable AccountManageResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable AccountManageResult data) {
                handleFailure(data);
            }

            // Forwards the result's type and code unchanged, together with its message, to the
            // bind callback's onSuccess. The message defaults to "" for null data.
            private void handleSuccess(@Nullable AccountManageResult data) {

                String message = "";
                if (data != null) {
                    message = data.message;
                }

                callback.onSuccess(data.type, data.code, message);
            }

            private void handleFailure(@Nullable AccountManageResult data) {

                String errorMsg = "";
                if (data != null) {
                    errorMsg = data.message;
                }

                JSONObject errorInfo = new JSONObject();
                try {
                    errorInfo.put("message", errorMsg);
                    if (data != null) {
                        errorInfo.put("thirdErrorCode", data.thirdErrorCode);
                        errorInfo.put("thirdErrorMsg", data.thirdErrorMsg);
                        errorInfo.put("thirdDetailErrorCode", data.thirdDetailErrorCode);
                        errorInfo.put("thirdDetailErrorMsg", data.thirdDetailErrorMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With null data the caller gets type 0 and code 1. Otherwise type and code are
                // forwarded raw, so a code of 0 is not remapped here.
                callback.onFailed(data == null ? 0 : data.type, data == null ? 1 : data.code, errorInfo.toString());
            }
        });
        return 0;
    }

    public int openBindMobile(Activity activity, final IChannelAccountBindCallback callback) {

        if (activity != null && !isLoggedIn()) {
            return ErrorCodes.ERROR_CODE;
        }

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // A current user whose userType is 2 gets the gsdk_account_mobile_has_bound_to_account
        // toast. The method then returns 0 without opening the panel or invoking the callback.
        if (accountService.getUserInfo() != null && accountService.getUserInfo().getUserType() == 2) {
            String errorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_account_mobile_has_bound_to_account);
            ToastHelper.show(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), errorMessage);
            return 0;
        }

        accountService.openBindMobilePanel(activity, new ICallback<AccountManageResult>() {
            @Override
            public void onSuccess(@Nullable AccountManageResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable AccountManageResult data) {
                handleFailure(data);
            }

            private void handleSuccess(@Nullable AccountManageResult data) {

                String message = "";
                if (data != null) {
                    message = data.message;
                }

                callback.onSuccess(data.type, data.code, message);
            }

            private void handleFailure(@Nullable AccountManageResult data) {

                String errorMsg = "";
                if (data != null) {
                    errorMsg = data.message;
                }

                JSONObject errorInfo = new JSONObject();
                try {
                    errorInfo.put("message", errorMsg);

                    if (data != null) {
                        errorInfo.put("thirdErrorCode", data.thirdErrorCode);
                        errorInfo.put("thirdErrorMsg", data.thirdErrorMsg);
                        errorInfo.put("thirdDetailErrorCode", data.thirdDetailErrorCode);
                        errorInfo.put("thirdDetailErrorMsg", data.thirdDetailErrorMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback.onFailed(data == null ? 0 : data.type, data == null ? 1 : data.code, errorInfo.toString());
            }
        });

        return 0;
    }


    /**
     * Starts the service's poor-network auto login and sends the login report at once. The result
     * arrives later through the callback defined here.
     */
    public void autoLogin(final Activity activity, final IChannelCallback<String> callback){


        ICallback<TTUserInfoResult> autoLoginCallback = new ICallback<TTUserInfoResult>() {
            /**
             * Notify from SDK that login successfully.
             */
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            /**
             * Notify from SDK that login failed.
             *
             * @param data Return data. May be null.
             */
            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            // Success JSON adds a userInfo field built from UserInfoStore, not from the result.
            // The field holds a Gson string, so it arrives as escaped JSON inside the outer object
            // and must be parsed a second time.
            private void handleSuccess(@Nullable TTUserInfoResult data){
                JSONObject object = new JSONObject();
                try {
                    if(data != null && data.data != null){
                        object.put("user_id", String.valueOf(data.data.getUserId()));
                        object.put("token", data.data.getToken());
                        String userInfoString = "";
                        // If the store holds no user, the userInfo key is left out entirely rather
                        // than set empty.
                        TTUserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
                        if(userInfo != null){
                            ChannelUserInfo channelUserInfo = toChannelUserInfo(userInfo);
                            Gson gson = new Gson();
                            userInfoString = gson.toJson(channelUserInfo);
                        }

                        if(!TextUtils.isEmpty(userInfoString)){
                            object.put("userInfo",userInfoString);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(0, object.toString());
            }
            // Updates shared login state before the caller is notified, so buildResultJson below
            // sees the store as it stands after this step.
            private void handleFailure(@Nullable TTUserInfoResult data) {

                // 网络错误(-3000)且带有用户数据时保留本地用户信息，否则清空
                if(data != null && data.code == -3000 && data.data != null){
                    // The user from the result becomes the stored user and its id becomes the
                    // config's user id.
                    UserInfoStore.getInstance().setUserInfo(data.data);
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(data.data.getUserId());
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                }else {
                    // Both the config's user info and the store are cleared. The app-log headers
                    // are refreshed in both branches, after the user data has changed.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
                    UserInfoStore.getInstance().setUserInfo(null);
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                }

                // Calls back directly when already on the main thread, or when there is no usable
                // activity to post through (null or finishing). In that last case the callback may
                // run on a background thread. Otherwise it is posted to the UI thread.
                if(Looper.getMainLooper() == Looper.myLooper() || activity == null || activity.isFinishing()){
                    // In the -3000 branch the JSON gains a userInfo field from the user just
                    // stored. In the other branch the store is null, so no userInfo key appears.
                    String resultJson = buildResultJson(data);
                    int resultCallbackCode = (data != null && data.code != 0) ? data.code : 1;
                    callback.onResult(resultCallbackCode, resultJson);
                }else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String resultJson = buildResultJson(data);
                            int resultCallbackCode = (data != null && data.code != 0) ? data.code : 1;
                            callback.onResult(resultCallbackCode, resultJson);
                        }
                    });
                }
            }
        };
        ModuleManager.INSTANCE.getService(ITTAccountService.class).autoLoginWithPoorNetwork(autoLoginCallback);
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("login");
    }

    /**
     * Two separate try blocks keep a failure while serializing user info from losing the code and
     * message already put. The method always returns the object's text, never the empty initial
     * string.
     */
    private String buildResultJson(TTUserInfoResult data){
        String resultJson = "";
        JSONObject result = new JSONObject();
        try {

            if(data != null){
                // The result's code goes into the JSON as is, so the JSON code can differ from the
                // callback status: code 0 gives "code":0 in the JSON but status 1.
                result.put("code", data.code);
                result.put("message", data.message);
                if (data.detailErrorInfo != null) {
                    result.put("thirdErrorCode", data.detailErrorInfo.errorCode);
                    result.put("thirdErrorMsg", data.detailErrorInfo.errorMsg);
                    result.put("thirdDetailErrorCode", data.detailErrorInfo.detailErrorCode);
                    result.put("thirdDetailErrorMsg", data.detailErrorInfo.detailErrorMsg);
                }
            }else {
                // This default code only marks a null result and is never taken from the SDK.
                result.put("code",BuildConfig.DEFAULT_ERROR_CODE);
                result.put("message","fail");
            }

        } catch (Exception e) {
            Timber.tag("gsdk").e(e);
        }

        try{

            // Reads the store, not the result, so the user shown is whatever UserInfoStore holds
            // at this moment.
            TTUserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
            if(userInfo != null){

                ChannelUserInfo channelUserInfo = toChannelUserInfo(userInfo);

                Gson gson = new Gson();
                resultJson = gson.toJson(channelUserInfo);


            }
            if(!TextUtils.isEmpty(resultJson)){
                result.put("userInfo",resultJson);
            }
        }catch (Exception e){
            Timber.tag("gsdk").e(e);
        }

        return result.toString();
    }

    /**
     * Copies fields one by one into a new ChannelUserInfo and returns null for null input. hasPwd
     * and awemeSecPlatformUid are read as public fields rather than through getters.
     */
    private ChannelUserInfo toChannelUserInfo(TTUserInfo userInfo) {
        ChannelUserInfo channelUserInfo = null;
        if (userInfo != null) {
            channelUserInfo = new ChannelUserInfo();
            channelUserInfo.setUserId(userInfo.getUserId());
            channelUserInfo.setNickname(userInfo.getNickname());
            channelUserInfo.setAvatarUrl(userInfo.getAvatarUrl());
            channelUserInfo.setToken(userInfo.getToken());
            channelUserInfo.setVerified(userInfo.isVerified());
            channelUserInfo.setUserType(userInfo.getUserType());
            channelUserInfo.setPay(userInfo.isPay());
            channelUserInfo.setBound(userInfo.isBound());
            channelUserInfo.setLoginTime(userInfo.getLoginTime());
            channelUserInfo.setSdkOpenId(userInfo.getSdkOpenId());
            channelUserInfo.setHasPwd(userInfo.hasPwd);
            channelUserInfo.setMobile(userInfo.getMobile());
            channelUserInfo.setEmail(userInfo.getEmail());
            channelUserInfo.setAwemeName(userInfo.getAwemeName());
            channelUserInfo.setToutiaoName(userInfo.getToutiaoName());
            channelUserInfo.setAwemeNew(userInfo.isAwemeNew());
            channelUserInfo.setToutiaoNew(userInfo.isToutiaoNew());
            channelUserInfo.setCanBindVisitor(userInfo.isCanBindVisitor());
            channelUserInfo.setLoginWay(userInfo.getLoginWay());
            channelUserInfo.setAge(userInfo.getAge());
            channelUserInfo.setAnti_addiction_tips(userInfo.getAnti_addiction_tips());
            channelUserInfo.awemeSecPlatformUid = userInfo.awemeSecPlatformUid;
        }
        return channelUserInfo;
    }

    /**
     * Unlike realNameVerify, the logged-out case uses a fixed message string with no toast and no
     * activity, and status 1 with ErrorCodes.ERROR_CODE in the info object.
     */
    public void realNameVerifyNoUI(String name, String idNum, final IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        if (!isLoggedIn()) {
            ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
            channelRealNameVerifyInfo.isVerify = false;
            channelRealNameVerifyInfo.message = "当前账户未登录";
            channelRealNameVerifyInfo.code = ErrorCodes.ERROR_CODE;
            callback.onResult(1, channelRealNameVerifyInfo);
            return;
        }

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        accountService.realNameVerifyNoUI(name, idNum, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(@Nullable TTUserInfoResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(@Nullable TTUserInfoResult data) {
                handleFailure(data);
            }

            // code and message are copied from the result as is, isVerify is set to true, and the
            // age and anti-addiction tips come from the nested user data.
            private void handleSuccess(@Nullable TTUserInfoResult data) {
                ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
                channelRealNameVerifyInfo.code = data.code;
                channelRealNameVerifyInfo.message = data.message;
                channelRealNameVerifyInfo.isVerify = true;
                channelRealNameVerifyInfo.age = data.data.getAge();
                channelRealNameVerifyInfo.anti_messgae = data.data.getAnti_addiction_tips();
                callback.onResult(0, channelRealNameVerifyInfo);
            }

            private void handleFailure(@Nullable TTUserInfoResult data) {
                ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
                // A null result gives code 1. Otherwise the raw code is kept, so a failure with
                // code 0 stays 0.
                channelRealNameVerifyInfo.code = data == null ? 1 : data.code;
                channelRealNameVerifyInfo.message = data == null ? null : data.message;
                // -1202 视为已实名
                if (channelRealNameVerifyInfo.code == -1202) {
                    channelRealNameVerifyInfo.isVerify = true;
                } else {
                    channelRealNameVerifyInfo.isVerify = false;
                }
                // The raw code is used as the status (1 for a null result), without the mapping of
                // code 0 to 1 used elsewhere. So a -1202 result arrives with a nonzero status while
                // isVerify is true.
                callback.onResult(channelRealNameVerifyInfo.code, channelRealNameVerifyInfo);
            }
        });
    }

    /**
     * Logs entry at warn level, then hands a callback to the service. Every outcome is returned as
     * a JSON string with errorCode and errorMsg.
     */
    public void releaseGuest(final IChannelCallback<String> callback){
        Timber.tag("gsdk").w("releaseGuest in logindelegate");
        ICallback<ReleaseGuestResult> releaseGuestCallback = new ICallback<ReleaseGuestResult>() {
            @Override
            public void onSuccess(ReleaseGuestResult data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(ReleaseGuestResult data) {
                handleFailure(data);
            }

            private void handleSuccess(ReleaseGuestResult data){
                JSONObject result = new JSONObject();
                // A success callback with a nonzero code is treated like a failure: it gets status
                // 1 and the same JSON fields as handleFailure.
                if (data.code == 0){
                    try {
                        result.put("errorCode",data.code);
                        result.put("errorMsg",data.message);
                        if(data.data != null){
                            // isNeedLogout is set from the nested is_visitor flag and only appears
                            // when nested data exists.
                            result.put("isNeedLogout",data.data.is_visitor);
                        }
                    }catch (Exception e){

                    }

                    callback.onResult(0,result.toString());
                    Timber.tag("gsdk").w("releaseGuest in logindelegate onSuccess,"+ result.toString());
                }else {
                    // BuildConfig.DEFAULT_ERROR_CODE and "fail" remain only if data is null.
                    // Otherwise the result's code and message replace them.
                    int errorCode = BuildConfig.DEFAULT_ERROR_CODE;
                    String errorMsg = "fail";
                    if (data != null){
                        errorCode = data.code;
                        errorMsg = data.message;
                    }

                    try {
                        result.put("errorCode",errorCode);
                        result.put("errorMsg",errorMsg);
                    }catch (Exception e){

                    }
                    callback.onResult(1,result.toString());
                    Timber.tag("gsdk").w("releaseGuest in logindelegate onfailed, errorCode:" + errorCode + "," + errorMsg);
                }
            }

            // Always status 1. With null data the JSON carries the default code and "fail".
            private void handleFailure(ReleaseGuestResult data){
                int errorCode = BuildConfig.DEFAULT_ERROR_CODE;
                String errorMsg = "fail";
                if (data != null){
                    errorCode = data.code;
                    errorMsg = data.message;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("errorCode",errorCode);
                    result.put("errorMsg",errorMsg);
                }catch (Exception e){
                    e.printStackTrace();
                }
                callback.onResult(1,result.toString());
                Timber.tag("gsdk").w("releaseGuest in logindelegate onfailed, errorCode:" + errorCode + "," + errorMsg);
            }
        };
        ModuleManager.INSTANCE.getService(ITTAccountService.class).releaseGuest(releaseGuestCallback);
    }

    /**
     * Plain pass-through: status 0 with the service string on success, status 1 with its string on
     * failure.
     */
    public void canSupportRealNameWithDouyin(Activity activity, final IChannelCallback<String> callback) {
        ICallback<String> douyinCallback = new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(String data) {
                handleFailure(data);
            }

            private void handleSuccess(String data) {
                callback.onResult(0, data);
            }

            private void handleFailure(String data) {
                callback.onResult(1, data);
            }
        };
        ModuleManager.INSTANCE.getService(ITTAccountService.class).canSupportRealNameWithDouyin(activity, douyinCallback);
    }

    /**
     * The service returns raw JSON strings, which both handlers parse with Gson into
     * SyncDouyinResponse.
     */
    public void realNameWithDouyin(Activity activity, String realName, String idCard, final IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).realNameWithDouyin(activity, realName, idCard, new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleSuccess(data);
            }

            @Override
            public void onFailed(String data) {
                handleFailure(data);
            }

            // Status is always 0. isVerify becomes true only when the parsed code is 0. A payload
            // with code 5, an empty string, or unparsable text all give status 0 with isVerify
            // false.
            private void handleSuccess(String data) {
                ChannelRealNameVerifyInfo verifyInfo = new ChannelRealNameVerifyInfo();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        SyncDouyinResponse respInfo = new Gson().fromJson(data, SyncDouyinResponse.class);
                        if (respInfo != null && respInfo.code == 0) {
                            verifyInfo.isVerify = true;
                            if (respInfo.data != null) {
                                verifyInfo.age = respInfo.data.age;
                                verifyInfo.anti_messgae = respInfo.data.antiAddictionTips;
                            }
                        }
                    } catch (Exception e) {
                        Timber.tag("gsdk").e(e);
                    }
                }
                callback.onResult(0, verifyInfo);
            }

            // Starts from code 1 and message "fail", then takes both from the parsed response if
            // parsing succeeds. A parse error is logged and the defaults are kept. Status is
            // always 1.
            private void handleFailure(String data) {
                ChannelRealNameVerifyInfo verifyInfo = new ChannelRealNameVerifyInfo();
                verifyInfo.isVerify = false;
                verifyInfo.code = 1;
                verifyInfo.message = "fail";
                if (!TextUtils.isEmpty(data)) {
                    try {
                        SyncDouyinResponse respInfo = new Gson().fromJson(data, SyncDouyinResponse.class);
                        if (respInfo != null) {
                            verifyInfo.code = respInfo.code;
                            verifyInfo.message = respInfo.message;
                        }
                    } catch (Exception e) {
                        Timber.tag("gsdk").e(e);
                    }
                }
                callback.onResult(1, verifyInfo);
            }
        });
    }
}
