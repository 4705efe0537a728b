package fm.xiami.api;

import java.io.Serializable;

/**
 * A member of the service, the base of MemberInfo. Its stored form is the user table of
 * fm.xiami.api.db.columns.UserColumns.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
}
