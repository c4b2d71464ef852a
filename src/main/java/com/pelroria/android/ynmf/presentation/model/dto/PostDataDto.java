/*
 * Pairs a list of PostListDto rows with DivPageDto paging data. Both fields start null and have
 * plain accessors.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

/** 
 * ProjectName:ynmf
 * 文件名称：PostDataDto.java
 * 功能描述：服务端返回的data数据
 */
public class PostDataDto extends BaseDto {
	
	//分页对象
	private DivPageDto divPage;
	
	//列表数据
	private ArrayList<PostListDto> list;

	public DivPageDto getDivPage() {
		return divPage;
	}

	public void setDivPage(DivPageDto divPage) {
		this.divPage = divPage;
	}

	public ArrayList<PostListDto> getList() {
		return list;
	}

	public void setList(ArrayList<PostListDto> list) {
		this.list = list;
	}
}
