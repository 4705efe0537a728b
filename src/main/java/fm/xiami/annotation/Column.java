/*
 * Runtime field annotation that tags a field with a column storage type plus unique and not-null
 * flags; by default the type is TEXT and neither flag is set.
 */
package fm.xiami.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	Type type() default Type.TEXT;

	enum Type {
		TEXT, INTEGER, LONG, BOOLEAN, BLOB
	}

	boolean unique() default false;

	boolean notnull() default false;
}
