/*
 * Holds the brand, sort-order, category and recommended-brand lists of a class tree. It offers a
 * deep clone of all four lists, a helper that builds placeholder recommended brands, and a lookup
 * from a child brand id to its parent brand id.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;
import java.util.List;

public class ClassTree extends BaseBean implements Cloneable {

	private List<Brand> brands;
	private List<Sortorder> sortorder;
	private List<Category> categorys;
	private List<Brand> recomandbrands;
	
	public final static int RECOMMAND_AMOUNT = 8;

	public List<Brand> getBrands() {
		return brands;
	}

	public void setBrands(List<Brand> brands) {
		this.brands = brands;
	}

	public List<Sortorder> getSortorder() {
		return sortorder;
	}

	public void setSortorder(List<Sortorder> sortorder) {
		this.sortorder = sortorder;
	}

	public List<Category> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<Category> categorys) {
		this.categorys = categorys;
	}

	public List<Brand> getRecomandbrands() {
		return recomandbrands;
	}

	public void setRecomandbrands(List<Brand> recomandbrands) {
		this.recomandbrands = recomandbrands;
	}
	
	/**
	 * Copies every non-null list into a new ArrayList of element clones, so changes to the copy's
	 * lists or elements leave this tree untouched. Null lists stay null in the copy, and a null
	 * element inside a list throws NullPointerException.
	 */
	@Override
	public Object clone() {  
		ClassTree temp_tree = null;
		try {  
			temp_tree = (ClassTree) super.clone(); // Object 中的 clone()识别出你要复制的是哪一个对象。  
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}  

		// temp_tree is null only when super.clone() threw, and in that case null is returned.
		if( temp_tree != null ) {
			if( categorys != null ) {
				temp_tree.categorys = new ArrayList<Category>();
				for(Category category : categorys ) {
					temp_tree.categorys.add((Category)category.clone());
				}
			}
			
			if( brands != null ) {
				temp_tree.brands = new ArrayList<Brand>();
				for( Brand brand : brands ) {
					temp_tree.brands.add((Brand)brand.clone());
				}
			}
			
			if( sortorder != null ) {
				temp_tree.sortorder = new ArrayList<Sortorder>();
				for( Sortorder sort : sortorder ) {
					temp_tree.sortorder.add((Sortorder)sort.clone());
				}
			}
			
			if( recomandbrands != null ) {
				temp_tree.recomandbrands = new ArrayList<Brand>();
				for( Brand recommand : recomandbrands ) {
					temp_tree.recomandbrands.add((Brand)recommand.clone());
				}
			}

		}
		
		return temp_tree;  
	}
	
	/**
	 * 初始化默认8个推荐品牌为默认品牌，使其在ui上将全部显示为加号
	 * @return 8个默认品牌的list
	 */
	public static List<Brand> genarateRecommandBrand() {
		// RECOMMAND_AMOUNT sets how many entries are built, and an id of -1 marks each entry as a
		// placeholder.
		List<Brand> recommand = new ArrayList<Brand>();
		for (int i = 0; i < RECOMMAND_AMOUNT; i++) {
			Brand brand = new Brand();
			brand.setId(-1);
			recommand.add( brand );
		}
		return recommand;
	}
	
	/**
	 * Returns, as a string, the id of the first top-level brand whose child list contains brandid,
	 * and falls back to the first brand's id when none does. brands must be non-empty and every
	 * child list non-null. For example, with brands A(id 1, children 10 and 11) and B(id 2, child
	 * 20), brandid 20 gives "2" and brandid 99 gives "1".
	 */
	public String getMainBrandIdbyBrandId(int brandid) {
		String mainbrandid = ""+brands.get(0).getId();
		boolean isbreak = false;
		for(int i = 0; i < brands.size(); i++) {
			List<Brand> childs = brands.get(i).getChilds();
			for(int y = 0; y < childs.size(); y++) {
				if (brandid == childs.get(y).getId()) {
					mainbrandid = brands.get(i).getId() + "";
					isbreak=true;
					break;
				}
			}
			// The inner break leaves only the child loop, so this flag is what stops the outer
			// loop at the first match.
			if (isbreak) break;
		}
		return mainbrandid;
	}
}
