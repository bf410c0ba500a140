package com.milefen.gaming.toolbox;

/**
 * A product as the server's product list gives it.
 */
public class CommonResponseDataProduct {
    public int id;
    public String name;
    public double price;
}
