/*
 * Builds a 'like' condition. The value is wrapped in % wildcards with each space turned into %,
 * and only then passed through Utils.validateSQLInjection and set.
 */
package com.tortevel.core;

public class LikeFieldPerimeterBean extends FieldPerimeterBean
{
	private String childComparator = "like";

	public LikeFieldPerimeterBean(String field, String value)
	{
		super("", "");
		
		setField(Utils.validateSQLInjection(field));
		setValue(Utils.validateSQLInjection(doFormat(value)));
		comparator = childComparator;
	}

	public LikeFieldPerimeterBean(String field, int value)
	{
		super("", "");
		
		setField(Utils.validateSQLInjection(field));
		setValue(Utils.validateSQLInjection(doFormat(value)));
		comparator = childComparator;
	}

	/**
	 * Example: "red car" becomes "%red%car%". A null value throws NullPointerException at
	 * replaceAll.
	 */
	private String doFormat(String value)
	{
		return "%" + value.replaceAll(" ", "%") + "%";
	}

	private String doFormat(int value)
	{
		return doFormat(String.valueOf(value));
	}
}
