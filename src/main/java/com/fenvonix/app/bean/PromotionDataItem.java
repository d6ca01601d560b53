/*
 * Groups promotion data as one title entry plus a list of entries, both of type PromotionDatas,
 * with plain getters and setters and no other logic.
 */
package com.fenvonix.app.bean;

import java.util.List;

public class PromotionDataItem extends BaseBean {

    private PromotionDatas title;

    private List<PromotionDatas> items;

    public PromotionDatas getTitle() {
        return title;
    }

    public void setTitle(PromotionDatas title) {
        this.title = title;
    }

    public List<PromotionDatas> getItems() {
        return items;
    }

    public void setItems(List<PromotionDatas> items) {
        this.items = items;
    }
}
