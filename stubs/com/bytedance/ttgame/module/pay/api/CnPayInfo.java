/* Stand-in for the host game SDK (not part of this module):  an order, parsed by Gson from the order JSON. */
package com.bytedance.ttgame.module.pay.api;

import com.google.gson.annotations.SerializedName;

public class CnPayInfo {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("out_order_no")
    private String outOrderNo;
    @SerializedName("total_amount")
    private long totalAmount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("local_shark_block")
    private boolean localSharkBlock;

    public String getProductId() {
        return productId;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isLocalSharkBlock() {
        return localSharkBlock;
    }
}
