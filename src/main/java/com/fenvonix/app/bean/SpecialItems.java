package com.fenvonix.app.bean;

/**
 * 特殊筛选对象
 */
public class SpecialItems extends BaseBean
{
	
}
