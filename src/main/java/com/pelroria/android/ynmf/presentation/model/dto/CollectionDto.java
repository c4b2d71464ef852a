/*
 * Pairs one page of RecommendPostDto items with the DivPageDto paging data for that list. Both
 * fields are null until set.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

/** 
 * ProjectName:ynmf
 * 文件名称：CollectionDto.java
 */
public class CollectionDto extends BaseDto {

	private DivPageDto divPage;

	private ArrayList<RecommendPostDto> list;

	public DivPageDto getDivPage() {
		return divPage;
	}

	public void setDivPage(DivPageDto divPage) {
		this.divPage = divPage;
	}

	public ArrayList<RecommendPostDto> getList() {
		return list;
	}

	public void setList(ArrayList<RecommendPostDto> list) {
		this.list = list;
	}
}
