/*
 * Holds one page of Recommendreson entries together with the current page index and the total page
 * count; it only stores these values and does not check that the index lies within the total.
 */
package com.fenvonix.app.bean;

import java.util.List;

/**
 * 
 * ClassName: RecommandResonPacker 
 * @Description: 分页推荐理由
 */
public class RecommandResonPacker extends BaseBean {
	private int pageindex; //当前页号
	private int totalpage; //总共页面	
	private List<Recommendreson> recommanditem;//推荐语
	
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
	public int getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	public List<Recommendreson> getRecommanditem() {
		return recommanditem;
	}
	public void setRecommanditem(List<Recommendreson> recommanditem) {
		this.recommanditem = recommanditem;
	}	
}
