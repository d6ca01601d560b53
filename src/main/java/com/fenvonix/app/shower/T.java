/*
 * Holds a public array of four image address strings, of which the third and fourth are identical.
 */
package com.fenvonix.app.shower;

public class T {

	public static final String imageUrls[] = new String[] { "http://p10.ytrss.com/product/20/374/3844/ZoomImage/57407.jpg", "http://p10.ytrss.com/product/20/204/6580/ZoomImage/5716.jpg",
			"http://p10.ytrss.com/product/20/204/6579/ZoomImage/19119.jpg", "http://p10.ytrss.com/product/20/204/6579/ZoomImage/19119.jpg", };

}
