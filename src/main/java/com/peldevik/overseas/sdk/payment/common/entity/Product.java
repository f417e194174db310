package com.peldevik.overseas.sdk.payment.common.entity;

/**
 * A product that can be bought.
 */
public class Product {
}
