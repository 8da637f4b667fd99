/*
 * Returns null instead of throwing: a null input, bad base64 or JSON that Gson rejects all end as
 * null.
 */
package optional.channel_toutiao;

import android.util.Base64;

import com.bytedance.ttgame.module.pay.api.CnPayInfo;
import com.google.gson.Gson;

/**
 * 把base64字符串解码，再解析为{@link CnPayInfo}对象
 */
public class PayInfoDecoder {

    private static Gson gson = new Gson();

    public static CnPayInfo decodePayInfo(String base64String) {
        if (base64String == null) {
            return null;
        }
        CnPayInfo payInfo = null;
        try {
            // The decoded bytes become a String in the platform default charset before Gson parses
            // them.
            String jsonString = new String(Base64.decode(base64String, Base64.DEFAULT));
            payInfo = gson.fromJson(jsonString, CnPayInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payInfo;
    }
}
