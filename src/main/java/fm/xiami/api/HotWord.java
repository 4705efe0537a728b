/*
 * Search hot word with a query, a count kept as a string, and a change value; equality and hashing
 * depend only on the query.
 */
package fm.xiami.api;

public class HotWord{
	
	private String count;
	private String query;
	private int change;
	public void setCount(String count) {
		this.count = count;
	}
	public String getCount() {
		return count;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getQuery() {
		return query;
	}
	public void setChange(int change) {
		this.change = change;
	}
	public int getChange() {
		return change;
	}
	/**
	 * Two hot words are equal when they have the same class and equal queries. Query must be
	 * non-null: hashCode and the other object's query are both dereferenced directly.
	 */
	@Override
	public boolean equals(Object o) {
		if(o==null){
			return false;
		}
		if(this == o){
			return true;
		}
		if(getClass()!=o.getClass()){
			return false;
		}
		HotWord other=(HotWord)o;
		return other.query.equals(query);
	}
	@Override
	public int hashCode() {
		return query.hashCode();
	}	

}
