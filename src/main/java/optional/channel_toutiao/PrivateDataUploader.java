/*
 * Sends one form-encoded POST to an upload endpoint on a background executor. The body is a launch
 * event carrying time, os, a client code from PrivacyPolicyHelper, the app id, and a sign made by
 * encrypting the time. A lazily created single instance holds an uploading flag that upload sets
 * before any work, so later calls return at once whether or not the first request succeeded. The
 * response is read through and discarded, and every error is ignored.
 */
package optional.channel_toutiao;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PrivateDataUploader {
    private static final String UPLOAD_PATH = "gsdk/private_uploader";

    private static PrivateDataUploader instance = null;
    /**
     * Set once and never cleared; it blocks repeat calls even when no internal service was found
     * and nothing was sent.
     */
    private boolean uploading;

    private PrivateDataUploader() {
    }

    /**
     * The instance is created under a class lock with a second null check, so concurrent first
     * calls build only one object.
     */
    public static PrivateDataUploader getInstance() {
        if (instance == null) {
            synchronized (PrivateDataUploader.class) {
                if (instance == null) {
                    instance = new PrivateDataUploader();
                }
            }
        }
        return instance;
    }

    public void upload(final boolean useSandbox, final String appId) {
        // 只上报一次
        if (uploading) {
            return;
        }
        uploading = true;
        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (internalService != null) {
            internalService.getExecutor(0).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String domain = useSandbox ?
                                "https://sandbox.upload-service.example/" :
                                "https://upload-service.example/";
                        // The sandbox flag chooses only the host; the path is the same for both.
                        URL targetUrl = new URL(domain + UPLOAD_PATH);
                        HttpURLConnection urlConnection = (HttpURLConnection) targetUrl.openConnection();
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        urlConnection.setConnectTimeout(10 * 1000);
                        urlConnection.setReadTimeout(5 * 1000);
                        urlConnection.setDoOutput(true);
                        String postParams = buildPayload(appId);
                        byte[] postData = postParams.getBytes();
                        OutputStream outputStream = urlConnection.getOutputStream();
                        outputStream.write(postData);
                        // Getting the input stream sends the request and waits for the reply. The
                        // loop then drains it so the exchange completes, and it keeps none of the
                        // data.
                        InputStream inStream = urlConnection.getInputStream();
                        int len = -1;
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        while ((len = inStream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }
                        outStream.close();
                        inStream.close();
                    } catch (Throwable e) {
                        //ignore
                    }
                }
            });
        }
    }


    /**
     * Builds event_name=launch_native&time=T&os=android&client_code=C&app_id=A&sign=S. Only
     * client_code and sign are URL-encoded; app_id is appended as given.
     */
    private String buildPayload(String appId) {
        StringBuilder postParams = new StringBuilder();
        try {
            String time = String.valueOf(System.currentTimeMillis());
            String osType = "android";
            postParams.append("event_name").append("=").append("launch_native");
            postParams.append("&");
            postParams.append("time").append("=").append(time);
            postParams.append("&");
            postParams.append("os").append("=").append(osType);
            postParams.append("&");
            postParams.append("client_code").append("=")
                    .append(URLEncoder.encode(PrivacyPolicyHelper.INSTANCE.getClientCode(), "UTF-8"));
            postParams.append("&");
            postParams.append("app_id").append("=").append(appId);
            postParams.append("&");
            // The same time string is sent in plain form and as the encrypted sign, so both come
            // from one clock read.
            postParams.append("sign").append("=").append(URLEncoder.encode(AesCbcUtils.encrypt(time), "UTF-8"));
        } catch (Exception e) {
            // On an exception the pairs appended so far are still returned, so the body can be cut
            // short.
            e.printStackTrace();
        }
        return postParams.toString();
    }
}
