/*
 * Holds only two string keys, one for an industry type and one for an industry id.
 */
package com.dralaza.gaochun.entity;

/**
 * 行业信息（Intent参数名）
 */
public class IndustryInfoEntity {
	public static final String INDUSTRY_TYPE = "industryType";
	public static final String INDUSTRY_ID = "industryId";
}
