/*
 * Holds one filter as a field code, an operator name and a value, and turns it into a MongoDB
 * Criteria. It either starts a new Criteria on the code or extends one passed in, so several
 * filters on one field combine.
 */
package com.valdanix.device.data.query;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.data.mongodb.core.query.Criteria;

/**
 * 查询条件类
 *
 */
public class Condition {
	
	/**属性*/
	private String code;
	
	/**操作符*/
	private String operate;
	
	/**属性值*/
	private Object value;

	
	public Condition(){
		
	}
	
	public Condition(String code, String operate, Object value){
		this.code = code;
		this.operate = operate;
		this.value = value;
		
	}
	

	public String getCode() {
		return code;
	}



	public void setCode(String code) {
		this.code = code;
	}



	public String getOperate() {
		return operate;
	}



	public void setOperate(String operate) {
		this.operate = operate;
	}



	public Object getValue() {
		return value;
	}



	public void setValue(Object value) {
		this.value = value;
	}


	/**
	 * With a non-null argument the code field is not read, and the operator is applied to that
	 * Criteria. A null operate throws, and an unrecognised one returns null, dropping the
	 * argument.
	 */
	public Criteria getCriteria(Criteria criteria) {
		if (criteria == null) {
			criteria = Criteria.where(code);
		}
		Pattern pattern = null;
		switch (operate) {
		case "EQ":
			
			criteria = criteria.is(value);
			break;
		case "NE":
			criteria = criteria.ne(value);
			break;
			// like 任意
		case "LIKE":
			// Pattern.quote escapes the value, so "a.b" matches only a literal dot. A null value
			// becomes the text "null".
			pattern = Pattern.compile("^.*" + Pattern.quote(String.valueOf(value)) + ".*$");
			criteria = criteria.regex(pattern);
			break;
		case "NLIKE":
			pattern = Pattern.compile("^.*" + Pattern.quote(String.valueOf(value)) + ".*$");
			criteria = criteria.not().regex(pattern);
			break;
			// 左like
		case "LLIKE":
			pattern = Pattern.compile("^" + Pattern.quote(String.valueOf(value)) + ".*$");
			criteria = criteria.regex(pattern);
			break;
			// 右like
		case "RLIKE":
			pattern = Pattern.compile("^.*" + Pattern.quote(String.valueOf(value)) + "$");
			criteria = criteria.regex(pattern);
			break;
			

		case "GT":
			criteria = criteria.gt(value);
			break;

		case "LT":
			criteria = criteria.lt(value);
			break;
		case "GTE":
			criteria = criteria.gte(value);
			break;
		case "LTE":
			criteria = criteria.lte(value);
			break;
		case "IN":
			// value must be a List here, or the cast throws.
			criteria = criteria.in(((List) value).toArray());
			break;
		case "NIN":
			criteria = criteria.nin(((List) value).toArray());
			break;
		case "NULL":
			// This matches documents that lack the field, not documents that store null.
			criteria = criteria.exists(false);
			break;
		case "NNULL":
			criteria = criteria.exists(true);
			break;

		default:
			criteria = null;
			break;
		}
		return criteria;
	}
}
