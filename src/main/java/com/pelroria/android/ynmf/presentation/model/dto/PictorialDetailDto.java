/*
 * Holds the full detail of one pictorial item: text, cover, video path and length, counts, tags,
 * publish time in two forms, and the like and recommendation lists. It extends BaseDto and has
 * only field getters and setters, with no checks or derived values. The counts mix types. fav_num
 * and the req_ counts are ints that default to 0, while read_num is a string that defaults to
 * null.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

/** 
 * ProjectName:ynmf
 * 文件名称：PictorialDetailDto.java
 */
public class PictorialDetailDto extends BaseDto {
	private String user_base_id;
	
	private int action_favorite_id;
	
	//页面内容
	private String content;
	
	//创建时间
	private String createtime;
	
	//是否可评论 1可以 0不可以
	private String enablecomment;
	
	//是否已点赞,判断用户是否已经登录，若不为空则已登录,若favorited为true 则已收藏，若favorited为false 则未收藏
	private String favorited;
	
	//点赞数
	private int fav_num;
	
	//封面地址
	private String image_cover;
	
	//作品id
	private String pictorial_id;
	
	//网络视频播放路径
	private String playpath;
	
	//发布时间
	private String pub_time;
	
	//阅读次数
	private String read_num;
	
	//评论数量
	private int req_comment;
	
	//收藏数量
	private int req_favorite;
	
	//点赞数量,等于喜欢
	private int req_praise;
	
	private String title;
	
	//标签 转换成数组
	private String[] tags4arr;
	
	//点赞列表
	private ArrayList<FavListDto> fav_list;
	
	//推荐列表
	private ArrayList<RecommendPostDto> recommendlist;
	
	//发布时间 为数组结构
	private PubTimeDto pub_time4arr;
	
	//视频地址及长度
	private VideoTimeDto video_len;
	
	public String getUser_base_id() {
		return user_base_id;
	}

	public void setUser_base_id(String user_base_id) {
		this.user_base_id = user_base_id;
	}

	/**
	 * action_favorite_id is an int, so it reads 0 when never set, unlike the string ids, which
	 * read null.
	 */
	public int getAction_favorite_id() {
		return action_favorite_id;
	}

	public void setAction_favorite_id(int action_favorite_id) {
		this.action_favorite_id = action_favorite_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getEnablecomment() {
		return enablecomment;
	}

	public void setEnablecomment(String enablecomment) {
		this.enablecomment = enablecomment;
	}

	/**
	 * Because favorited is a String, compare it as text. A null value is a separate case from
	 * "false".
	 */
	public String getFavorited() {
		return favorited;
	}

	public void setFavorited(String favorited) {
		this.favorited = favorited;
	}

	/**
	 * fav_num and req_praise are separate ints, and setting one does not change the other.
	 */
	public int getFav_num() {
		return fav_num;
	}

	public void setFav_num(int fav_num) {
		this.fav_num = fav_num;
	}

	public String getImage_cover() {
		return image_cover;
	}

	public void setImage_cover(String image_cover) {
		this.image_cover = image_cover;
	}

	public String getPictorial_id() {
		return pictorial_id;
	}

	public void setPictorial_id(String pictorial_id) {
		this.pictorial_id = pictorial_id;
	}

	public String getPlaypath() {
		return playpath;
	}

	public void setPlaypath(String playpath) {
		this.playpath = playpath;
	}

	/**
	 * pub_time holds the time as one string, while pub_time4arr holds it as a PubTimeDto. Each is
	 * set on its own.
	 */
	public String getPub_time() {
		return pub_time;
	}

	public void setPub_time(String pub_time) {
		this.pub_time = pub_time;
	}

	public String getRead_num() {
		return read_num;
	}

	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}

	public int getReq_comment() {
		return req_comment;
	}

	public void setReq_comment(int req_comment) {
		this.req_comment = req_comment;
	}

	public int getReq_favorite() {
		return req_favorite;
	}

	public void setReq_favorite(int req_favorite) {
		this.req_favorite = req_favorite;
	}

	public int getReq_praise() {
		return req_praise;
	}

	public void setReq_praise(int req_praise) {
		this.req_praise = req_praise;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up here.
	 */
	public String[] getTags4arr() {
		return tags4arr;
	}

	public void setTags4arr(String[] tags4arr) {
		this.tags4arr = tags4arr;
	}

	/**
	 * The list is returned as stored, not copied, and is null until set.
	 */
	public ArrayList<FavListDto> getFav_list() {
		return fav_list;
	}

	public void setFav_list(ArrayList<FavListDto> fav_list) {
		this.fav_list = fav_list;
	}

	public ArrayList<RecommendPostDto> getRecommendlist() {
		return recommendlist;
	}

	public void setRecommendlist(ArrayList<RecommendPostDto> recommendlist) {
		this.recommendlist = recommendlist;
	}

	public PubTimeDto getPub_time4arr() {
		return pub_time4arr;
	}

	public void setPub_time4arr(PubTimeDto pub_time4arr) {
		this.pub_time4arr = pub_time4arr;
	}

	public VideoTimeDto getVideo_len() {
		return video_len;
	}

	public void setVideo_len(VideoTimeDto video_len) {
		this.video_len = video_len;
	}
}
