package com.selrelia.webserver;

/**
 * This interface declares all the success and failure callback methods.
 */

public interface ConnManagerInterface {
	/**
	 * Every outcome reaches the implementer as one raw String.
	 */
	public void successResponseProcess(String response);
	public void failedResponseProcess(String response);
	public void executeError(String response);
}
