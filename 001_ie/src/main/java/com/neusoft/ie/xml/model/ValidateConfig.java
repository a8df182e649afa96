package com.neusoft.ie.xml.model;

import com.neusoft.ie.util.IEConstant;

/**
 * 校验配置
 * 
 */
public class ValidateConfig {
	/**
	 * 验证范围
	 */
	private String[] scope = null;

	/**
	 * 验证范围错误提示
	 */
	private String scopeErrorMessage;

	/**
	 * 最小长度
	 */
	private int min = -1;

	/**
	 * 最小值错误提示
	 */
	private String minErrorMessage;

	/**
	 * 最大长度
	 */
	private int max = -1;

	/**
	 * 最大值错误提示
	 */
	private String maxErrorMessage;

	/**
	 * 是否必填
	 */
	private boolean required = false;

	/**
	 * 为空错误提示
	 */
	private String requiredErrorMessage;

	/**
	 * 引用验证
	 */
	private String reference = null;

	/**
	 * 引用错误提示
	 */
	private String referenceErrorMessage;

	/**
	 * 正则表达式
	 */
	private String regxp = null;

	/**
	 * 正则表达式引用
	 */
	private String regxpRef;

	/**
	 * 正则表达式错误提示
	 */
	private String regxpErrorMessage;

	/**
	 * 是否必须唯一
	 */
	private boolean unique = false;

	/**
	 * 不唯一错误提示
	 */
	private String uniqueErrorMessage;

	public String getReference() {
		return reference;
	}

	public void setReference(String reference, String referenceErrorMessage) {
		this.reference = reference;

		// Unlike max, min, required, scope and unique, a blank message here becomes "" rather than
		// default text. setRegxp does the same.
		if (referenceErrorMessage != null && !referenceErrorMessage.equals(""))
			this.referenceErrorMessage = referenceErrorMessage;
		else
			this.referenceErrorMessage = "";
	}

	/**
	 * @return the max
	 */
	public int getMax() {
		// Stays -1 until setMax is called. getMin behaves the same way.
		return max;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(int max, String maxErrorMessage) {
		this.max = max;

		// A null or empty message falls back to text that ends with the limit, e.g. max 10 ends in
		// ": 10". setMin does the same.
		if (maxErrorMessage != null && !maxErrorMessage.equals(""))
			this.maxErrorMessage = maxErrorMessage;
		else
			this.maxErrorMessage = IEConstant.MAX_ERROR_MESSGAE + max;
	}

	/**
	 * @return the min
	 */
	public int getMin() {
		return min;
	}

	/**
	 * @param min the min to set
	 */
	public void setMin(int min, String minErrorMessage) {
		this.min = min;

		if (minErrorMessage != null && !minErrorMessage.equals(""))
			this.minErrorMessage = minErrorMessage;
		else
			this.minErrorMessage = IEConstant.MIN_ERROR_MESSAGE + min;
	}

	/**
	 * @return the required
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * @param required the required to set
	 */
	public void setRequired(boolean required, String requiredErrorMessage) {
		this.required = required;
		if (requiredErrorMessage != null && !requiredErrorMessage.equals(""))
			this.requiredErrorMessage = requiredErrorMessage;
		else
			this.requiredErrorMessage = IEConstant.REQUIRE_ERROR_MESSAGE;
	}

	/**
	 * @return the scope
	 */
	public String[] getScope() {
		// Returns the stored array itself, or null if setScope was never called.
		return scope;
	}

	/**
	 * @param scope the scope to set
	 */
	public void setScope(String[] scope, String scopeErrorMessage) {
		// The array is kept as given, not copied, so later changes by the caller show up in
		// validation.
		this.scope = scope;

		// A blank message is replaced by one listing the scope, so a null scope with no message
		// fails here.
		if (scopeErrorMessage != null && !scopeErrorMessage.equals(""))
			this.scopeErrorMessage = scopeErrorMessage;
		else
			this.scopeErrorMessage = IEConstant.SCOPE_ERROR_MESSAGE + getScope(scope);
	}

	/**
	 * Joins the entries with a trailing comma, e.g. {"A","B"} gives "A,B,", and an empty array
	 * gives "". A null array throws NullPointerException.
	 */
	private String getScope(String[] scope) {
		StringBuilder strBuilder = new StringBuilder();
		for (String scopeStr : scope) {
			strBuilder.append(scopeStr);
			strBuilder.append(",");
		}

		return strBuilder.toString();
	}

	/**
	 * @return the regxp
	 */
	public final String getRegxp() {
		return regxp;
	}

	/**
	 * @param regxp           the regxp to set
	 * @param regxpErrorMessage
	 *            错误信息
	 */
	public final void setRegxp(String regxp, String regxpRef, String regxpErrorMessage) {
		// regxpRef can only be set together with regxp and its message.
		this.regxpRef = regxpRef;
		this.regxp = regxp;

		if (regxpErrorMessage != null && !regxpErrorMessage.equals(""))
			this.regxpErrorMessage = regxpErrorMessage;
		else
			this.regxpErrorMessage = "";
	}

	/**
	 * @return the unique
	 */
	public final boolean isUnique() {
		return unique;
	}

	/**
	 * @param unique the unique to set
	 */
	public final void setUnique(boolean unique, String uniqueErrorMessage) {
		this.unique = unique;

		if (uniqueErrorMessage != null && !uniqueErrorMessage.equals(""))
			this.uniqueErrorMessage = uniqueErrorMessage;
		else
			this.uniqueErrorMessage = IEConstant.UNIQUE_ERROR_MESSAGE;

	}

	/**
	 * @return the maxErrorMessage
	 */
	public final String getMaxErrorMessage() {
		// Each error message stays null until its setter has run.
		return maxErrorMessage;
	}

	/**
	 * @return the minErrorMessage
	 */
	public final String getMinErrorMessage() {
		return minErrorMessage;
	}

	/**
	 * @return the referenceErrorMessage
	 */
	public final String getReferenceErrorMessage() {
		return referenceErrorMessage;
	}

	/**
	 * @return the regxpErrorMessage
	 */
	public final String getRegxpErrorMessage() {
		return regxpErrorMessage;
	}

	/**
	 * @return the requiredErrorMessage
	 */
	public final String getRequiredErrorMessage() {
		return requiredErrorMessage;
	}

	/**
	 * @return the scopeErrorMessage
	 */
	public final String getScopeErrorMessage() {
		return scopeErrorMessage;
	}

	/**
	 * @return the uniqueErrorMessage
	 */
	public final String getUniqueErrorMessage() {
		return uniqueErrorMessage;
	}

	/**
	 * @return the regxpRef
	 */
	public final String getRegxpRef() {
		return regxpRef;
	}

}
