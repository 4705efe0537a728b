/*
 * Checked exception with no fields or constructors of its own; callers must catch or declare it.
 */
package com.selvanix.tv.exception;

public class JobCancelException extends Exception {
}
