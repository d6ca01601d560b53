/*
 * Groups the order, sale and visit sections of one analysis result. BaseBean.convert fetches each
 * section through its getter and fills it from the same JSON object, so a section left null is
 * skipped with a printed stack trace.
 */
package com.fenvonix.app.bean;

public class AnalysisData extends BaseBean {
	
	private Orderitem orderitem;
	private Saleitem saleitem;
	private Visititem visititem;
	
	public Orderitem getOrderitem() {
		return orderitem;
	}
	public void setOrderitem(Orderitem orderitem) {
		this.orderitem = orderitem;
	}
	public Saleitem getSaleitem() {
		return saleitem;
	}
	public void setSaleitem(Saleitem saleitem) {
		this.saleitem = saleitem;
	}
	public Visititem getVisititem() {
		return visititem;
	}
	public void setVisititem(Visititem visititem) {
		this.visititem = visititem;
	}
	
	
	
}
