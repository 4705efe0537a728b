/*
 * Member profile that extends User with listen, artist and song counts, a weibo id string, a
 * friendship value, and follower and fan counts; every field is a plain value with an accessor.
 */
package fm.xiami.api;

public class MemberInfo extends User {
	/**
	 * Uses the same serialVersionUID value as Friend; the value only has to stay stable for this
	 * class's own serialized form.
	 */
	private static final long serialVersionUID = 809774821167858330L;
	
	private int listens;
	private int artists;
	private int songs;
	private String wbId;
	private int friendship;
	private int followers;
	private int fans;
	
	public void setFans(int fans) {
		this.fans = fans;
	}
	public int getFans() {
		return fans;
	}
	public void setFollowers(int followers) {
		this.followers = followers;
	}
	public int getFollowers() {
		return followers;
	}
	public void setListens(int listens) {
		this.listens = listens;
	}
	public int getListens() {
		return listens;
	}
	public void setArtists(int artists) {
		this.artists = artists;
	}
	public int getArtists() {
		return artists;
	}
	public int getFriendship() {
		return friendship;
	}
	public void setFriendship(int friendship) {
		this.friendship = friendship;
	}
	public void setSongs(int songs) {
		this.songs = songs;
	}
	public int getSongs() {
		return songs;
	}
	public void setWbId(String wbId) {
		this.wbId = wbId;
	}
	public String getWbId() {
		return wbId;
	}

}
