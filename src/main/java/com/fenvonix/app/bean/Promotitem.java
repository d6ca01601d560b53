/*
 * Holds one promotion entry: its type, title and names, sort order, SKU group number, image and
 * item codes, image link, item URL, sale flag and PriceV2 price. It has only field accessors.
 * Which of skunumber, itemcode and itemurl are filled depends on the type, per the field notes,
 * and nothing here checks that.
 */
package com.fenvonix.app.bean;

public class Promotitem extends BaseBean{
    private String type;//产品类型 1 单品 2组合 3 H5
    private String titlename;//标题
    private String name;//名字
    private String shortname;//简短名字
    /**
     * Kept as a String, so ordering by this value compares text unless a caller parses it; as
     * text, "10" sorts before "9".
     */
    private String sortOrder;//排序
    private String skunumber;//sku组编号：组时有，单品时无
    private String imageitemcode;//图像图像编号: 单产品时为产品的itemcode．多组合品时使用组合组编号groupno
    private String itemcode;//产品itemcode：组合时无
    private String imgsrc;// 头像网址尺寸　１２０*１２０
    /**
     * Defaults to false when never set; its getter uses the isIssale form.
     */
    private boolean issale;
    private PriceV2 price;


    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public boolean isIssale() {
        return issale;
    }

    public void setIssale(boolean issale) {
        this.issale = issale;
    }

    public String getSkunumber() {
        return skunumber;
    }

    public void setSkunumber(String skunumber) {
        this.skunumber = skunumber;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the others.
     */
    private String  itemurl;//SKU编号:　"40022+4+F8FBEF" (分两层:itemcode IN　HTML 里的表达) 组合时无

    public String getItemurl() {
        return itemurl;
    }

    public void setItemurl(String itemurl) {
        this.itemurl = itemurl;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getImageitemcode() {
        return imageitemcode;
    }

    public void setImageitemcode(String imageitemcode) {
        this.imageitemcode = imageitemcode;
    }

    public String getItemcode() {
        return itemcode;
    }

    public PriceV2 getPrice() {
        return price;
    }

    public void setPrice(PriceV2 price) {
        this.price = price;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
