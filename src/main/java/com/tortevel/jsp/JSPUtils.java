package com.tortevel.jsp;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JSPUtils {
	
	/**
	 * The given attributes replace same-named parameters in the forwarded request only. Keys and
	 * values must be Strings. Any exception, including one from the forward, is thrown on to the
	 * caller as a RuntimeException.
	 */
	public static void doForward(HttpServletRequest request, HttpServletResponse response, String forwardTo, Hashtable attributes) {
		
		try {
			
			ModifiableServletRequest myNewRequest = new ModifiableServletRequest(request);
			
			Enumeration keys = attributes.keys();
			
			while (keys.hasMoreElements()) {
				
				String key = (String)keys.nextElement();
				String value = (String)attributes.get(key);
				
				myNewRequest.setParameter(key, value);
			}		
			
			request.getRequestDispatcher(forwardTo).forward(myNewRequest, response);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * A missing row or column becomes "", and a later duplicate key wins. A present null key or
	 * value makes Hashtable.put throw NullPointerException.
	 */
	public static void doForward(HttpServletRequest request, HttpServletResponse response, String forwardTo, String[][] attributes) {
		
		Hashtable table = new Hashtable();
		
		if (attributes == null) {
			attributes = new String[0][0];
		}
		
		for (int i=0; i<attributes.length; i++) {
			
			String key = "";
			String value = "";
			
			try {
				key = attributes[i][0];
			} catch (Exception e) {
				key = "";
			}
			
			try {
				value = attributes[i][1];
			} catch (Exception e) {
				value = "";
			}
			
			table.put(key, value);
		}
		
		doForward(request, response, forwardTo, table);
	
	}
	
}
