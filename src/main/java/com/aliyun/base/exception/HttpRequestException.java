package com.aliyun.base.exception;

public class HttpRequestException extends Exception {

	public HttpRequestException(String message) {
		super(message);
	}
}
