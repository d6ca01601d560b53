package com.fenvonix.app.bean;

/**
 * One small banner (ad position 500002) of the add-product header; the same fields and targets as
 * a large banner (BusinessDatas).
 */
public class BusinessDatasButtom extends BusinessDatas {
}
