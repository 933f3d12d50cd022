/*
 * Payment request built by the game with setters; QYManager.pay reads only the role id, role name,
 * callback string, money and pay type.
 */
package com.obmebex.sdkall.entity;

/**
 * 游戏发起支付的信息，money以元计
 */
public class QYPayInfo {
    /**
     * Order id, product id, extra charge, product name, rate, game gold and the extra string have
     * setters only and are not read by QYManager.pay.
     */
    private String cpOrderId;
    private String roleId;
    private String roleName;
    /**
     * Game data passed through unchanged as an argument to showPaymentView.
     */
    private String callBackStr;
    private String productId;
    /**
     * Passed to showPaymentView as is, with no conversion; a value of 6 arrives as 6.
     */
    private int money;
    /**
     * Passed along with money; QYSDKManager interprets its values.
     */
    private int payType;
    private int moreCharge;
    private String productName;
    private int rate;
    private String gameGold;
    private String exStr;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCallBackStr() {
        return callBackStr;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setMoreCharge(int moreCharge) {
        this.moreCharge = moreCharge;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }
}
