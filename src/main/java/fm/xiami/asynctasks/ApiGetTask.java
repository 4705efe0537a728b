/*
 * An ApiTask that takes no params or progress, plus an enum choosing request or name as cache key.
 */
package fm.xiami.asynctasks;

public abstract class ApiGetTask<Result> extends ApiTask<Void, Void, Result> {
	
	
	public static enum CacheKeyBy {
		request, name
	}
	
	
}
