/*
 * Filters a stored category-and-brand tree against a filter tree. initFileter must run first,
 * because it stores the clone that each filterClassTree call copies again. screenTree then chooses
 * the screens to run from which of the keyword, brand id and category id strings are non-empty.
 * Each screen copies children and counts from matching filter entries and resets all other entries
 * to no children and a zero count.
 */
package com.fenvonix.app.protocal;

import com.fenvonix.app.bean.Brand;
import com.fenvonix.app.bean.Category;
import com.fenvonix.app.bean.ClassTree;
import com.fenvonix.app.bean.SearchCondition;

import java.util.ArrayList;
import java.util.List;

/*
* 根据过滤条件过滤分类树数据
* */
public class ClassTreeScreenHandler {
    /**
     * Stays null until initFileter runs, and is the clone source for every filter call.
     */
    private ClassTree holeClassTree;

    /*初始化过滤器，保存完整分类树的副本
    * @提供主要功能方法：filterClassTree , 通过这个方法，返回过滤后过的分类树
    * */
    public void initFileter(ClassTree holeClassTree) {
        setHoleClassTree((ClassTree)holeClassTree.clone());
    }

    /*过滤分类树Methods
    * @param 过滤条件：例如：只过滤品牌、只过滤type
    * */
    public ClassTree filterClassTree(ClassTree filterCondition,SearchCondition condition) {
        // Screens a new clone on each call, not the stored tree reference.
        ClassTree resutTree = (ClassTree)getHoleClassTree().clone();
        this.screenTree(resutTree, filterCondition, condition);
        return resutTree;
    }


    /*
    * 设置可用的标志
    * */
    private void screenTree(ClassTree resutTree, ClassTree filterCondition,SearchCondition condition) {
        //关键字不为空：过滤分类、品牌及搜索条件
        if (condition.getKeyword().length() > 0) {
            // A non-empty keyword runs both screens, whatever the ids hold.
            this.screenCatogry(resutTree, filterCondition);
            this.screenBrand(resutTree,filterCondition);
            this.filterSearchCondition(resutTree, condition);
        }
        //关键字为空、品牌与分类都不为空：类目、品牌过滤
        else if(condition.getKeyword().length()==0 && condition.getBraindid().length() >0 && condition.getCatogryid().length() > 0){
            this.screenCatogry(resutTree, filterCondition);
            this.screenBrand(resutTree, filterCondition);
        }
        //关键字为空、品牌为空、分类不为空：品牌过滤
        else if(condition.getKeyword().length()==0&& condition.getCatogryid().length()>0 && condition.getBraindid().length()==0){
            // Example: keyword "", catogryid "5" and braindid "" land here, so only brands are
            // screened. With all three empty, no branch matches and the clone is returned
            // unchanged.
            this.screenBrand(resutTree, filterCondition);
        }
        //关键字为空、品牌不为空、分类为空：类目过滤
        else if(condition.getKeyword().length()==0&& condition.getCatogryid().length()==0 && condition.getBraindid().length()>0){
            this.screenCatogry(resutTree, filterCondition);
        }
    }

    /*搜索条件过滤（暂未实现）*/
    private void filterSearchCondition(ClassTree resutTree, SearchCondition condition) {
    }

    /*一、分类*/
    private void screenCatogry(ClassTree resutTree, ClassTree filterCondition) {
        // Keeps only the filter categories that have at least one child, so a filter category with
        // an empty list counts as absent.
        List<Integer> cids = new ArrayList<>();
        for(Category category : filterCondition.getCategorys()){
            if(category.getChilds().size()>0)  cids.add(category.getId());
        }
        // Example: filter ids 3 (two children) and 4 (none), result ids 3, 4 and 7. Only 3 takes
        // the filter's children and count, while 4 and 7 are emptied and set to zero.
        for(Category category : resutTree.getCategorys()){
            if(!cids.contains(category.getId())){
                if(category.getChilds()!=null) category.getChilds().clear();
                category.setCount(0);
            }
            else {
                // A match is found here because the id came from the filter's own list.
                Category c =this.findCategoryChild(filterCondition,category.getId());
                category.setChilds(c.getChilds());
                category.setCount(c.getCount());
            }
        }
    }

    /**
     * Returns a new Category with the children and count of the first matching entry, or an unset
     * one when no id matches.
     */
    private Category findCategoryChild(ClassTree filterCondition, int cid) {
        Category category = new Category();
        for(Category type : filterCondition.getCategorys()){
            if(type.getId()==cid) {
                category.setChilds(type.getChilds());
                category.setCount(type.getCount());
                break;
            }
        }
        return category;
    }

    /*二、品牌*/
    private void screenBrand(ClassTree resutTree, ClassTree filterCondition) {
        // Applies the same non-empty-children rule as the category screen, but to brands.
        List<Integer> bids = new ArrayList<>();
        for(Brand brand : filterCondition.getBrands()){
            if(brand.getChilds().size()>0)  bids.add(brand.getId());
        }
        for(Brand brand : resutTree.getBrands()){
            if(!bids.contains(brand.getId())){
                if(brand.getChilds()!=null) brand.getChilds().clear();
                brand.setCount(0);
            }
            else {
                Brand b =this.findBrandChild(filterCondition,brand.getId());
                brand.setChilds(b.getChilds());
                brand.setCount(b.getCount());
            }
        }
    }

    /**
     * Does the same lookup as findCategoryChild over brands, where cid is a brand id.
     */
    private Brand findBrandChild(ClassTree filterCondition, int cid) {
        Brand brand = new Brand();
        for(Brand type : filterCondition.getBrands()){
            if(type.getId()==cid) {
                brand.setChilds(type.getChilds());
                brand.setCount(type.getCount());
                break;
            }
        }
        return brand;
    }



    public ClassTree getHoleClassTree() {
        return holeClassTree;
    }

    public void setHoleClassTree(ClassTree holeClassTree) {
        this.holeClassTree = holeClassTree;
    }
}
