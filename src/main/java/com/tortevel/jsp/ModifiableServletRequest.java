/*
 * Wraps a servlet request with its own copy of the parameter map. setParameter can add or replace
 * parameters, and all four parameter getters read only that copy, while the wrapped request keeps
 * its original parameters.
 */
package com.tortevel.jsp;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ModifiableServletRequest extends HttpServletRequestWrapper {
	
	private Map                     params;

	public ModifiableServletRequest(HttpServletRequest request) {
		super(request);
		// A shallow copy: later puts don't touch the wrapped request's map, but the value arrays
		// are the same objects.
		params = new HashMap(request.getParameterMap());
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.ServletRequestWrapper#getParameter(java.lang.String)
	 */
	public String getParameter(String name) {
		String returnValue = null;
		String[] paramArray = getParameterValues(name);
		// Returns the first value, or null when the name is absent or has an empty array.
		if (paramArray != null && paramArray.length > 0) {
			returnValue = paramArray[0];
		}
		return returnValue;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.ServletRequestWrapper#getParameterMap()
	 */
	public Map getParameterMap() {
		// A read-only view; the stored value arrays inside it are not copied.
		return Collections.unmodifiableMap(this.params);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.ServletRequestWrapper#getParameterNames()
	 */
	public Enumeration getParameterNames() {
		return Collections.enumeration(params.keySet());
	}

	/* (non-Javadoc)
	 * @see javax.servlet.ServletRequestWrapper#getParameterValues(java.lang.String)
	 */
	public String[] getParameterValues(String name) {
		String[] returnValue = null;
		String[] paramArray = (String[]) params.get(name);
		if (paramArray != null) {
			returnValue = new String[paramArray.length];
			// Hands out a copy, so callers cannot alter the stored values.
			System.arraycopy(paramArray, 0, returnValue, 0, paramArray.length);
		}
		return returnValue;
	}

	public void setParameter(String name, String value) {
		setParameter(name, new String[] { value });
	}

	public void setParameter(String name, String[] values) {
		// Replaces every earlier value for this name.
		params.put(name, values);
	}	
}
