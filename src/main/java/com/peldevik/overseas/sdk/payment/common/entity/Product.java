package com.peldevik.overseas.sdk.payment.common.entity;

/**
 * A product that can be bought.
 */
public class Product {
	public String id;
	public String name;
	public String price;
}
