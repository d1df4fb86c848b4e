/*
 * Collects order-by entries in two parallel lists, field names and sort directions, each passed
 * through Utils.validateSQLInjection. Every add appends to both lists, so index i pairs a field
 * with its direction.
 */
package com.tortevel.core;

import java.util.ArrayList;

public class OrderByPerimeterBean
{
	public static final String ASC = "asc";
	public static final String DESC = "desc";

	public static final String ASCENDING = "asc";
	public static final String DESCENDING = "desc";

	private ArrayList list = null;
	private ArrayList sortType = null;

	public OrderByPerimeterBean()
	{
		list = new ArrayList();
		sortType = new ArrayList();
	}

	public void add(String field)
	{
		list.add(Utils.validateSQLInjection(field));
		sortType.add(Utils.validateSQLInjection(ASC));
	}

	public void add(String field, String type)
	{
		list.add(Utils.validateSQLInjection(field));
		sortType.add(Utils.validateSQLInjection(type));
	}

	/**
	 * Example: after add("name", DESC), get(0) returns "name desc".
	 */
	public String get(int index)
	{
		return list.get(index) + " " + sortType.get(index);
	}
	/**
	 * Returns an empty string whatever was added; per-field directions come from get.
	 */
	public String getSortType()
	{
		return "";
	}

	public int size()
	{
		return list.size();
	}
}
