/*
 * Serializable data holder for one post card, with image, title, avatar, description, labels,
 * counters and type codes, all as public fields and no logic.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import java.io.Serializable;
import java.util.List;

public class Card implements Serializable{

	/**
	 * A fixed serialVersionUID keeps Java from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 8540258007073976257L;
	/**
	 * 图片资源
	 */
	public String imageUrl;
	/**
	 * 标题
	 */
	public String name;
	/**
	 * 头像
	 */
	public String headUrl;
	/**
	 * 描述
	 */
	public String desc;
	/**
	 * 明星
	 */
	public String master;
	/**
	 * 日期
	 */
	public long time;
	/**
	 * 标签
	 */
	public List<String> labels;
	/**
	 * 点击量
	 */
	public int clickNum;
	/**
	 * 收藏量
	 */
	public int collectNum;
	/**
	 * 评论数
	 */
	public int commentNum;
	/**
	 * 关注量
	 */
	public int followNum;
	/**
	 * 帖子类型
	 */
	public int type;
	/**
	 * 卡片位置类型
	 */
	public int cardType;
	/**
	 * 视频url
	 */
	public String vedioUrl;
}
