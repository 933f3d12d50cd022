// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.platform.entities;

public class DHPlatformOrderResult {
    private String dh_order, proId, proName;
    private int price; // fen

    public String getDh_order() { return dh_order; }
    public void setDh_order(String v) { dh_order = v; }
    public String getProId() { return proId; }
    public void setProId(String v) { proId = v; }
    public int getPrice() { return price; }
    public void setPrice(int v) { price = v; }
    public String getProName() { return proName; }
    public void setProName(String v) { proName = v; }
}
