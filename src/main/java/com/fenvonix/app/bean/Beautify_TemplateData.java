package com.fenvonix.app.bean;

/**
 * 套模板实体类
 *
 */
public class Beautify_TemplateData {
	/**
	 * 模板内容
	 */
	private String Description;
	/**
	 * 模板报价
	 */
	private String Level;
	/**
	 * 图片url
	 */
	private String TempImgUrl;
	/**
	 * 是否被选中
	 */
	private boolean Checked;
	/**
	 * 序号
	 */
	private int SortOrder;
	/**
	 * 模板id
	 */
	private int TemplateId;
	
	
	/**
	 * 模板内容
	 * @return
	 */
	public String getDescription() {
		// Fields keep their capitalised names, so anything mapping by field name must use
		// Description, Level, TempImgUrl and so on.
		return Description;
	}
	
	/**
	 * 模板内容
	 * @param description
	 */
	public void setDescription(String description) {
		Description = description;
	}
	
	/**
	 * 模板报价
	 * @return
	 */
	public String getLevel() {
		return Level;
	}
	
	/**
	 * 模板报价
	 * @param level
	 */
	public void setLevel(String level) {
		Level = level;
	}
	
	/**
	 * 图片url
	 * @return
	 */
	public String getTempImgUrl() {
		return TempImgUrl;
	}
	
	/**
	 * 图片url
	 * @param tempImgUrl
	 */
	public void setTempImgUrl(String tempImgUrl) {
		TempImgUrl = tempImgUrl;
	}
	
	/**
	 * 是否被选中
	 * @return
	 */
	public boolean isChecked() {
		// Checked starts false; the selection state is kept on the bean itself.
		return Checked;
	}
	
	/**
	 * 是否被选中
	 * @param checked
	 */
	public void setChecked(boolean checked) {
		Checked = checked;
	}
	
	/**
	 * 序号
	 * @return
	 */
	public int getSortOrder() {
		return SortOrder;
	}
	
	/**
	 * 序号
	 * @param sortOrder
	 */
	public void setSortOrder(int sortOrder) {
		SortOrder = sortOrder;
	}
	
	/**
	 * 模板id
	 * @return
	 */
	public int getTemplateId() {
		return TemplateId;
	}
	
	/**
	 * 模板id
	 * @param templateId
	 */
	public void setTemplateId(int templateId) {
		TemplateId = templateId;
	}
	

}
