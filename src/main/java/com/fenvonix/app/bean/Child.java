/*
 * Adds nothing to BaseBean, so convert finds no declared fields here and returns the bean
 * unchanged.
 */
package com.fenvonix.app.bean;

public class Child  extends BaseBean {
	
}
