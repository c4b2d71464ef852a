/*
 * Pairs one page of CommentListDto items with DivPageDto paging data. Both fields start null and
 * have plain accessors.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

/** 
 * ProjectName:ynmf
 * 文件名称：CommentDataDto.java
 */
public class CommentDataDto extends BaseDto {
	private DivPageDto divPage;

	private ArrayList<CommentListDto> list;

	public DivPageDto getDivPage() {
		return divPage;
	}

	public void setDivPage(DivPageDto divPage) {
		this.divPage = divPage;
	}

	public ArrayList<CommentListDto> getList() {
		return list;
	}

	public void setList(ArrayList<CommentListDto> list) {
		this.list = list;
	}
}
