/*
 * Wraps a list of BrandV2 entries with a getter and setter and has no other logic.
 */
package com.fenvonix.app.bean;

import java.util.List;

public class RecommandBrand extends BaseBean {

    private List<BrandV2> brands;

    public List<BrandV2> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandV2> brands) {
        this.brands = brands;
    }
}
