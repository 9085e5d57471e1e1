/*
 * Serializable bean for one top-level category, carried in the data list of GetCategoryResponse.
 * It bundles the category's own id, name and icon with three child lists (mid-level SubCategory
 * entries, DgHot items and DgTheme items) plus a title for the theme block. The accessors only get
 * and set fields. focused is a per-category selected flag that stays false until setFocused
 * changes it.
 */
package com.ixveto.donguo.model.category;

import java.io.Serializable;
import java.util.List;

/**
 * 大类：顶部：id、名字、图标，列表：所有中类
 * 
 *
 */
public class MainCategory implements Serializable {
	private Integer id; //大类Id
	private String name; //大类名字
	private String icon; //大类图标
	private List<SubCategory> mids; //大类里面的中类信息
	private List<DgHot> hots; //热门、热卖信息
	private List<DgTheme> themes;//专题信息
	private String themeName;//大类的专题名称
	private boolean focused; //是否在分类页中显示为已选中状态

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<SubCategory> getMids() {
		return mids;
	}

	public void setMids(List<SubCategory> mids) {
		this.mids = mids;
	}

	public List<DgHot> getHots() {
		return hots;
	}

	public void setHots(List<DgHot> hots) {
		this.hots = hots;
	}

	public List<DgTheme> getThemes() {
		return themes;
	}

	public void setThemes(List<DgTheme> themes) {
		this.themes = themes;
	}

	public boolean isFocused() {
		return focused;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}
}
