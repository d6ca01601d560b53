package com.fenvonix.app.bean;

/**
 * One sort order of search.categorys: the name shown and the value sent as sortorder.
 */
public class SortorderV2 extends Title {
}
