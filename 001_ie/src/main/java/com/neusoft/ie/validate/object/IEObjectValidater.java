/*
 * Declares an object validator: setup, a boolean check, one error message, teardown.
 */
package com.neusoft.ie.validate.object;

import com.neusoft.ie.IEErrorMessage;

public interface IEObjectValidater {

	public void init();

	public boolean validate(Object object);

	public IEErrorMessage getErrorMessage();

	public void destory();

}
