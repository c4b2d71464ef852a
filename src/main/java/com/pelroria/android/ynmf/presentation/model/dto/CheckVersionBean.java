/*
 * Holds the state of one version check and its download: what the server returned, the file size,
 * where the file is saved and whether the download is cancelled. It implements Serializable
 * directly, not through BaseDto.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.io.Serializable;

/** 
 * ProjectName:ynmf
 * 文件名称：CheckVersionBean.java
 */
@SuppressWarnings("serial")
public class CheckVersionBean  implements Serializable {
	// 服务器生成时间
	private String createTime = "";

	/** 最新返回成功与否 */
	private String reuslt = "";

	/** 最新版本下载路径 */
	private String url = "";

	/** 最新版本提示 */
	private String prompt = "";

	/** 最新版本号 */
	private String lastVerNum = "";

	/** 最新版本大小 */
	private String lastVerSize = "";

	/** 下载文件的大小 */
	private long fileLength = 0;

	/** 是否取消下载 */
	private boolean cancel = true;

	/** 文件保存路径 */
	private String saveFileDirectory;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * cancel starts as true, so a download counts as cancelled until setCancel(false) is called.
	 */
	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * fileLength starts at 0. It is a long kept apart from the lastVerSize text.
	 */
	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	/**
	 * saveFileDirectory is the one field with no default, so it is null until set. The other
	 * strings start as empty.
	 */
	public String getSaveFileDirectory() {
		return saveFileDirectory;
	}

	public void setSaveFileDirectory(String saveFileDirectory) {
		this.saveFileDirectory = saveFileDirectory;
	}

	public String getLastVerNum() {
		return lastVerNum;
	}

	public void setLastVerNum(String lastVerNum) {
		this.lastVerNum = lastVerNum;
	}

	public String getLastVerSize() {
		return lastVerSize;
	}

	public void setLastVerSize(String lastVerSize) {
		this.lastVerSize = lastVerSize;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	/**
	 * The accessor keeps the field's spelling, reuslt, so callers must use that name.
	 */
	public String getReuslt() {
		return reuslt;
	}

	public void setReuslt(String reuslt) {
		this.reuslt = reuslt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
