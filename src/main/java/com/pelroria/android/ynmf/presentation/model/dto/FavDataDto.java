/*
 * Holds a like count, kept as a string, and the list of FavListDto entries. Both start null and
 * have plain accessors.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

/** 
 * ProjectName:ynmf
 * 文件名称：FavDataDto.java
 */
public class FavDataDto extends BaseDto {
	
	//点赞总数
	private String fav_num;

	public String getFav_num() {
		return fav_num;
	}

	public void setFav_num(String fav_num) {
		this.fav_num = fav_num;
	}

	public ArrayList<FavListDto> getFav_list() {
		return fav_list;
	}

	public void setFav_list(ArrayList<FavListDto> fav_list) {
		this.fav_list = fav_list;
	}

	//点赞列表
	private ArrayList<FavListDto> fav_list;
}
