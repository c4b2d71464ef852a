/*
 * Holds one row of a pictorial list: ids, title, cover, type, tags, video length, counts and
 * publish time. Every field except types also appears in PictorialDetailDto with the same name and
 * type.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/** 
 * ProjectName:ynmf
 * 文件名称：PictorialListDto.java
 * 功能描述：视频列表界面的
 */
public class PictorialListDto extends BaseDto {
	//作品id
	private String pictorial_id;
	
	//用户id
	private String user_base_id;
	
	//作品标题
	private String title;
	
	//阅读次数
	private String read_num;
	
	//封面
	private String image_cover;
	
	//作品分类
	private String types;
	
	//作品标签
	private String[] tags4arr;
	
	//作品视频时长
	private VideoTimeDto video_len;
	
	//赞数量
	private int req_praise;
	
	//收藏数量
	private int req_favorite;
	
	//评论数量
	private int req_comment;
	
	//发布时间 为数组结构
	private PubTimeDto pub_time4arr;
	
	public String getPictorial_id() {
		return pictorial_id;
	}

	public void setPictorial_id(String pictorial_id) {
		this.pictorial_id = pictorial_id;
	}

	public String getUser_base_id() {
		return user_base_id;
	}

	public void setUser_base_id(String user_base_id) {
		this.user_base_id = user_base_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * read_num is a string that is null until set, while the three req_ counts are ints that
	 * default to 0.
	 */
	public String getRead_num() {
		return read_num;
	}

	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}

	public String getImage_cover() {
		return image_cover;
	}

	public void setImage_cover(String image_cover) {
		this.image_cover = image_cover;
	}

	/**
	 * types is the one field here with no counterpart in PictorialDetailDto.
	 */
	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	/**
	 * Returns the stored array, not a copy, so a caller's edits change this object.
	 */
	public String[] getTags4arr() {
		return tags4arr;
	}

	public void setTags4arr(String[] tags4arr) {
		this.tags4arr = tags4arr;
	}

	public VideoTimeDto getVideo_len() {
		return video_len;
	}

	public void setVideo_len(VideoTimeDto video_len) {
		this.video_len = video_len;
	}

	public int getReq_praise() {
		return req_praise;
	}

	public void setReq_praise(int req_praise) {
		this.req_praise = req_praise;
	}

	public int getReq_favorite() {
		return req_favorite;
	}

	public void setReq_favorite(int req_favorite) {
		this.req_favorite = req_favorite;
	}

	public int getReq_comment() {
		return req_comment;
	}

	public void setReq_comment(int req_comment) {
		this.req_comment = req_comment;
	}

	public PubTimeDto getPub_time4arr() {
		return pub_time4arr;
	}

	public void setPub_time4arr(PubTimeDto pub_time4arr) {
		this.pub_time4arr = pub_time4arr;
	}
}
