/*
 * Friend entry read by Gson. It combines the user's ids, nickname and city with relation fields
 * mapped from the JSON keys relation_name, type and relation_id. The avatar URL also serves as its
 * Image URL.
 */
package fm.xiami.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Friend implements Image, Serializable {

	private static final long serialVersionUID = 809774821167858330L;

    @SerializedName("user_id")
	private long userId;
    @SerializedName("nick_name")
	private String nickName;
    /**
     * The JSON key avatar fills this field, and getImageUrl returns it.
     */
    @SerializedName("avatar")
	private String cover;
	
	/**
	 * No annotation is set, so Gson reads this field from the key friendship under its own name.
	 */
	private int friendship;
	/**
	 * Each field named after weibo takes its value from one of the keys relation_name, type or
	 * relation_id.
	 */
	@SerializedName("relation_name")
	private String weiboName;
	@SerializedName("type")
	private String weiboType;
	@SerializedName("relation_id")
	private long weiboId;
    @SerializedName("xiami_uid")
	private long xiamiId;
	private String city;
	/**
	 * Holds the raw int read from is_vip, with no conversion to a boolean.
	 */
	@SerializedName("is_vip")
	private int isVip;
	
	
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getFriendship() {
		return friendship;
	}
	public void setFriendship(int friendship) {
		this.friendship = friendship;
	}
	public long getXiamiId() {
		return xiamiId;
	}
	public void setXiamiId(long xiamiId) {
		this.xiamiId = xiamiId;
	}

   public String getWeiboName() {
		return weiboName;
	}
	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}
	public String getWeiboType() {
		return weiboType;
	}
	public void setWeiboType(String weiboType) {
		this.weiboType = weiboType;
	}
	public long getWeiboId() {
		return weiboId;
	}
	public void setWeiboId(long weiboId) {
		this.weiboId = weiboId;
	}
	
	@Override
	public String getImageUrl() {
		return cover;
	}
	/**
	 * Returns null, so a friend supplies an image URL but no image name.
	 */
	@Override
	public String getImageName() {
		return null;
	}
	public int getIsVip() {
		return isVip;
	}
	public void setIsVip(int vip) {
		this.isVip = vip;
	}

}
