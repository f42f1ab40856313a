/* Stand-in for the Xiaomi game-center SDK's order, holding what miUniPay is given. */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

/**
 * Has setters only and no getters; the fields exist just for toString, which miUniPay logs in
 * full.
 */
public class MiBuyInfo {
    private String cpOrderId;
    private String productCode;
    private int count;
    private String cpUserInfo;
    private int amount;
    private Bundle extraInfo;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "MiBuyInfo{cpOrderId=" + cpOrderId + ", productCode=" + productCode + ", count=" + count
                + ", amount=" + amount + ", cpUserInfo=" + cpUserInfo + ", extraInfo=" + extraInfo + "}";
    }
}
