// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.platform.entities;

public class DHPlatformPayInfo {
    private String productId, productName;
    private int price; // fen
    private DHPlatformGameUserInfo gameUserInfo;

    public String getProductId() { return productId; }
    public void setProductId(String v) { productId = v; }
    public String getProductName() { return productName; }
    public void setProductName(String v) { productName = v; }
    public int getPrice() { return price; }
    public void setPrice(int v) { price = v; }
    public DHPlatformGameUserInfo getGameUserInfo() { return gameUserInfo; }
    public void setGameUserInfo(DHPlatformGameUserInfo v) { gameUserInfo = v; }
}
