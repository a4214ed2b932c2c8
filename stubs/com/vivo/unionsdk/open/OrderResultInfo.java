// Stand-in for vivo's union SDK (sign-in and billing): the order a payment answer is about.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNo, transNo, orderAmount;

    OrderResultInfo(String cpOrderNo, String transNo, String orderAmount) {
        this.cpOrderNo = cpOrderNo;
        this.transNo = transNo;
        this.orderAmount = orderAmount;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNo=" + cpOrderNo + ", transNo=" + transNo + ", orderAmount=" + orderAmount + "}";
    }
}
