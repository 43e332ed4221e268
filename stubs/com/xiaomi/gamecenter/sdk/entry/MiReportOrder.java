// Stand-in for the game-centre sign-in and billing SDK (com.xiaomi.gamecenter.sdk): a delivery report for an order.
package com.xiaomi.gamecenter.sdk.entry;

public class MiReportOrder {
    public String cpOrderId;
    public boolean delivery;
    public String errMsg;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
