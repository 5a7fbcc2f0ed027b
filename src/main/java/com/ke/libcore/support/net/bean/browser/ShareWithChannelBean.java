/*
 * Holds share content for a page: title, URL, images, description, SMS text, tracking value,
 * channel list and mini-program target. The article fields have getters but no setters or
 * constructor, so within this code they can be filled only by reflection, such as a JSON parser.
 * The remaining fields also have setters.
 */
package com.ke.libcore.support.net.bean.browser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ShareWithChannelBean {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String articleTitle;
	private String requestUrl;
	private String shareImageSource ;
	private String headImageUrl;
	private String articleDiscription;
	private String smsContent;//短信内容
	private String shareTrack;
	private List<String> shareChannel;
	private String miniProgramId;
	private String miniProgramPath;

	/**
	 * Getter names differ from field names, for example getTitle reads articleTitle and getWebUrl
	 * reads requestUrl.
	 */
	public String getTitle() {
		return articleTitle;
	}

	public String getWebUrl() {
		return requestUrl;
	}


	/**
	 * Returns headImageUrl, not shareImageSource, which has its own getter below.
	 */
	public String getImageUrl() {
		return headImageUrl;
	}

	public String getDiscription() {
		return articleDiscription;
	}

	public String getSmsContent() {
		return smsContent;
	}

	/**
	 * Returns the stored list itself, so a caller's changes reach this bean; the result is null
	 * when the list was never filled.
	 */
	public List<String> getShareChannel() {
		return shareChannel;
	}

	public String getMiniProgramId() {
		return miniProgramId;
	}

	public void setMiniProgramId(String miniProgramId) {
		this.miniProgramId = miniProgramId;
	}

	public String getMiniProgramPath() {
		return miniProgramPath;
	}

	public void setMiniProgramPath(String miniProgramPath) {
		this.miniProgramPath = miniProgramPath;
	}

	public String getShareImageSource() {
		return shareImageSource;
	}

	public void setShareImageSource(String shareImageSource) {
		this.shareImageSource = shareImageSource;
	}

	public String getShareTrack() {
		return shareTrack;
	}

	public void setShareTrack(String shareTrack) {
		this.shareTrack = shareTrack;
	}

	@Override
	public String toString() {

		// When PatchProxy reports the call as supported, its result replaces the formatting below.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3284, new Class[]{}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// Lists only the article fields and shareImageSource; SMS text, tracking, channels and
		// mini-program values are left out.
		return "ShareWithChannelBean{" +
				"articleTitle='" + articleTitle + '\'' +
				", requestUrl='" + requestUrl + '\'' +
				", shareImageSource='" + shareImageSource + '\'' +
				", headImageUrl='" + headImageUrl + '\'' +
				", articleDiscription='" + articleDiscription + '\'' +
				'}';
	}
}
