package com.tortevel.core;

public class LikeFieldPerimeterBean extends FieldPerimeterBean
{
	private String childComparator = "like";

	private String field = "";
	private String value = "";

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

	private String doFormat(String value)
	{
		String temp = value.replaceAll(" ", "%");

		return "%" + temp + "%";
	}

	private String doFormat(int value)
	{
		String temp = String.valueOf(value);

		return doFormat(temp);
	}
}
