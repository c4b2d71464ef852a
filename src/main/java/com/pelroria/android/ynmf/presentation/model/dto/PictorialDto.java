/*
 * Pairs a list of PictorialListDto rows with DivPageDto paging data. divPage is declared last but
 * is an ordinary field. Both fields start null.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

/** 
 * ProjectName:ynmf
 * 文件名称：PictorialDto.java
 * 功能描述：视频接口返回的
 */
public class PictorialDto extends BaseDto {
	private ArrayList<PictorialListDto> list;

	public ArrayList<PictorialListDto> getList() {
		return list;
	}

	public void setList(ArrayList<PictorialListDto> list) {
		this.list = list;
	}

	public DivPageDto getDivPage() {
		return divPage;
	}

	public void setDivPage(DivPageDto divPage) {
		this.divPage = divPage;
	}

	private DivPageDto divPage;
}
