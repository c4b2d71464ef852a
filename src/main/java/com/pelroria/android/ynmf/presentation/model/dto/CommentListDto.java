/*
 * Holds one comment: its ids, text, time, a flag and the commenting user's UserInfo. All fields
 * start null, and the accessors read and write them with no checks.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;

/** 
 * ProjectName:ynmf
 * 文件名称：CommentListDto.java
 */
public class CommentListDto extends BaseDto {
	//评论id
	private String article_comment_id;
	
	//作品id
	private String pictorial_id;
	
	//评论内容
	private String content;
	
	//是否可点赞
	private String enable_at_me;
	
	//评论时间
	private String createtime;
	
	//用户信息
	private UserInfo userInfo;
	
	//作品评论id,在视频作品中的图片评论列表中会使用该字段,其他地方需忽略
	private String pictorial_comment_id;
	
	public String getPictorial_comment_id() {
		return pictorial_comment_id;
	}

	public void setPictorial_comment_id(String pictorial_comment_id) {
		this.pictorial_comment_id = pictorial_comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * enable_at_me is kept as a string, so any check on it compares text, not a boolean.
	 */
	public String getEnable_at_me() {
		return enable_at_me;
	}

	public void setEnable_at_me(String enable_at_me) {
		this.enable_at_me = enable_at_me;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getArticle_comment_id() {
		return article_comment_id;
	}

	public void setArticle_comment_id(String article_comment_id) {
		this.article_comment_id = article_comment_id;
	}

	/**
	 * article_id is declared at the end of the class, after the accessors, but it behaves like the
	 * other fields.
	 */
	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getPictorial_id() {
		return pictorial_id;
	}

	public void setPictorial_id(String pictorial_id) {
		this.pictorial_id = pictorial_id;
	}

	private String article_id;
}
