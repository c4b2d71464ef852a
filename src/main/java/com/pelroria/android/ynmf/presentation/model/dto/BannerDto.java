/*
 * Carries one banner item as string fields, including its ids and times. The getters and setters
 * only read and write the fields, with no checks or conversion. It extends BaseDto, so it is
 * Serializable. Each field is null until its setter is called.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/** 
 * ProjectName:ynmf
 * 文件名称：BannerDto.java
 */
public class BannerDto  extends BaseDto {
	//banner_id
	private String banner_id;
	
	//标题
	private String title;
	
	//apptopic文章id
	private String site;

	//封面
	private String image_cover;
	
	//活动跳转链接
	private String h5link;
	
	//对应的文章id
	private String object_id;
	
	//对应的类别,文章为post 作品为pictorial 话题为topic
	private String object_types;
	
	//创建时间
	private String createtime;

	//发布时间
	private String pub_time;
	
	public String getBanner_id() {
		return banner_id;
	}

	public void setBanner_id(String banner_id) {
		this.banner_id = banner_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getImage_cover() {
		return image_cover;
	}

	public void setImage_cover(String image_cover) {
		this.image_cover = image_cover;
	}

	/**
	 * h5link and object_id are separate targets, and nothing here checks which of them is filled.
	 */
	public String getH5link() {
		return h5link;
	}

	public void setH5link(String h5link) {
		this.h5link = h5link;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getObject_types() {
		return object_types;
	}

	public void setObject_types(String object_types) {
		this.object_types = object_types;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPub_time() {
		return pub_time;
	}

	public void setPub_time(String pub_time) {
		this.pub_time = pub_time;
	}
}
